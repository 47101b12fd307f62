/*
 * Lists custom return field keys, each paired with a three-letter country code, and exposes both
 * through getters. Quality_Descriptiors carries the same key as the "Quality Descriptiors" group
 * that ReturnFieldsWrapper looks up, and AUSOriginalPoint and NZLOriginalPoint match the tokens
 * that ReturnFieldsWrapper renames to OriginalPoint. Some constants, such as USA_POINT, sit
 * outside their country's comment block.
 */
package com.pb.spectrum.globalgeocode.jar;

public enum CustomReturnFields {
	Postal("Postal","USA")
	, DPV("DPV","USA")
	, LACS("LACS","USA")
	, Short_Address("Short Address","USA")
	, Census("Census","USA")
	, CenterLine("CenterLine","USA")
	, Intersection("Intersection","USA")
	, Other("Other","USA")
	, Quality_Descriptiors("Quality Descriptiors","USA")
	, SuiteLink("SuiteLink","USA")
	, Segment("Segment","USA")
	, ParsedAddress("ParsedAddress","USA")
	
	//AUS
	, AUSOriginalPoint("AUSOriginalPoint","AUS")
	
	, USA_POINT("USA_POINT","USA")

	//DEU
	, KEY_POSITION_ACCURACY("KEY_POSITION_ACCURACY","DEU")
	
	//IND
	, ISRURAL("ISRURAL","IND")
	, POI_CATEGORY("POI_CATEGORY","IND")
	, block("block","IND")
	, sub_locality("sub_locality","IND")
	
	//ITA
	, HistoricalPostCode("HistoricalPostCode","ITA")
	
	//JPN
	, JUSHO_CODE("JUSHO_CODE","JPN")
	, JPNAddressData("JPNAddressData","JPN")

	//NZL
	, KEY_UFI("KEY_UFI","NZL")
	, NZL_MESHBLOCK_ID("NZL_MESHBLOCK_ID","NZL")
	, ALIASED_SUBURB("ALIASED_SUBURB","NZL")
	, NZLOriginalPoint("NZLOriginalPoint","NZL")
	
	//XWG
	, CITYRANK("CITYRANK","XWG")
	
	//AUS
	, KEY_STREET_FRONTAGE("KEY_STREET_FRONTAGE","AUS")
	, STREET_TYPE_ABB("STREET_TYPE_ABB","AUS")
	, AUSGNAFIdentifiers("AUSGNAFIdentifiers","AUS")
	, AUSLevelAndLot("AUSLevelAndLot","AUS")
	
	//CAN
	, FORMATTED_STREET_RANGE("FORMATTED_STREET_RANGE","CAN")
	, CANCensus("CANCensus","CAN")
	;
	/**
	 * Set only by the constructor; the key string can differ from the constant name, e.g.
	 * Short_Address has "Short Address".
	 */
	private String returnKey;
	private String countryKey;

	
	private CustomReturnFields(String key,String country) {
		this.returnKey = key;
		this.countryKey = country;
	}

	public String getReturnKey() {
		return returnKey;
	}

	public String getCountryKey() {
		return countryKey;
	}

	
}
