package com.mapinfo.geocode.service;

/**
 * Stand-in for the host geocoding service's capabilities request.
 */
public class CapabilitiesRequest {
	private String country;
	private String operationToDescribe;
	private String classToDescribe;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getOperationToDescribe() {
		return operationToDescribe;
	}

	public void setOperationToDescribe(String operationToDescribe) {
		this.operationToDescribe = operationToDescribe;
	}

	public String getClassToDescribe() {
		return classToDescribe;
	}

	public void setClassToDescribe(String classToDescribe) {
		this.classToDescribe = classToDescribe;
	}
}
