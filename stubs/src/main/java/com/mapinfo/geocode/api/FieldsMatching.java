package com.mapinfo.geocode.api;

/**
 * Stand-in for the host geocoding library's match flags: which fields must match, or did match.
 */
public class FieldsMatching {
	private boolean matchOnAddressNumber;
	private boolean matchOnAllStreetFields;
	private boolean matchOnAreaName1;
	private boolean matchOnAreaName2;
	private boolean matchOnAreaName3;
	private boolean matchOnAreaName4;
	private boolean matchOnInputFields;
	private boolean matchOnPlaceName;
	private boolean matchOnPostCode1;
	private boolean matchOnPostCode2;
	private boolean matchOnStreetDirectional;
	private boolean matchOnStreetName;
	private boolean matchOnStreetType;

	public boolean isMatchOnAddressNumber() {
		return matchOnAddressNumber;
	}

	public void setMatchOnAddressNumber(boolean matchOnAddressNumber) {
		this.matchOnAddressNumber = matchOnAddressNumber;
	}

	public boolean isMatchOnAllStreetFields() {
		return matchOnAllStreetFields;
	}

	public void setMatchOnAllStreetFields(boolean matchOnAllStreetFields) {
		this.matchOnAllStreetFields = matchOnAllStreetFields;
	}

	public boolean isMatchOnAreaName1() {
		return matchOnAreaName1;
	}

	public void setMatchOnAreaName1(boolean matchOnAreaName1) {
		this.matchOnAreaName1 = matchOnAreaName1;
	}

	public boolean isMatchOnAreaName2() {
		return matchOnAreaName2;
	}

	public void setMatchOnAreaName2(boolean matchOnAreaName2) {
		this.matchOnAreaName2 = matchOnAreaName2;
	}

	public boolean isMatchOnAreaName3() {
		return matchOnAreaName3;
	}

	public void setMatchOnAreaName3(boolean matchOnAreaName3) {
		this.matchOnAreaName3 = matchOnAreaName3;
	}

	public boolean isMatchOnAreaName4() {
		return matchOnAreaName4;
	}

	public void setMatchOnAreaName4(boolean matchOnAreaName4) {
		this.matchOnAreaName4 = matchOnAreaName4;
	}

	public boolean isMatchOnInputFields() {
		return matchOnInputFields;
	}

	public void setMatchOnInputFields(boolean matchOnInputFields) {
		this.matchOnInputFields = matchOnInputFields;
	}

	public boolean isMatchOnPlaceName() {
		return matchOnPlaceName;
	}

	public void setMatchOnPlaceName(boolean matchOnPlaceName) {
		this.matchOnPlaceName = matchOnPlaceName;
	}

	public boolean isMatchOnPostCode1() {
		return matchOnPostCode1;
	}

	public void setMatchOnPostCode1(boolean matchOnPostCode1) {
		this.matchOnPostCode1 = matchOnPostCode1;
	}

	public boolean isMatchOnPostCode2() {
		return matchOnPostCode2;
	}

	public void setMatchOnPostCode2(boolean matchOnPostCode2) {
		this.matchOnPostCode2 = matchOnPostCode2;
	}

	public boolean isMatchOnStreetDirectional() {
		return matchOnStreetDirectional;
	}

	public void setMatchOnStreetDirectional(boolean matchOnStreetDirectional) {
		this.matchOnStreetDirectional = matchOnStreetDirectional;
	}

	public boolean isMatchOnStreetName() {
		return matchOnStreetName;
	}

	public void setMatchOnStreetName(boolean matchOnStreetName) {
		this.matchOnStreetName = matchOnStreetName;
	}

	public boolean isMatchOnStreetType() {
		return matchOnStreetType;
	}

	public void setMatchOnStreetType(boolean matchOnStreetType) {
		this.matchOnStreetType = matchOnStreetType;
	}
}
