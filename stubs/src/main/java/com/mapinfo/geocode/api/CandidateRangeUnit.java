package com.mapinfo.geocode.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host geocoding library's unit range within an address range.
 */
public class CandidateRangeUnit {
	private String formattedAddress;
	private String placeName;
	private String unitType;
	private String lowUnitValue;
	private String highUnitValue;
	private String identifier;
	private Map<String, String> customValues = new HashMap<>();

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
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

	public String getLowUnitValue() {
		return lowUnitValue;
	}

	public void setLowUnitValue(String lowUnitValue) {
		this.lowUnitValue = lowUnitValue;
	}

	public String getHighUnitValue() {
		return highUnitValue;
	}

	public void setHighUnitValue(String highUnitValue) {
		this.highUnitValue = highUnitValue;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Map<String, String> getCustomValues() {
		return customValues;
	}

	public void setCustomValues(Map<String, String> customValues) {
		this.customValues = customValues;
	}
}
