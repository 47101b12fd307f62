/*
 * Converts one fixed USA candidate with GeocodeResultResponseConvertor.convertResponseCandidates
 * and checks the flat map of keys it writes. The candidate carries address custom fields, matched
 * fields and two house ranges with units, the return fields come from ReturnFieldsWrapper for the
 * same options, and a parsed input map is passed alongside. The service type decides whether match
 * flags appear, and populateSingle is also called directly to compare its range indexing with the
 * converter's.
 */
package com.pb.spectrum.globalgeocode.jar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.geocode.GeocodeAddress;
import com.mapinfo.geocode.GeocodeMatchFields;
import com.mapinfo.geocode.api.Candidate;
import com.mapinfo.geocode.api.CandidateRange;
import com.mapinfo.geocode.api.CandidateRangeUnit;
import com.pb.spectrum.geocoding.ReturnFieldsWrapper;
import com.pb.spectrum.geocoding.ServiceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The keys GeocodeResultResponseConvertor writes for a candidate.
 */
class GeocodeResultResponseConvertorTest {

	/**
	 * Every range gets the same side and odd/even values, a single custom value "Foo" and the
	 * given units in order.
	 */
	static CandidateRange range(String low, String high, String custom, CandidateRangeUnit... units) {
		CandidateRange range = new CandidateRange();
		range.setLowHouse(low);
		range.setHighHouse(high);
		range.setStreetSide(CandidateRange.StreetSide.LEFT);
		range.setOddEvenIndicator(CandidateRange.OddEvenIndicator.EVEN);
		range.setCustomValues(Map.of("Foo", custom));
		range.setUnits(List.of(units));
		return range;
	}

	/**
	 * Each unit has type APT and custom value Bar=b, so unit keys can be told from range keys.
	 */
	static CandidateRangeUnit unit(String low, String high) {
		CandidateRangeUnit unit = new CandidateRangeUnit();
		unit.setLowUnitValue(low);
		unit.setHighUnitValue(high);
		unit.setUnitType("APT");
		unit.setCustomValues(Map.of("Bar", "b"));
		return unit;
	}

	/**
	 * The values hit edge cases: X is small enough that Double.toString gives "1.0E-4", Y is NaN,
	 * MATCH_CODE is a single space, and only the street name is flagged as matched.
	 */
	static Candidate candidate() {
		Candidate candidate = new Candidate();
		candidate.setCountry("USA");
		candidate.setStreetName("MAIN ST");
		candidate.setUnitType("STE");
		candidate.setX(1.0E-4);
		candidate.setY(Double.NaN);
		GeocodeAddress address = new GeocodeAddress();
		address.setMainAddressLine("100 MAIN ST");
		address.setCustomFields(new HashMap<>(Map.of("DPV_CONFIRM", "Y", "PB_KEY", "P1", "MATCH_CODE", " ")));
		candidate.setAddress(address);
		GeocodeMatchFields matched = new GeocodeMatchFields();
		matched.setMatchOnStreetName(true);
		candidate.setMatchedFields(matched);
		candidate.setRanges(List.of(range("100", "198", "f0", unit("1", "9"), unit("10", "19")), range("101", "199", "f1", unit("2", "8"))));
		return candidate;
	}

	static Map<String, Object> convert(Map<String, String> options, ServiceType type) throws Exception {
		// Always converts for USA and passes a parsed street name and a generic field.
		return GeocodeResultResponseConvertor.convertResponseCandidates(candidate(), "USA",
				ReturnFieldsWrapper.getInstance("src/main/resources").getReturnFields(options, "USA"), options, type,
				Map.of("PARSED_INPUT_STREET_NAME", "Main", "PARSED_INPUT_GENERIC_FIELD_1", "rest"));
	}

	@Test
	void candidateFieldsCustomFieldsAndParsedInput() throws Exception {
		Map<String, Object> result = convert(Map.of("returnedCustomFieldKeys", "DPV|Quality Descriptiors"), ServiceType.GEOCODING);
		assertEquals("MAIN ST", result.get("StreetName"));
		// X comes out in plain decimal, with no exponent, and Y, being NaN, is left out.
		assertEquals(0.0001, Double.parseDouble((String) result.get("X")));
		assertFalse(((String) result.get("X")).contains("E"));
		assertFalse(result.containsKey("Y"));
		// PrecisionLevel is "0" though the candidate never sets one.
		assertEquals("0", result.get("PrecisionLevel"));
		assertEquals("100 MAIN ST", result.get("MainAddressLine"));
		// Custom fields are written under external names: DPV_CONFIRM as USA.DPVConfirm and PB_KEY
		// as PBKey.
		assertEquals("Y", result.get("USA.DPVConfirm"));
		// The blank MATCH_CODE gives no USA.MatchCode although the Quality Descriptiors group was
		// asked for.
		assertFalse(result.containsKey("USA.MatchCode"));
		assertEquals("P1", result.get("PBKey"));
		// The parsed street name becomes StreetNameInput and the generic field UnparsedInput.
		assertEquals("Main", result.get("StreetNameInput"));
		assertEquals("rest", result.get("UnparsedInput"));
		// Without returnMatchDescriptor no match flags are written.
		assertFalse(result.containsKey("MatchOnStreetName"));
	}

	@Test
	void matchFlagsOnlyForGeocodingAndInteractiveWhenAsked() throws Exception {
		Map<String, String> options = Map.of("returnMatchDescriptor", "TRUE");
		// Interactive and geocoding requests get a "true" or "false" flag for each match field,
		// unmatched ones included; reverse requests get none.
		assertEquals("true", convert(options, ServiceType.INTERACTIVE).get("MatchOnStreetName"));
		assertEquals("false", convert(options, ServiceType.GEOCODING).get("MatchOnPostCode1"));
		assertFalse(convert(options, ServiceType.REVERSE).containsKey("MatchOnStreetName"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void rangesGiveFlatKeysForTheFirstRangeAndUnitsAndAListOfAll() throws Exception {
		Map<String, Object> result = convert(Map.of(), ServiceType.GEOCODING);
		// The plain range keys come from the first range only, with no index, and its custom value
		// goes under RangeAdditionalField_ plus its key.
		assertEquals("198", result.get("HighHouse"));
		assertEquals("EVEN", result.get("OddEvenIndicator"));
		assertEquals("LEFT", result.get("StreetSideIndicator"));
		assertEquals("f0", result.get("RangeAdditionalField_Foo"));
		assertFalse(result.containsKey("HighHouse1"));
		// Plain unit keys come from the first range's first unit, and unit custom values use
		// RangeUnitAdditionalField plus the key, with no underscore.
		assertEquals("9", result.get("HighUnitValue"));
		assertEquals("APT", result.get("UnitType"));
		assertEquals("b", result.get("RangeUnitAdditionalFieldBar"));
		// Units of later ranges get _RangeN_UnitM keys, but the first range's second unit gets
		// none.
		assertEquals("8", result.get("HighUnitValue_Range1_Unit0"));
		assertFalse(result.containsKey("HighUnitValue_Range0_Unit1"));
		// All ranges also come as a list of maps under Ranges, with custom values under bare keys
		// and units nested under Units.
		List<Map<String, Object>> ranges = (List<Map<String, Object>>) result.get("Ranges");
		assertEquals(2, ranges.size());
		assertEquals("f1", ranges.get(1).get("Foo"));
		assertEquals("19", ((List<Map<String, Object>>) ranges.get(0).get("Units")).get(1).get("HighUnitValue"));
	}

	@Test
	void populateSingleIndexesEveryRangeAndUnit() {
		Map<String, Object> result = new HashMap<>();
		// Unlike the converter, populateSingle writes indexed keys for the second range, such as
		// HighHouse1 and RangeAdditionalField1_Foo, and for the first range's second unit, and
		// builds no Ranges list.
		GeocodeResultResponseConvertor.populateSingle(candidate().getRanges(), result);
		assertEquals("199", result.get("HighHouse1"));
		assertEquals("19", result.get("HighUnitValue_Range0_Unit1"));
		assertEquals("f1", result.get("RangeAdditionalField1_Foo"));
		assertTrue(!result.containsKey("Ranges"));
	}
}
