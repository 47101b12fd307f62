package com.pb.spectrum.geocoding.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

/**
 * The licence-related part of a dataset's metadata.json, with the folder it was read from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaData {

	/**
	 * Unknown keys in metadata.json are ignored, so only these four fields are filled from the
	 * file.
	 */
	private String description;
	private List<String> countries;
	/**
	 * Stays null when the file has no licenseCodes key, so callers must allow null as well as
	 * empty.
	 */
	private Set<String> licenseCodes;
	private String ultraLicenseCode;
	/**
	 * Never read from the file; the reader sets it afterwards.
	 */
	@JsonIgnore
	private Path location;

	/**
	 * Returns the dataset's description; "User Data" marks a user dataset.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the countries the dataset covers.
	 */
	public List<String> getCountries() {
		return countries;
	}

	/**
	 * Returns the licence codes the dataset names, empty or null for a classic dataset.
	 */
	public Set<String> getLicenseCodes() {
		return licenseCodes;
	}

	/**
	 * Returns the overriding licence code.
	 */
	public String getUltraLicenseCode() {
		return ultraLicenseCode;
	}

	/**
	 * Returns the dataset folder.
	 */
	public Path getLocation() {
		return location;
	}

	/**
	 * Sets the dataset folder.
	 */
	public void setLocation(Path location) {
		this.location = location;
	}
}
