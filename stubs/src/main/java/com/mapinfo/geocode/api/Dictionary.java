package com.mapinfo.geocode.api;

import com.mapinfo.geocode.CountrySupport;
import java.util.List;

/**
 * Stand-in for the host geocoding library's description of a configured dataset.
 */
public class Dictionary {
	private String description;
	private String region;
	private String path;
	private String source;
	private String vintage;
	private boolean customDictionary;
	private List<CountrySupport> countrySupportInformation;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getVintage() {
		return vintage;
	}

	public void setVintage(String vintage) {
		this.vintage = vintage;
	}

	public boolean isCustomDictionary() {
		return customDictionary;
	}

	public void setCustomDictionary(boolean customDictionary) {
		this.customDictionary = customDictionary;
	}

	public List<CountrySupport> getCountrySupportInformation() {
		return countrySupportInformation;
	}

	public void setCountrySupportInformation(List<CountrySupport> countrySupportInformation) {
		this.countrySupportInformation = countrySupportInformation;
	}
}
