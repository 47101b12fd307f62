package com.mapinfo.geocode.api;

import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.midev.geometry.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host geocoding library's candidate: one matched address with its point.
 */
public class Candidate {
	private String addressNumber;
	private String streetName;
	private String areaName1;
	private String areaName2;
	private String areaName3;
	private String areaName4;
	private String postCode1;
	private String postCode2;
	private String placeName;
	private String unitType;
	private String unitValue;
	private String country;
	private String coordinateSystemName;
	private String formattedStreetAddress;
	private String formattedLocationAddress;
	private String precisionCode;
	private int precisionLevel;
	private String sourceDictionary;
	private String identifier;
	private Double x;
	private Double y;
	private Address address;
	private FieldsMatching matchedFields;
	private List<CandidateRange> ranges = new ArrayList<>();

	public String getAddressNumber() {
		return addressNumber;
	}

	public void setAddressNumber(String addressNumber) {
		this.addressNumber = addressNumber;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getAreaName1() {
		return areaName1;
	}

	public void setAreaName1(String areaName1) {
		this.areaName1 = areaName1;
	}

	public String getAreaName2() {
		return areaName2;
	}

	public void setAreaName2(String areaName2) {
		this.areaName2 = areaName2;
	}

	public String getAreaName3() {
		return areaName3;
	}

	public void setAreaName3(String areaName3) {
		this.areaName3 = areaName3;
	}

	public String getAreaName4() {
		return areaName4;
	}

	public void setAreaName4(String areaName4) {
		this.areaName4 = areaName4;
	}

	public String getPostCode1() {
		return postCode1;
	}

	public void setPostCode1(String postCode1) {
		this.postCode1 = postCode1;
	}

	public String getPostCode2() {
		return postCode2;
	}

	public void setPostCode2(String postCode2) {
		this.postCode2 = postCode2;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public String getUnitValue() {
		return unitValue;
	}

	public void setUnitValue(String unitValue) {
		this.unitValue = unitValue;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCoordinateSystemName() {
		return coordinateSystemName;
	}

	public void setCoordinateSystemName(String coordinateSystemName) {
		this.coordinateSystemName = coordinateSystemName;
	}

	public String getFormattedStreetAddress() {
		return formattedStreetAddress;
	}

	public void setFormattedStreetAddress(String formattedStreetAddress) {
		this.formattedStreetAddress = formattedStreetAddress;
	}

	public String getFormattedLocationAddress() {
		return formattedLocationAddress;
	}

	public void setFormattedLocationAddress(String formattedLocationAddress) {
		this.formattedLocationAddress = formattedLocationAddress;
	}

	public String getPrecisionCode() {
		return precisionCode;
	}

	public void setPrecisionCode(String precisionCode) {
		this.precisionCode = precisionCode;
	}

	public int getPrecisionLevel() {
		return precisionLevel;
	}

	public void setPrecisionLevel(int precisionLevel) {
		this.precisionLevel = precisionLevel;
	}

	public String getSourceDictionary() {
		return sourceDictionary;
	}

	public void setSourceDictionary(String sourceDictionary) {
		this.sourceDictionary = sourceDictionary;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Double getX() {
		return x;
	}

	public void setX(Double x) {
		this.x = x;
	}

	public Double getY() {
		return y;
	}

	public void setY(Double y) {
		this.y = y;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public FieldsMatching getMatchedFields() {
		return matchedFields;
	}

	public void setMatchedFields(FieldsMatching matchedFields) {
		this.matchedFields = matchedFields;
	}

	public List<CandidateRange> getRanges() {
		return ranges;
	}

	public void setRanges(List<CandidateRange> ranges) {
		this.ranges = ranges;
	}

	/**
	 * Returns the value of a custom field of the candidate's address, or null.
	 */
	public String getCustomFieldValue(String key) {
		return address == null || address.getCustomFields() == null ? null : address.getCustomFields().get(key);
	}

	/**
	 * Returns the candidate's point.
	 */
	public IPoint getPoint() {
		return new Point(x, y);
	}
}
