/*
 * Flattens one geocoding Candidate into a String-keyed map for a common response.
 * convertResponseCandidates is the entry point: it writes parsed input address keys first, then
 * candidate and address fields, optional match flags, selected custom fields, and last the range
 * data through resolveRangeUnits and populateMultiple. Every step writes into one HashMap, so a
 * later step overwrites any earlier key of the same name. Scalar values pass through
 * addIfNotEmpty, so null, empty and whitespace-only strings never become entries. Range and unit
 * keys get keyWithIndex suffixes to stay distinct, while convertRange and convertUnits build a
 * nested list form of the same data.
 */
package com.pb.spectrum.globalgeocode.jar;

import com.mapinfo.geocode.api.Candidate;
import com.mapinfo.geocode.api.CandidateRange;
import com.mapinfo.geocode.api.CandidateRangeUnit;
import com.mapinfo.geocode.api.FieldsMatching;
import com.pb.spectrum.geocoding.ServiceType;
import com.pb.spectrum.geocoding.model.ReturnField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Convertor class
 * Convert MapInfo API Response to common response
 */
public class GeocodeResultResponseConvertor {

	/**
	 * Output keys for candidate fields; PlaceName, Identifier and UnitType are also reused as keys
	 * inside the nested range and unit maps.
	 */
	private static final String ADDRESS_NUMBER = "AddressNumber";

	private static final String AREA_NAME1 = "AreaName1";

	private static final String AREA_NAME2 = "AreaName2";

	private static final String AREA_NAME3 = "AreaName3";

	private static final String AREA_NAME4 = "AreaName4";

	private static final String COUNTRY = "Country";

	private static final String FORMATTEDLOCATIONADDRESS = "FormattedLocationAddress";

	private static final String FORMATTEDSTREETADDRESS = "FormattedStreetAddress";

	private static final String IDENTIFIER = "Identifier";

	private static final String PLACENAME = "PlaceName";

	private static final String POSTCODE1 = "PostCode1";

	private static final String POSTCODE2 = "PostCode2";

	private static final String PRECISIONCODE = "PrecisionCode";

	private static final String PRECISIONLEVEL = "PrecisionLevel";

	private static final String SOURCEDICTIONARY = "SourceDictionary";

	private static final String STREETNAME = "StreetName";

	private static final String UNITTYPE = "UnitType";

	private static final String UNITVALUE = "UnitValue";

	private static final String X = "X";

	private static final String Y = "Y";

	/**
	 * Keys for the match flags, which are written as the strings "true" or "false" only when match
	 * descriptors are requested.
	 */
	private static final String MATCHONADDRESSNUMBER = "MatchOnAddressNumber";

	private static final String MATCHONALLSTREETFIELDS = "MatchOnAllStreetFields";

	private static final String MATCHONAREANAME1 = "MatchOnAreaName1";

	private static final String MATCHONAREANAME2 = "MatchOnAreaName2";

	private static final String MATCHONAREANAME3 = "MatchOnAreaName3";

	private static final String MATCHONAREANAME4 = "MatchOnAreaName4";

	private static final String MATCHONINPUTFIELDS = "MatchOnInputFields";

	private static final String MATCHONPLACENAME = "MatchOnPlaceName";

	private static final String MATCHONPOSTCODE1 = "MatchOnPostCode1";

	private static final String MATCHONPOSTCODE2 = "MatchOnPostCode2";

	private static final String MATCHONSTREETDIRECTIONAL = "MatchOnStreetDirectional";

	private static final String MATCHONSTREETNAME = "MatchOnStreetName";

	private static final String MATCHONSTREETTYPE = "MatchOnStreetType";

	private static final String MAIN_ADDRESS_LINE = "MainAddressLine";

	private static final String ADDRESS_LASTLINE = "AddressLastLine";

	/**
	 * Public output keys for the parsed input address; prepareParsedInputAddress maps each
	 * incoming pia key onto one of these.
	 */
	public static final String PIA_ADDRESS_NUMBER_INPUT = "AddressNumberInput";

	public static final String PIA_FORMATTED_INPUT_STREET_INPUT = "FormattedInputStreetInput";

	public static final String PIA_STREET_NAME_INPUT = "StreetNameInput";

	public static final String PIA_INTERSECTING_STREET_INPUT = "IntersectingStreetInput";

	public static final String PIA_STREET_PREFIX_INPUT = "StreetPrefixInput";

	public static final String PIA_STREET_SUFFIX_INPUT = "StreetSuffixInput";

	public static final String PIA_LEADING_DIRECTIONAL_INPUT = "LeadingDirectionalInput";

	public static final String PIA_TRAILING_DIRECTIONAL_INPUT = "TrailingDirectionalInput";

	public static final String PIA_UNITTYPE_INPUT = "UnitTypeInput";

	public static final String PIA_UNITVALUE_INPUT = "UnitValueInput";

	public static final String PIA_POSTCODE1_INPUT = "PostCode1Input";

	public static final String PIA_POSTCODE2_INPUT = "PostCode2Input";

	public static final String PIA_AREA_NAME4_INPUT = "AreaName4Input";

	public static final String PIA_AREA_NAME3_INPUT = "AreaName3Input";

	public static final String PIA_AREA_NAME2_INPUT = "AreaName2Input";

	public static final String PIA_AREA_NAME1_INPUT = "AreaName1Input";

	public static final String PIA_PLACENAME_INPUT = "PlaceNameInput";

	public static final String PIA_UNPARSED_INPUT = "UnparsedInput";

	public static final String PIA_GENERIC_FIELD_2_INPUT = "GenericField2Input";

	public static final String PIA_GENERIC_FIELD_3_INPUT = "GenericField3Input";

	public static final String PIA_GENERIC_FIELD_4_INPUT = "GenericField4Input";

	public static final String PIA_COUNTRY_INPUT = "CountryInput";

	public static final String PIA_SUB_BUILDING = "SubBuilding";

	public static final String PIA_BUILDING = "Building";

	/**
	 * Method to convert set the result in common response Map
	 * @param candidate Candidate - result from MapInfo API Server
	 * @param countryCode country code
	 * @param returnFields List<ReturnField>
	 * @param options additional options
	 * @param type service type
	 * @param pia parsed input address
	 * @return Map<String, Object> - Common Map
	 */
	public static Map<String, Object> convertResponseCandidates(final Candidate candidate, final String countryCode, final List<ReturnField> returnFields, final Map<String, String> options, final ServiceType type, final Map<String, String> pia) {

		// One map collects every step below; HashMap keeps no key order, and a later put with an
		// existing key replaces the earlier value.
		Map<String, Object> resultMap = new HashMap<String, Object>();

		// Parsed input goes in first, so any later step that writes the same key, for example a
		// custom field named Building, replaces it.
		prepareParsedInputAddress(pia, resultMap);

		addIfNotEmpty(ADDRESS_NUMBER, candidate.getAddressNumber(), resultMap);
		addIfNotEmpty(AREA_NAME1, candidate.getAreaName1(), resultMap);
		addIfNotEmpty(AREA_NAME2, candidate.getAreaName2(), resultMap);
		addIfNotEmpty(AREA_NAME3, candidate.getAreaName3(), resultMap);
		addIfNotEmpty(AREA_NAME4, candidate.getAreaName4(), resultMap);
		addIfNotEmpty("CoordinateSystemName", candidate.getCoordinateSystemName(), resultMap);
		addIfNotEmpty(COUNTRY, candidate.getCountry(), resultMap);
		addIfNotEmpty(FORMATTEDLOCATIONADDRESS, candidate.getFormattedLocationAddress(), resultMap);
		addIfNotEmpty(FORMATTEDSTREETADDRESS, candidate.getFormattedStreetAddress(), resultMap);
		addIfNotEmpty(PLACENAME, candidate.getPlaceName(), resultMap);
		addIfNotEmpty(POSTCODE1, candidate.getPostCode1(), resultMap);
		addIfNotEmpty(POSTCODE2, candidate.getPostCode2(), resultMap);
		addIfNotEmpty(PRECISIONCODE, candidate.getPrecisionCode(), resultMap);
		// Converted with String.valueOf because addIfNotEmpty only accepts strings.
		addIfNotEmpty(PRECISIONLEVEL, String.valueOf(candidate.getPrecisionLevel()), resultMap);
		addIfNotEmpty(SOURCEDICTIONARY, candidate.getSourceDictionary(), resultMap);
		addIfNotEmpty(STREETNAME, candidate.getStreetName(), resultMap);
		addIfNotEmpty(UNITTYPE, candidate.getUnitType(), resultMap);
		addIfNotEmpty(UNITVALUE, candidate.getUnitValue(), resultMap);
		// Coordinates are rendered as plain decimals; a NaN coordinate becomes an empty string and
		// so is left out of the map. Example: 1.0E-4 is written as 0.00010.
		addIfNotEmpty(X, evaluateScientificNotation(candidate.getX().doubleValue()), resultMap);
		addIfNotEmpty(Y, evaluateScientificNotation(candidate.getY().doubleValue()), resultMap);
		addIfNotEmpty(MAIN_ADDRESS_LINE, candidate.getAddress().getMainAddressLine(), resultMap);
		addIfNotEmpty(ADDRESS_LASTLINE, candidate.getAddress().getAddressLastLine(), resultMap);
		addIfNotEmpty(IDENTIFIER, candidate.getIdentifier(), resultMap);
		// Custom values held on the candidate itself are read by fixed name; absent or blank
		// values are skipped like any other field.
		addIfNotEmpty("FROM_WORLD_FALLBACK", candidate.getCustomFieldValue("FROM_WORLD_FALLBACK"), resultMap);
		addIfNotEmpty("GEOHASH", candidate.getCustomFieldValue("GEOHASH"), resultMap);

		// Set Fields Matching info into response
		final FieldsMatching fieldMatching = candidate.getMatchedFields();
		// Match flags need three conditions: matched fields present, one of two options set to
		// "true" ignoring case, and a GEOCODING or INTERACTIVE service type. The options map is
		// only read once matched fields exist.
		if (fieldMatching != null) {

			if ("true".equalsIgnoreCase(options.get("returnAllCandidateInfo")) || "true".equalsIgnoreCase(options.get("returnMatchDescriptor"))) {

				if (ServiceType.GEOCODING.equals(type) || ServiceType.INTERACTIVE.equals(type)) {

					// Flags are put directly rather than through addIfNotEmpty, so "false" values
					// appear in the map as well as "true" ones.
					resultMap.put(MATCHONADDRESSNUMBER, String.valueOf(fieldMatching.isMatchOnAddressNumber()));
					resultMap.put(MATCHONALLSTREETFIELDS, String.valueOf(fieldMatching.isMatchOnAllStreetFields()));
					resultMap.put(MATCHONAREANAME1, String.valueOf(fieldMatching.isMatchOnAreaName1()));
					resultMap.put(MATCHONAREANAME2, String.valueOf(fieldMatching.isMatchOnAreaName2()));
					resultMap.put(MATCHONAREANAME3, String.valueOf(fieldMatching.isMatchOnAreaName3()));
					resultMap.put(MATCHONAREANAME4, String.valueOf(fieldMatching.isMatchOnAreaName4()));
					resultMap.put(MATCHONINPUTFIELDS, String.valueOf(fieldMatching.isMatchOnInputFields()));
					resultMap.put(MATCHONPLACENAME, String.valueOf(fieldMatching.isMatchOnPlaceName()));
					resultMap.put(MATCHONPOSTCODE1, String.valueOf(fieldMatching.isMatchOnPostCode1()));
					resultMap.put(MATCHONPOSTCODE2, String.valueOf(fieldMatching.isMatchOnPostCode2()));
					resultMap.put(MATCHONSTREETDIRECTIONAL, String.valueOf(fieldMatching.isMatchOnStreetDirectional()));
					resultMap.put(MATCHONSTREETNAME, String.valueOf(fieldMatching.isMatchOnStreetName()));
					resultMap.put(MATCHONSTREETTYPE, String.valueOf(fieldMatching.isMatchOnStreetType()));
				}
			}
		}

		// Requested return fields and fixed extra fields from the address custom values overwrite
		// any same-named key written above.
		resultMap.putAll(populateResponseCustomKeyValuePair(candidate.getAddress().getCustomFields(), returnFields));

		//Set Ranges into response
		// Ranges are added last, so their flat keys such as "HighHouse" or "UnitType" overwrite
		// any earlier entry with the same name.
		resolveRangeUnits(candidate.getRanges(), resultMap);

		return resultMap;
	}

	/**
	 * Method to prepare Pia response
	 * @param pia input
	 * @param resultMap final map
	 */
	public static void prepareParsedInputAddress(final Map<String, String> pia, final Map<String, Object> resultMap) {

		// A null or empty pia adds nothing; otherwise each present, non-blank pia value is copied
		// under its public key. PARSED_INPUT_GENERIC_FIELD_1 lands under UnparsedInput, while
		// generic fields 2 to 4 keep GenericFieldNInput names.
		if (pia != null && !pia.isEmpty()) {

			addIfNotEmpty(PIA_ADDRESS_NUMBER_INPUT, pia.get("PARSED_INPUT_ADDRESS_NUMBER"), resultMap);
			addIfNotEmpty(PIA_STREET_NAME_INPUT, pia.get("PARSED_INPUT_STREET_NAME"), resultMap);
			addIfNotEmpty(PIA_FORMATTED_INPUT_STREET_INPUT, pia.get("FormattedInputStreet"), resultMap);
			addIfNotEmpty(PIA_INTERSECTING_STREET_INPUT, pia.get("PARSED_INPUT_INTERSECTING_STREET"), resultMap);
			addIfNotEmpty(PIA_STREET_PREFIX_INPUT, pia.get("PARSED_INPUT_STREET_PRE_TYPE"), resultMap);
			addIfNotEmpty(PIA_STREET_SUFFIX_INPUT, pia.get("PARSED_INPUT_STREET_POST_TYPE"), resultMap);
			addIfNotEmpty(PIA_LEADING_DIRECTIONAL_INPUT, pia.get("PARSED_INPUT_STREET_PRE_DIRECTIONAL"), resultMap);
			addIfNotEmpty(PIA_TRAILING_DIRECTIONAL_INPUT, pia.get("PARSED_INPUT_STREET_POST_DIRECTIONAL"), resultMap);
			addIfNotEmpty(PIA_UNITTYPE_INPUT, pia.get("PARSED_INPUT_UNIT_TYPE"), resultMap);
			addIfNotEmpty(PIA_UNITVALUE_INPUT, pia.get("PARSED_INPUT_UNIT_VALUE"), resultMap);
			addIfNotEmpty(PIA_PLACENAME_INPUT, pia.get("PARSED_INPUT_PLACE_NAME"), resultMap);
			addIfNotEmpty(PIA_POSTCODE1_INPUT, pia.get("PARSED_INPUT_POST_CODE_1"), resultMap);
			addIfNotEmpty(PIA_POSTCODE2_INPUT, pia.get("PARSED_INPUT_POST_CODE_2"), resultMap);
			addIfNotEmpty(PIA_AREA_NAME1_INPUT, pia.get("PARSED_INPUT_AREA_NAME_1"), resultMap);
			addIfNotEmpty(PIA_AREA_NAME2_INPUT, pia.get("PARSED_INPUT_AREA_NAME_2"), resultMap);
			addIfNotEmpty(PIA_AREA_NAME3_INPUT, pia.get("PARSED_INPUT_AREA_NAME_3"), resultMap);
			addIfNotEmpty(PIA_AREA_NAME4_INPUT, pia.get("PARSED_INPUT_AREA_NAME_4"), resultMap);
			addIfNotEmpty(PIA_UNPARSED_INPUT, pia.get("PARSED_INPUT_GENERIC_FIELD_1"), resultMap);
			addIfNotEmpty(PIA_GENERIC_FIELD_2_INPUT, pia.get("PARSED_INPUT_GENERIC_FIELD_2"), resultMap);
			addIfNotEmpty(PIA_GENERIC_FIELD_3_INPUT, pia.get("PARSED_INPUT_GENERIC_FIELD_3"), resultMap);
			addIfNotEmpty(PIA_GENERIC_FIELD_4_INPUT, pia.get("PARSED_INPUT_GENERIC_FIELD_4"), resultMap);
			addIfNotEmpty(PIA_COUNTRY_INPUT, pia.get("PARSED_INPUT_COUNTRY"), resultMap);
			addIfNotEmpty(PIA_SUB_BUILDING, pia.get("SUB_BUILDING"), resultMap);
			addIfNotEmpty(PIA_BUILDING, pia.get("BUILDING"), resultMap);
		}

	}

	/**
	 * This method will decide to set the resolve RangeUnits
	 * @param candidateRangesList List<CandidateRange> candidate range list
	 * @param resultMap Map<String, Object> result map
	 */
	private static void resolveRangeUnits(final List<CandidateRange> candidateRangesList, final Map<String, Object> resultMap) {

		// Only the populateMultiple layout is used here; populateSingle would instead write every
		// range and unit as suffixed flat keys.
		populateMultiple(candidateRangesList, resultMap);
	}

	/**
	 * This method will decide to set the resolve RangeUnits in incremental naming
	 * @param candidateRangesList List<CandidateRange> candidate range list
	 * @param resultMap Map<String, Object> result map
	 */
	public static void populateSingle(final List<CandidateRange> candidateRangesList, final Map<String, Object> resultMap) {

		// Every range gets single-index suffixes and every unit gets a _RangeR_UnitU suffix,
		// except range 0 and unit 0 of range 0, which keep the plain key. Example: the second
		// range yields HighHouse1, and its second unit yields HighUnitValue_Range1_Unit1.
		int rangeIndex = 0;
		for (final CandidateRange candidateRange : candidateRangesList) {

			resultMap.putAll(populateResponseCandidateRanges(candidateRange, rangeIndex));
			final List<CandidateRangeUnit> candidateRangeUnitsList = candidateRange.getUnits();

			int unitIndex = 0;
			for (final CandidateRangeUnit candidateRangeUnit : candidateRangeUnitsList) {

				// Unit 0 of range 1 is written as HighUnitValue_Range1_Unit0, because the plain
				// key is reserved for range 0 unit 0 only.
				resultMap.putAll(populateResponseCandidateRangeUnits(candidateRangeUnit, rangeIndex, unitIndex));
				unitIndex++;
			}

			rangeIndex++;
		}
	}

	/**
	 * Sets the first range and the first unit of each range as flat keys, and all ranges as a "Ranges" list
	 * @param candidateRangesList List<CandidateRange> candidate range list
	 * @param resultMap Map<String, Object> result map
	 */
	public static void populateMultiple(final List<CandidateRange> candidateRangesList, final Map<String, Object> resultMap) {

		// Only range 0 gets flat range keys, but every range also goes into the nested Ranges
		// list.
		int rangeIndex = 0;

		final List<Map<String, Object>> ranges = new ArrayList<Map<String, Object>>();

		for (final CandidateRange candidateRange : candidateRangesList) {

			if (rangeIndex == 0) {

				// Index 0 means these flat keys carry no suffix, e.g. HighHouse and
				// RangePlaceName.
				resultMap.putAll(populateResponseCandidateRanges(candidateRange, rangeIndex));
			}

			// convertRange keeps all units of the range, so the nested list holds the full data
			// that the flat keys cut down to one range and one unit per range.
			ranges.add(convertRange(candidateRange));

			final List<CandidateRangeUnit> candidateRangeUnitsList = candidateRange.getUnits();

			int unitIndex = 0;
			// The loop body ends in break, so it runs at most once per range: only the first unit
			// of each range is flattened. For range 0 its keys are plain, such as HighUnitValue;
			// for range 2 they become HighUnitValue_Range2_Unit0.
			for (final CandidateRangeUnit candidateRangeUnit : candidateRangeUnitsList) {

				if (unitIndex == 0) {

					resultMap.putAll(populateResponseCandidateRangeUnits(candidateRangeUnit, rangeIndex, unitIndex));
				}

				unitIndex++;
				break;
			}

			rangeIndex++;
		}

		// Ranges is always written, as an empty list when the candidate has no ranges.
		resultMap.put("Ranges", ranges);
	}

	/**
	 * Builds one nested map per range. Custom values are copied first, so the named fields below
	 * replace any custom key of the same name.
	 */
	private static Map<String, Object> convertRange(final CandidateRange range) {

		final Map<String, Object> rangeMap = new HashMap<>();

		rangeMap.putAll(range.getCustomValues());

		addIfNotEmpty("FormattedAddress", range.getFormattedAddress(), rangeMap);
		addIfNotEmpty(PLACENAME, range.getPlaceName(), rangeMap);
		addIfNotEmpty("LowHouse", range.getLowHouse(), rangeMap);
		addIfNotEmpty("HighHouse", range.getHighHouse(), rangeMap);
		// Enum values are stored via name() here, while the flat keys in
		// populateResponseCandidateRanges use String.valueOf, which calls toString() and can
		// differ for an enum that overrides it.
		addIfNotEmpty("StreetSide", range.getStreetSide().name(), rangeMap);
		addIfNotEmpty("OddEvenIndicator", range.getOddEvenIndicator().name(), rangeMap);
		addIfNotEmpty(IDENTIFIER, range.getIdentifier(), rangeMap);

		// Units is always present, as an empty list when the range has no units or a null unit
		// list.
		rangeMap.put("Units", convertUnits(range.getUnits()));

		return rangeMap;
	}

	/**
	 * A null unit list yields an empty list rather than null, so the caller can put the result
	 * without a check.
	 */
	private static List<Map<String, Object>> convertUnits(List<CandidateRangeUnit> units) {
		List<Map<String, Object>> list = new ArrayList<>();
		if (units != null) {
			for (CandidateRangeUnit unit : units) {
				list.add(convertUnit(unit));
			}
		}
		return list;
	}

	/**
	 * Uses the same layout as convertRange: custom values first, then the named unit fields, which
	 * win on key clashes.
	 */
	private static Map<String, Object> convertUnit(CandidateRangeUnit unit) {

		final Map<String, Object> unitMap = new HashMap<>();

		unitMap.putAll(unit.getCustomValues());

		addIfNotEmpty("FormattedAddress", unit.getFormattedAddress(), unitMap);
		addIfNotEmpty(PLACENAME, unit.getPlaceName(), unitMap);
		addIfNotEmpty(UNITTYPE, unit.getUnitType(), unitMap);
		addIfNotEmpty("LowUnitValue", unit.getLowUnitValue(), unitMap);
		addIfNotEmpty("HighUnitValue", unit.getHighUnitValue(), unitMap);
		addIfNotEmpty(IDENTIFIER, unit.getIdentifier(), unitMap);

		return unitMap;
	}

	/**
	 * Method to set the response values into map, if only the values are consisting any value
	 * @param key response key
	 * @param value response value
	 * @param index index of number to complete the key value
	 * @param resultMap Output Map that response should be set
	 */
	private static void addIfNotEmpty(final String key, final String value, final int index, final Map<String, Object> resultMap) {

		// isNotEmpty rejects null and "", and the trim check also rejects whitespace-only text
		// such as "  "; the value itself is stored untrimmed.
		if (StringUtils.isNotEmpty(value) && value.trim().length() > 0) {

			// With index 0 the key is left as given, which is how the three-argument overload and
			// keys already built with an index pass through unchanged.
			resultMap.put(keyWithIndex(key, index), value);
		}
	}

	/**
	 * Method to set the response values into map, if only the values are consisting any value
	 * @param key response key
	 * @param value response value
	 * @param resultMap Output Map that response should be set
	 */
	private static void addIfNotEmpty(final String key, final String value, final Map<String, Object> resultMap) {

		// Index 0 makes keyWithIndex return the key unchanged.
		addIfNotEmpty(key, value, 0, resultMap);
	}

	/**
	 * This method is to populate the ReturnField response
	 * @param customValuesMap custom value
	 * @param returnFields candidate return field
	 * @return Custom OutPut attributes
	 */
	private static Map<String, Object> populateResponseCustomKeyValuePair(final Map<String, String> customValuesMap, final List<ReturnField> returnFields) {

		// A null customValuesMap gives an empty map, and returnFields is only iterated when custom
		// values exist.
		final Map<String, Object> resultMap = new HashMap<String, Object>();

		if (customValuesMap != null) {

			// Each requested return field is looked up by internal name and written under its
			// external name; a field missing from the custom values is skipped.
			for (final ReturnField customReturnField : returnFields) {

				addIfNotEmpty(customReturnField.getExternalName(), customValuesMap.get(customReturnField.getInternalName()), resultMap);
			}
		}

		// These fixed fields are copied after the requested return fields, so if a return field's
		// external name matches one of these keys, the fixed entry replaces it.
		if (null != customValuesMap) {

			// setting additional fields on request
			addIfNotEmpty("AddressID", customValuesMap.get("ADDRESS_ID"), resultMap);
			addIfNotEmpty("PreAddress", customValuesMap.get("PRE_ADDRESS"), resultMap);
			addIfNotEmpty("PostAddress", customValuesMap.get("POST_ADDRESS"), resultMap);
			addIfNotEmpty("PreDirectional", customValuesMap.get("PRE_DIRECTIONAL"), resultMap);
			addIfNotEmpty("PostDirectional", customValuesMap.get("POST_DIRECTIONAL"), resultMap);
			addIfNotEmpty("ThoroughfareType", customValuesMap.get("THOROUGHFARE_TYPE"), resultMap);
			addIfNotEmpty("MainAddress", customValuesMap.get("MAIN_ADDRESS"), resultMap);
			addIfNotEmpty("GenericField1", customValuesMap.get("GENERIC_FIELD_1"), resultMap);
			addIfNotEmpty("GenericField2", customValuesMap.get("GENERIC_FIELD_2"), resultMap);
			addIfNotEmpty("GenericField3", customValuesMap.get("GENERIC_FIELD_3"), resultMap);
			addIfNotEmpty("GenericField4", customValuesMap.get("GENERIC_FIELD_4"), resultMap);
			addIfNotEmpty("PBKey", customValuesMap.get("PB_KEY"), resultMap);
			addIfNotEmpty("SegmentID", customValuesMap.get("SEGMENT_ID"), resultMap);

			addIfNotEmpty("ResultCode", customValuesMap.get("RESULT_CODE"), resultMap);
			addIfNotEmpty("FeatureId", customValuesMap.get("FEATUREID"), resultMap);

			// CityRank is written only when the list contains the CustomReturnFields.CITYRANK
			// constant, tested with List.contains and so with equals on each ReturnField.
			if (returnFields.contains(CustomReturnFields.CITYRANK)) {

				addIfNotEmpty("CityRank", customValuesMap.get("CITYRANK"), resultMap);
			}

		}

		return resultMap;
	}

	/**
	 * Checks whether any return field has the given internal name
	 * @param returnFields return fields
	 * @param customReturnField internal name to look for
	 * @return true if found
	 */
	@SuppressWarnings("unused")
	private static boolean isCustomFieldPresentInReturnFields(final List<ReturnField> returnFields, final String customReturnField) {

		// Compares by internal name only and stops at the first match; an empty list gives false.
		for (final ReturnField returnField : returnFields) {

			if (customReturnField.equals(returnField.getInternalName())) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Copies into a new map with Object values so it fits populateResponseCustomKeys;
	 * Collectors.toMap throws NullPointerException on a null value, so every custom value passed
	 * here must be non-null.
	 */
	private static Map<String, Object> stringObjectMap(final Map<String, String> map) {

		return map.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	/**
	 * setting the range Unit value
	 * @param candidateRangeUnit candidateRangeUnit
	 * @param rangeIndex range index
	 * @param unitIndex  unit index
	 * @return Map<String, Object>
	 */
	private static Map<String, Object> populateResponseCandidateRangeUnits(final CandidateRangeUnit candidateRangeUnit, final int rangeIndex, final int unitIndex) {

		// Unit keys use the two-index form of keyWithIndex, so only range 0 unit 0 gets plain
		// names such as LowUnitValue.
		final Map<String, Object> resultMap = new HashMap<String, Object>();
		addIfNotEmpty(keyWithIndex("HighUnitValue", rangeIndex, unitIndex), candidateRangeUnit.getHighUnitValue(), resultMap);
		addIfNotEmpty(keyWithIndex("LowUnitValue", rangeIndex, unitIndex), candidateRangeUnit.getLowUnitValue(), resultMap);
		addIfNotEmpty(keyWithIndex("RangeUnitPlaceName", rangeIndex, unitIndex), candidateRangeUnit.getPlaceName(), resultMap);
		addIfNotEmpty(keyWithIndex(UNITTYPE, rangeIndex, unitIndex), candidateRangeUnit.getUnitType(), resultMap);

		// No separator follows this prefix, so a custom key K becomes RangeUnitAdditionalFieldK
		// for range 0 unit 0 and RangeUnitAdditionalField_Range1_Unit0K for range 1 unit 0.
		resultMap.putAll(populateResponseCustomKeys(keyWithIndex("RangeUnitAdditionalField", rangeIndex, unitIndex), stringObjectMap(candidateRangeUnit.getCustomValues())));

		return resultMap;
	}

	/**
	 * @param candidateRange candidate range
	 * @param index index value
	 * @return Map<String, Object> candidate range values are set in resultmap
	 */
	private static Map<String, Object> populateResponseCandidateRanges(final CandidateRange candidateRange, final int index) {

		// Range keys use the single-index form: index 0 gives HighHouse, index 2 gives HighHouse2.
		final Map<String, Object> resultMap = new HashMap<String, Object>();

		addIfNotEmpty(keyWithIndex("HighHouse", index), candidateRange.getHighHouse(), resultMap);
		addIfNotEmpty(keyWithIndex("LowHouse", index), candidateRange.getLowHouse(), resultMap);
		// String.valueOf turns a null indicator into the text "null", which passes the emptiness
		// check and is written.
		addIfNotEmpty(keyWithIndex("OddEvenIndicator", index), String.valueOf(candidateRange.getOddEvenIndicator()), resultMap);
		addIfNotEmpty(keyWithIndex("RangePlaceName", index), candidateRange.getPlaceName(), resultMap);
		addIfNotEmpty(keyWithIndex("StreetSideIndicator", index), String.valueOf(candidateRange.getStreetSide()), resultMap);

		// Here an underscore follows the prefix, so custom key K becomes RangeAdditionalField_K
		// for range 0 and RangeAdditionalField1_K for range 1.
		resultMap.putAll(populateResponseCustomKeys(keyWithIndex("RangeAdditionalField", index) + "_", stringObjectMap(candidateRange.getCustomValues())));

		return resultMap;
	}

	/**
	 * Key with index
	 * @param key Key
	 * @param index index value
	 * @return String key name
	 */
	private static String keyWithIndex(final String key, final int index) {

		// Index 0 is the unsuffixed form, so callers counting from 0 get Key, Key1, Key2 and so
		// on.
		return index == 0 ? key : key + index;
	}

	/**
	 * Key with range and unit index
	 * @param key Key
	 * @param rangeIndex  rangeIndex
	 * @param unitIndex  unitIndex
	 * @return String key name
	 */
	private static String keyWithIndex(final String key, final int rangeIndex, final int unitIndex) {

		// Both indexes must be zero for the plain key; range 0 unit 1 still becomes
		// Key_Range0_Unit1.
		return (rangeIndex == 0 && unitIndex == 0) ? key : key + "_Range" + rangeIndex + "_Unit" + unitIndex;
	}

	/**
	 * @param prefix prefix for each key
	 * @param customValuesMap method to populate the custom values
	 * @return Map<String, Object> populated custom response values
	 */
	private static Map<String, Object> populateResponseCustomKeys(final String prefix, final Map<String, Object> customValuesMap) {

		final Map<String, Object> resultMap = new HashMap<String, Object>();

		for (final Map.Entry<String, Object> entry : customValuesMap.entrySet()) {
			// The String cast holds because both callers pass maps built by stringObjectMap from
			// String-valued maps.
			addIfNotEmpty(prefix + entry.getKey(), (String) entry.getValue(), resultMap);
		}

		return resultMap;
	}

	/**
	 * @param latlong geocoded coordinate
	 * @return latlong without scientific notation
	 */
	private static String evaluateScientificNotation(final double latlong) {
		// String.valueOf(double) switches to E notation for magnitudes below 0.001 or at
		// 10,000,000 and above, e.g. 1.2345678E7.
		String tempVal = String.valueOf(latlong);
		if (tempVal.contains("E") || tempVal.contains("e")) {
			// BigDecimal.valueOf goes through the same decimal text, so 1.2345678E7 becomes
			// 12345678 and 1.0E-4 becomes 0.00010.
			tempVal = BigDecimal.valueOf(latlong).toPlainString();
		}
		// NaN prints as "NaN" with no E, so it never reaches BigDecimal, which rejects NaN. It is
		// turned into an empty string here, and addIfNotEmpty then drops the coordinate.
		if (StringUtils.equalsIgnoreCase(tempVal, "NaN")) {
			tempVal = StringUtils.EMPTY;
		}
		return tempVal;
	}

}
