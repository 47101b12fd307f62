package com.mapinfo.geocode.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host geocoding library's address range of a candidate.
 */
public class CandidateRange {
	private String formattedAddress;
	private String placeName;
	private String lowHouse;
	private String highHouse;
	private StreetSide streetSide = StreetSide.UNKNOWN;
	private OddEvenIndicator oddEvenIndicator = OddEvenIndicator.UNKNOWN;
	private String identifier;
	private Map<String, String> customValues = new HashMap<>();
	private List<CandidateRangeUnit> units = new ArrayList<>();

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

	public String getLowHouse() {
		return lowHouse;
	}

	public void setLowHouse(String lowHouse) {
		this.lowHouse = lowHouse;
	}

	public String getHighHouse() {
		return highHouse;
	}

	public void setHighHouse(String highHouse) {
		this.highHouse = highHouse;
	}

	public StreetSide getStreetSide() {
		return streetSide;
	}

	public void setStreetSide(StreetSide streetSide) {
		this.streetSide = streetSide;
	}

	public OddEvenIndicator getOddEvenIndicator() {
		return oddEvenIndicator;
	}

	public void setOddEvenIndicator(OddEvenIndicator oddEvenIndicator) {
		this.oddEvenIndicator = oddEvenIndicator;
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

	public List<CandidateRangeUnit> getUnits() {
		return units;
	}

	public void setUnits(List<CandidateRangeUnit> units) {
		this.units = units;
	}

	/**
	 * The side of the street a range lies on.
	 */
	public enum StreetSide {
		LEFT, RIGHT, BOTH, UNKNOWN
	}

	/**
	 * Which house numbers a range holds.
	 */
	public enum OddEvenIndicator {
		ODD, EVEN, BOTH, UNKNOWN
	}
}
