/*
 * Exercises GeocodeUtils.fromMapPreferences, which turns a flat options map, and in its
 * three-argument form a record too, into engine Preferences using the resources path. The tests
 * cover custom preferences from country-prefixed keys and overrides, typed options and their parse
 * failures, the reverse-geocoding candidate limit, the lookups and keys that returned field groups
 * switch on, and the origin point.
 */
package com.pb.spectrum.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.geocode.api.DefaultMatchMode;
import com.mapinfo.geocode.api.DistanceUnit;
import com.mapinfo.geocode.api.Preferences;
import com.mapinfo.geocode.api.USAMatchMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * How GeocodeUtils.fromMapPreferences turns the host's options into engine preferences.
 */
class GeocodeUtilsTest {

	static final String RESOURCES = "src/main/resources";

	/**
	 * Pairs alternating arguments into a mutable map, so the count must be even.
	 */
	static Preferences preferences(String... pairs) throws Exception {
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			options.put(pairs[i], pairs[i + 1]);
		}
		return GeocodeUtils.fromMapPreferences(options, RESOURCES);
	}

	@Test
	void countryPrefixedAndSpecialKeysBecomeCustomPreferences() throws Exception {
		Map<String, String> custom = preferences("USA.FIND_CORNER", "Y", "USA.ZIP_Centroid_Level", "NO_CENTROID",
				"USA.FIND_SEARCH_AREA", "FIND_SEARCH_AREA_FINANCE", "USA.FIND_ALTERNATE_LOOKUP", "PREFER_FIRM_LOOKUP",
				"AUS.matchMode", "cass", "COUNTRY_OVERRIDES", "A=1,B=2,C", "returnStreetAddressFields", "true",
				"USA.FIND_PREFER_POBOX", "x", "fallbackToWorld", "false").getCustomPreferences();
		assertEquals("Y", custom.get("FIND_CORNER"));
		// NO_CENTROID gives FIND_Z9_CODE "false", and the search area and alternate lookup values
		// become the codes "1" and "2".
		assertEquals("false", custom.get("FIND_Z9_CODE"));
		assertEquals("1", custom.get("FIND_SEARCH_AREA"));
		assertEquals("2", custom.get("FIND_ALTERNATE_LOOKUP"));
		// A country-prefixed matchMode keeps its key and has its value upper-cased.
		assertEquals("CASS", custom.get("AUS.matchMode"));
		// Each COUNTRY_OVERRIDES pair becomes a preference, and "C", lacking "=", is dropped.
		assertEquals("1", custom.get("A"));
		assertEquals("2", custom.get("B"));
		assertFalse(custom.containsKey("C"));
		// returnStreetAddressFields becomes RETURN_PARSED_INPUT, and fallbackToWorld becomes
		// FALLBACK_TO_WORLD.
		assertEquals("true", custom.get("RETURN_PARSED_INPUT"));
		assertEquals("false", custom.get("FALLBACK_TO_WORLD"));
		// Unlike FIND_CORNER, FIND_PREFER_POBOX does not appear under its stripped name.
		assertFalse(custom.containsKey("FIND_PREFER_POBOX"));
	}

	@Test
	void plainOptionsSetTheirPreferences() throws Exception {
		Preferences preferences = preferences("maxReturnedCandidates", "0", "matchMode", "foo", "distanceUnits", "mile",
				"cornerOffsetUnits", "ft", "matchOnPostCode1", "true", "preferredDictionaryOrders", "A, B", "returnUnitInformation", "true", "anything", "x");
		// A limit of 0 is raised to 1.
		assertEquals(1, preferences.getMaxReturnedCandidates());
		// An unknown match mode gives UNSPECIFIED, while "Cass" matches CASS regardless of case.
		assertEquals(DefaultMatchMode.UNSPECIFIED, preferences.getMatchMode());
		// Units are parsed per option, so "ft" is accepted for corner offsets but throws
		// IllegalArgumentException for distanceUnits.
		assertEquals(DistanceUnit.MILE, preferences.getDistanceUnits());
		assertEquals(DistanceUnit.FOOT, preferences.getCornerOffsetUnits());
		assertTrue(preferences.getMustMatchFields().isMatchOnPostCode1());
		// Dictionary orders are split on commas without trimming, so " B" keeps its space.
		assertEquals(List.of("A", " B"), preferences.getPreferredDictionaryOrder());
		assertTrue(preferences.getReturnFieldsDescriptor().isReturnUnitInformation());
		// An option with no special meaning passes through as a custom preference.
		assertEquals("x", preferences.getCustomPreferences().get("anything"));
		assertEquals(USAMatchMode.CASS, preferences("matchMode", "Cass").getMatchMode());
		assertThrows(IllegalArgumentException.class, () -> preferences("distanceUnits", "ft"));
		assertThrows(NumberFormatException.class, () -> preferences("maxReturnedCandidates", "abc"));
	}

	@Test
	void keepMultipleCloseMatchesLimitsOnlyReverseGeocoding() throws Exception {
		// keepMultipleCloseMatches false cuts the limit to 1 only when REVERSE_GEOCODE is true;
		// otherwise 5 stands.
		assertEquals(1, preferences("maxReturnedCandidates", "5", "keepMultipleCloseMatches", "false", "REVERSE_GEOCODE", "true").getMaxReturnedCandidates());
		assertEquals(5, preferences("maxReturnedCandidates", "5", "keepMultipleCloseMatches", "true", "REVERSE_GEOCODE", "true").getMaxReturnedCandidates());
		assertEquals(5, preferences("maxReturnedCandidates", "5", "keepMultipleCloseMatches", "false").getMaxReturnedCandidates());
	}

	@Test
	void returnedFieldsDecideLookupsAndCustomKeys() throws Exception {
		Preferences all = preferences("returnAllCandidateInfo", "true", "returnedCustomFieldKeys", "DPV");
		// All candidate info switches on every lookup with lower-case "true" and leaves the key
		// set empty, so nothing is filtered.
		assertEquals("true", all.getCustomPreferences().get("FIND_SUITELINK"));
		assertTrue(all.getReturnFieldsDescriptor().getKeysOfCustomFieldsToReturn().isEmpty());
		Preferences some = preferences("returnedCustomFieldKeys", "DPV|LACS|Intersection|NZLOriginalPoint", "RETURN_GEOHASH", "true");
		Map<String, String> custom = some.getCustomPreferences();
		// Each named group switches on its own lookup, NZLOriginalPoint giving
		// ReturnOriginalCoordinates, while SuiteLink, not asked for, stays unset.
		assertEquals("true", custom.get("FIND_DPV"));
		assertEquals("true", custom.get("FIND_LACSLINK"));
		assertEquals("true", custom.get("FIND_NEAREST_INTERSECTION"));
		assertEquals("true", custom.get("ReturnOriginalCoordinates"));
		assertNull(custom.get("FIND_SUITELINK"));
		// The key set holds the groups' keys plus GEOHASH from RETURN_GEOHASH and
		// FROM_WORLD_FALLBACK, which is there even with no options.
		assertTrue(some.getReturnFieldsDescriptor().getKeysOfCustomFieldsToReturn().containsAll(List.of("DPV_CONFIRM", "LACS_FLAG", "ORIGINAL_LATITUDE", "FROM_WORLD_FALLBACK", "GEOHASH")));
		assertTrue(preferences().getReturnFieldsDescriptor().getKeysOfCustomFieldsToReturn().contains("FROM_WORLD_FALLBACK"));
	}

	@Test
	void onlyTheRecordFormSetsTheOriginPoint() throws Exception {
		Map<String, Object> record = new HashMap<>(Map.of("OriginX", "-89.65", "OriginY", "bad"));
		// OriginX gives -89.65, while the unparsable OriginY leaves Y at 0.0 instead of failing;
		// the two-argument form sets no point.
		Preferences preferences = GeocodeUtils.fromMapPreferences(new HashMap<>(), record, RESOURCES);
		assertEquals(-89.65, preferences.getPoint().getX());
		assertEquals(0.0, preferences.getPoint().getY());
		assertNull(preferences().getPoint());
	}
}
