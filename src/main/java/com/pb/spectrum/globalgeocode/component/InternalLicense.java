package com.pb.spectrum.globalgeocode.component;

import java.util.Set;

/**
 * The licence codes of one country, with its overriding licence.
 */
public class InternalLicense {

	/**
	 * Null until set. GeocodingHelper creates a HashSet before adding codes.
	 */
	private Set<String> licenseList;
	private String overridingLicense;

	/**
	 * Returns the licence codes.
	 */
	public Set<String> getLicenseList() {
		return licenseList;
	}

	/**
	 * Sets the licence codes.
	 */
	public void setLicenseList(Set<String> licenseList) {
		this.licenseList = licenseList;
	}

	/**
	 * Returns the overriding licence code.
	 */
	public String getOverridingLicense() {
		return overridingLicense;
	}

	/**
	 * Sets the overriding licence code.
	 */
	public void setOverridingLicense(String overridingLicense) {
		this.overridingLicense = overridingLicense;
	}

	@Override
	public String toString() {
		// An unset list or overriding licence prints as null.
		return "InternalLicense [licenseList=" + licenseList + ", overridingLicense=" + overridingLicense + "]";
	}
}
