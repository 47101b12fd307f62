/*
 * Builds GeocodePreferences from an options map together with the group list that
 * CustomReturnFieldsHelper.getReturnFieldsEnum computes from that same map, then reads back custom
 * preferences, must-match fields, match mode, candidate limits, dictionary order and the return
 * field descriptor. Separate tests check getReturnFieldsEnum on its own: how it parses keys,
 * applies country overrides and appends groups for the descriptor and parsed address options.
 */
package com.pb.spectrum.globalgeocode.jar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.geocode.api.Preferences;
import com.mapinfo.geocode.api.StandardMatchMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * How globalgeocode.jar turns request options into engine preferences, and which return field
 * groups getReturnFieldsEnum picks.
 */
class GeocodePreferencesTest {

	/**
	 * Pairs alternating key and value arguments, so the count must be even or the last key throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static Map<String, String> options(String... pairs) {
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			options.put(pairs[i], pairs[i + 1]);
		}
		return options;
	}

	static Preferences preferences(String... pairs) {
		Map<String, String> options = options(pairs);
		// Always passes false and "USA" to getReturnFieldsEnum, so every preference test resolves
		// groups as a USA request.
		return new GeocodePreferences(options, CustomReturnFieldsHelper.getReturnFieldsEnum(options, false, "USA")).getPreferences();
	}

	@Test
	void countryKeysAndOverridesBecomeCustomPreferences() {
		Map<String, String> custom = preferences("USA.FIND_CORNER", "Y", "USA.CENTERLINE_OFFSET", "7", "USA.ZIP_Centroid_Level", "FIND_Z5_CODE",
				"USA.FIND_SEARCH_AREA", "FIND_EXPND_SRCH_LIM_TO_STATE", "USA.FIND_ALTERNATE_LOOKUP", "ANYTHING",
				"COUNTRY_OVERRIDES", "AUS.X=1,broken", "fallbackToWorld", "true", "USE_ADDRESS_POINT_INTERPOLATION", "false").getCustomPreferences();
		// The USA prefix is dropped from FIND_CORNER but kept on CENTERLINE_OFFSET, so stripping
		// depends on the key.
		assertEquals("Y", custom.get("FIND_CORNER"));
		assertEquals("7", custom.get("USA.CENTERLINE_OFFSET"));
		// ZIP_Centroid_Level and FIND_SEARCH_AREA name a preference by their value, and that
		// preference is set to "true".
		assertEquals("true", custom.get("FIND_Z5_CODE"));
		assertEquals("true", custom.get("FIND_EXPND_SRCH_LIM_TO_STATE"));
		// FIND_ALTERNATE_LOOKUP becomes "3" even for the unrecognised value "ANYTHING".
		assertEquals("3", custom.get("FIND_ALTERNATE_LOOKUP"));
		// Each COUNTRY_OVERRIDES pair becomes a preference under its full key; the entry "broken",
		// having no "=", is dropped.
		assertEquals("1", custom.get("AUS.X"));
		// fallbackToWorld is renamed FALLBACK_TO_WORLD and USE_ADDRESS_POINT_INTERPOLATION
		// FIND_ADDR_POINT_INTERP, each keeping its value.
		assertEquals("true", custom.get("FALLBACK_TO_WORLD"));
		assertEquals("false", custom.get("FIND_ADDR_POINT_INTERP"));
		assertFalse(custom.containsKey("broken"));
	}

	@Test
	void matchFieldsCandidateLimitsAndDictionaryOrder() {
		Preferences preferences = preferences("matchOnStreetName", "true", "matchOnAreaName1", "false", "matchMode", "relaxed",
				"maxReturnedCandidates", "4", "preferredDictionaryOrders", "A_1#B_0$C,D_1");
		assertTrue(preferences.getMustMatchFields().isMatchOnStreetName());
		assertFalse(preferences.getMustMatchFields().isMatchOnAreaName1());
		// matchMode is matched without regard to case, so "relaxed" gives
		// StandardMatchMode.RELAXED.
		assertEquals(StandardMatchMode.RELAXED, preferences.getMatchMode());
		assertEquals(4, preferences.getMaxReturnedCandidates());
		// From "A_1#B_0$C,D_1" the result is A, C and D: B, the only entry ending in _0, is left
		// out and the _1 suffixes are removed.
		assertEquals(List.of("A", "C", "D"), preferences.getPreferredDictionaryOrder());
		// With no maxReturnedCandidates, keepMultipleCloseMatches alone sets the limit, true
		// giving -1 and false 1, whereas in GeocodeUtils it only matters for reverse geocoding.
		assertEquals(-1, preferences("keepMultipleCloseMatches", "true").getMaxReturnedCandidates());
		assertEquals(1, preferences("keepMultipleCloseMatches", "false").getMaxReturnedCandidates());
	}

	@Test
	void theDescriptorHoldsTheInternalNamesOfTheGroupsAskedFor() {
		Preferences preferences = preferences("returnedCustomFieldKeys", "DPV|Short Address|AUSOriginalPoint|Intersection", "returnUnitInformation", "true");
		Set<String> keys = preferences.getReturnFieldsDescriptor().getKeysOfCustomFieldsToReturn();
		// Internal keys per group: DPV 9, Short Address 7, AUSOriginalPoint 4 and Intersection 24,
		// 44 in all; AUSOriginalPoint has four keys here but six external names in
		// ReturnFieldsWrapper.
		assertEquals(9 + 7 + 4 + 24, keys.size());
		assertTrue(keys.containsAll(List.of("DPV_CONFIRM", "NAME_SHORT", "UD_ORIGINAL_LATITUDE", "SEGMENT_ID2")));
		assertTrue(preferences.getReturnFieldsDescriptor().isReturnUnitInformation());
		Map<String, String> custom = preferences.getCustomPreferences();
		// Each group asked for switches on its lookup with "True", capital T unlike GeocodeUtils'
		// "true"; LACS was not asked for, so FIND_LACSLINK stays unset.
		assertEquals("True", custom.get("FIND_DPV"));
		assertEquals("True", custom.get("FIND_NEAREST_INTERSECTION"));
		assertEquals("True", custom.get("AUS.KEY_GNAF_ORIGINAL"));
		assertNull(custom.get("FIND_LACSLINK"));
		// returnAllCustomFields empties the key set even though DPV is named, so the descriptor
		// then restricts nothing.
		assertTrue(preferences("returnedCustomFieldKeys", "DPV", "returnAllCustomFields", "true").getReturnFieldsDescriptor().getKeysOfCustomFieldsToReturn().isEmpty());
	}

	@Test
	void allCandidateInfoSetsEveryLookupAndLeavesTheDescriptorOpen() {
		Preferences preferences = preferences("returnAllCandidateInfo", "true");
		assertTrue(preferences.isReturnAllCandidateInfo());
		// With all candidate info the key set is empty and each of the five lookups below is
		// switched on.
		assertTrue(preferences.getReturnFieldsDescriptor().getKeysOfCustomFieldsToReturn().isEmpty());
		for (String lookup : List.of("FIND_DPV", "FIND_LACSLINK", "FIND_SUITELINK", "FIND_NEAREST_INTERSECTION", "AUS.KEY_GNAF_ORIGINAL")) {
			assertEquals("True", preferences.getCustomPreferences().get(lookup), lookup);
		}
	}

	@Test
	void returnFieldsEnumFollowsAllCandidateInfoAndItsCountryOverride() {
		// "True" is read without regard to case and gives every CustomReturnFields value.
		assertEquals(CustomReturnFields.values().length, CustomReturnFieldsHelper.getReturnFieldsEnum(options("returnAllCandidateInfo", "True"), false, "USA").size());
		Map<String, String> overridden = options("returnAllCandidateInfo", "true", "COUNTRY_OVERRIDES", "USA.returnAllCandidateInfo=false", "returnedCustomFieldKeys", "LACS");
		// The USA override to false leaves only the named LACS group for USA, while CAN ignores
		// that override and gets every value.
		assertEquals(List.of(CustomReturnFields.LACS), CustomReturnFieldsHelper.getReturnFieldsEnum(overridden, true, "USA"));
		assertEquals(CustomReturnFields.values().length, CustomReturnFieldsHelper.getReturnFieldsEnum(overridden, true, "CAN").size());
	}

	@Test
	void returnFieldsEnumTakesKeysWithSpacesAndDropsUnknownKeys() {
		Map<String, String> options = options("returnedCustomFieldKeys", "Quality Descriptiors||Short Address|dpv|Nonsense|CITYRANK");
		// Keys may hold spaces, matching the enum names that use underscores; the empty entry, the
		// lower-case "dpv" and "Nonsense" are dropped, so matching is case-sensitive, and the
		// input order is kept.
		assertEquals(List.of(CustomReturnFields.Quality_Descriptiors, CustomReturnFields.Short_Address, CustomReturnFields.CITYRANK),
				CustomReturnFieldsHelper.getReturnFieldsEnum(options, false, "USA"));
	}

	@Test
	void returnFieldsEnumAddsTheDescriptorAndParsedAddressGroups() {
		Map<String, String> options = options("returnedCustomFieldKeys", "ParsedAddress", "returnMatchDescriptor", "TRUE", "returnStreetAddressFields", "true");
		// Groups are appended without removing repeats: ParsedAddress from the key,
		// Quality_Descriptiors from returnMatchDescriptor "TRUE", then ParsedAddress again from
		// returnStreetAddressFields.
		assertEquals(List.of(CustomReturnFields.ParsedAddress, CustomReturnFields.Quality_Descriptiors, CustomReturnFields.ParsedAddress),
				CustomReturnFieldsHelper.getReturnFieldsEnum(options, false, "USA"));
		options.put("COUNTRY_OVERRIDES", "USA.returnMatchDescriptor=false,USA.returnStreetAddressFields= true");
		// The USA override to false takes Quality_Descriptiors out, and ParsedAddress still
		// appears twice.
		assertEquals(List.of(CustomReturnFields.ParsedAddress, CustomReturnFields.ParsedAddress), CustomReturnFieldsHelper.getReturnFieldsEnum(options, false, "USA"));
		// For AUS an upper-case override alone, with no base option, adds ParsedAddress.
		assertEquals(List.of(CustomReturnFields.ParsedAddress), CustomReturnFieldsHelper.getReturnFieldsEnum(options("COUNTRY_OVERRIDES", "AUS.returnStreetAddressFields=TRUE"), false, "AUS"));
	}
}
