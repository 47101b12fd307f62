/*
 * Turns a flat map of string options and a list of requested return-field groups into a geocoder
 * Preferences object. The constructor runs init once, which sends each option down one of two
 * paths: dotted keys and a few named keys become entries in a custom-options string map, and all
 * other keys go to setOptionsToPreferences for typed setters, match-field flags or return-field
 * flags. After the loop, the custom map, match fields and return descriptor are attached to the
 * preferences. The custom return keys are then narrowed, and further flags derived from the
 * requested return fields are written into the same custom-options map object that was passed to
 * setCustomPreferences.
 */
package com.pb.spectrum.globalgeocode.jar;

import com.mapinfo.geocode.GeocodeMatchFields;
import com.mapinfo.geocode.GeocoderPreferences;
import com.mapinfo.geocode.ReturnFields;
import com.mapinfo.geocode.api.DefaultMatchMode;
import com.mapinfo.geocode.api.DistanceUnit;
import com.mapinfo.geocode.api.FieldsMatching;
import com.mapinfo.geocode.api.Preferences;
import com.mapinfo.geocode.api.ReturnFieldsDescriptor;
import com.mapinfo.geocode.api.StandardMatchMode;
import com.mapinfo.geocode.api.USAMatchMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * Wraps one Preferences instance that is fully built by the constructor and only read afterwards
 * through getPreferences.
 */
public class GeocodePreferences {

	// ~ Instance fields
	// --------------------------------------------------------

	private Preferences m_preferences = null;

	/**
	 * Returns the object built in init, so it is non-null once construction has finished.
	 */
	public Preferences getPreferences() {
		return m_preferences;
	}

	// ~ Constructors
	// -----------------------------------------------------------

	public GeocodePreferences(Map<String, String> optionsMap, List<CustomReturnFields> returnFields) {
		// Parsing is eager: a bad numeric or unit value makes the constructor itself throw.
		init(optionsMap, returnFields);
	}

	private void init(Map<String, String> optionsMap, List<CustomReturnFields> returnFields) {

		// init is called only from the constructor, so this always creates the GeocoderPreferences
		// instance.
		if (m_preferences == null) {
			m_preferences = new GeocoderPreferences();
		}
		
		// Create custom options for the geocoder
		Map<String, String> customOptions = new HashMap<String, String>();

		/**
		 * Convert the options to preferences.
		 */
		ReturnFields returnFieldsDescriptor = new ReturnFields();
		// Both collectors are filled across the whole loop and attached only once, after every
		// option has been seen.
		GeocodeMatchFields matchFields = new GeocodeMatchFields();
		for (Entry<String, String> option : optionsMap.entrySet()) {
			String key = option.getKey();

			// Null or empty keys are skipped entirely.
			if (StringUtils.isNotEmpty(key)) {
				// A dot after position zero marks a country-prefixed key; a key starting with a
				// dot falls through to the non-dotted checks.
				if(key.indexOf('.') > 0){
					if ("USA.ZIP_Centroid_Level".equals(key)) {
						// The option's value, not its key, becomes the custom key; for example a
						// value "X" yields X=true.
						customOptions.put(option.getValue(), "true");
					} else if ("USA.FIND_SEARCH_AREA".equals(key)) {
						setSearchAreaCustomOptions(key, option.getValue(), customOptions, optionsMap);
					} else if ("USA.FIND_ALTERNATE_LOOKUP".equals(key)) {
						setAlternateLookupOptions(key, option.getValue(), customOptions, optionsMap);
					} else if (key.endsWith("CENTERLINE_OFFSET") || key.endsWith("CENTERLINE_OFFSET_UNITS")) {
						//Keep the country prefix for CENTERLINE_OFFSET keys
						customOptions.put(key, option.getValue());
					} else if("USA_MATCH_MODE".equals(key)){
						customOptions.put(key, option.getValue());
					}
					else{
						// Drops the first four characters, e.g. "GBR.SOME_KEY" becomes "SOME_KEY".
						customOptions.put(key.substring(4, key.length()), option.getValue());
					}
				}else if(key.equalsIgnoreCase("KEY_CUSTOM_DICTIONARY_USAGE")){
					customOptions.put(key, option.getValue());
				}else if(key.equalsIgnoreCase("USE_ADDRESS_POINT_INTERPOLATION")){
					// The same value is stored under both names so either spelling is available to
					// the geocoder.
					customOptions.put(key, option.getValue());
					customOptions.put("FIND_ADDR_POINT_INTERP", option.getValue());
				}else if(key.equalsIgnoreCase("fallbackToWorld")){
					customOptions.put("FALLBACK_TO_WORLD", option.getValue());
				}else if(key.equalsIgnoreCase("COUNTRY_OVERRIDES")){
					// The value is a comma-separated list of key=value pairs copied straight into
					// the custom options.
					countryOverrideOptions(option.getValue(), customOptions);
				}
				else {
					// Set corresponding values in the preferences.
					setOptionsToPreferences(m_preferences, key, option.getValue(), returnFieldsDescriptor, matchFields);
				}
			}
		}
		// Must follow the loop, because the loop is what fills customOptions, matchFields and
		// returnFieldsDescriptor.
		m_preferences.setCustomPreferences(customOptions);
		m_preferences.setMustMatchFields(matchFields);
		m_preferences.setReturnFieldsDescriptor(returnFieldsDescriptor);

		// returnAllCandidateInfo and returnAllCustomFields are only known after the loop; when
		// either is true, the explicit custom-key list is not set.
		if (!m_preferences.isReturnAllCandidateInfo() && !m_preferences.getReturnFieldsDescriptor().isReturnAllCustomFields()) {
			this.setCustomReturnValues(returnFields, returnFieldsDescriptor);
		}

		// Runs even when returnFields is null; both helpers then add nothing.
		setUSAOptionAsPerReturnValues(customOptions, returnFields);
		setAUSOptionAsPerReturnValues(customOptions, returnFields);
	}

	/**
	 * This method is used to set the country overrides values as preferences to
	 * geocoder
	 *
	 * @param value
	 * @param customOptions
	 */
	private void countryOverrideOptions(String value, Map<String, String> customOptions) {
		// Any exception is swallowed, so a null value just adds nothing. Pairs already added
		// before a failure are kept. For "A=1,B=2" both pairs are stored. "A" or "A=1=2" do not
		// split into exactly two parts and are skipped.
		try {
			String[] overrides = value.split(",");
			if (overrides != null && overrides.length > 0) {
				for (String override : overrides) {
					String[] keyVal = override.split("=");
					if (keyVal != null && keyVal.length == 2) {
						customOptions.put(keyVal[0], keyVal[1]);
					}
				}
			}
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Each requested USA return group switches on the matching FIND_* custom flag, stored as the
	 * string "True".
	 */
	private static void setUSAOptionAsPerReturnValues(Map<String, String> options, List<CustomReturnFields> returnFields) {
		if (null != returnFields) {
			if (returnFields.contains(CustomReturnFields.DPV)) {
				options.put("FIND_DPV", "True");
			}
			if (returnFields.contains(CustomReturnFields.LACS)) {
				options.put("FIND_LACSLINK", "True");
			}
			if (returnFields.contains(CustomReturnFields.SuiteLink)) {
				options.put("FIND_SUITELINK", "True");
			}
			if (returnFields.contains(CustomReturnFields.Intersection)) {
				options.put("FIND_NEAREST_INTERSECTION", "True");
			}
		}
	}

	/**
	 * The key keeps its "AUS." prefix, unlike the prefixed options stripped in init.
	 */
	private static void setAUSOptionAsPerReturnValues(Map<String, String> options, List<CustomReturnFields> returnFields) {
		if (null != returnFields && (returnFields.contains(CustomReturnFields.AUSOriginalPoint))) {
			options.put("AUS.KEY_GNAF_ORIGINAL", "True");

		}
	}

	/**
	 * Builds the union of the values of every group map; the group maps' keys are ignored. The
	 * HashSet drops values shared by several groups.
	 */
	private void setCustomReturnValues(List<CustomReturnFields> returnFields, ReturnFieldsDescriptor returnFieldDescriptor) {
		if (returnFields != null) {
			Set<String> customReturnFields = new HashSet<>();

			for (CustomReturnFields customReturnField : returnFields) {

				Map<String, String> returnFieldGroup = CustomReturnFieldsHelper.getReturnFieldsGroup(customReturnField.getReturnKey());

				for (Entry<String, String> returnFieldGroupEntry : returnFieldGroup.entrySet()) {
					customReturnFields.add(returnFieldGroupEntry.getValue());
				}

			}

			// Replaces whatever key set the descriptor held before with the collected union.
			returnFieldDescriptor.setKeysOfCustomFieldsToReturn(customReturnFields);

		}
	}

	/**
	 * Sets the value in option to a preference in preferences.
	 * 
	 * @param preferences
	 * @param key
	 * @param value
	 * @param returnFieldDescriptor
	 * @param fieldMatching
	 */
	private void setOptionsToPreferences(Preferences preferences, String key, String value,
			ReturnFieldsDescriptor returnFieldDescriptor, FieldsMatching fieldMatching) {
		// Empty or null values are ignored, leaving the preference at its default.
		if (StringUtils.isNotEmpty(value)) {
			
			//Set the default client coordinate system 
			if (key.equalsIgnoreCase("clientCoordSysName")) {
				preferences.setClientCoordSysName(value);
			}
			
			if (key.equalsIgnoreCase("returnAllCandidateInfo")) {
				preferences.setReturnAllCandidateInfo(Boolean.parseBoolean(value));
			} else if (key.equalsIgnoreCase("clientLocale")) {
				preferences.setClientLocale(new Locale(value));
			} else if (key.equalsIgnoreCase("cornerOffset")) {
				// Double.parseDouble throws NumberFormatException on non-numeric text, which
				// propagates out of the constructor.
				preferences.setCornerOffset(Double.parseDouble(value));
			} else if (key.equalsIgnoreCase("cornerOffsetUnits")) {
				// Corner and street units use DistanceUnit.fromValue, while distanceUnits below
				// uses valueOf, which throws IllegalArgumentException when no constant name
				// matches.
				preferences.setCornerOffsetUnits(DistanceUnit.fromValue(value.toUpperCase()));
			} else if (key.equalsIgnoreCase("distance")) {
				preferences.setDistance(Double.parseDouble(value));
			} else if (key.equalsIgnoreCase("distanceUnits")) {
				preferences.setDistanceUnits(DistanceUnit.valueOf(value.toUpperCase()));
			} else if (key.equalsIgnoreCase("fallbackToGeographic")) {
				preferences.setFallbackToGeographic(Boolean.parseBoolean(value));
			} else if (key.equalsIgnoreCase("fallbackToPostal")) {
				preferences.setFallbackToPostal(Boolean.parseBoolean(value));
			} else if (key.equalsIgnoreCase("matchMode")) {
				// Matching is case-insensitive because the value is upper-cased first. For example
				// "relaxed" selects RELAXED, and any unknown text selects UNSPECIFIED.
				if (StandardMatchMode.STANDARD.name().equals(value.toUpperCase())) {
					preferences.setMatchMode(StandardMatchMode.STANDARD);
				} else if (StandardMatchMode.RELAXED.name().equals(value.toUpperCase())) {
					preferences.setMatchMode(StandardMatchMode.RELAXED);
				} else if (StandardMatchMode.EXACT.name().equals(value.toUpperCase())) {
					preferences.setMatchMode(StandardMatchMode.EXACT);
				} else if (StandardMatchMode.CUSTOM.name().equals(value.toUpperCase())) {
					preferences.setMatchMode(StandardMatchMode.CUSTOM);
				} else if (USAMatchMode.CASS.name().equals(value.toUpperCase())) {
					preferences.setMatchMode(USAMatchMode.CASS);
				} else if (USAMatchMode.INTERACTIVE.name().equals(value.toUpperCase())) {
					preferences.setMatchMode(USAMatchMode.INTERACTIVE);
				}else{
					preferences.setMatchMode(DefaultMatchMode.UNSPECIFIED);
				}

			} else if (key.equalsIgnoreCase("maxReturnedCandidates")) {
				preferences.setMaxReturnedCandidates(Integer.parseInt(value));

			}
			else if (key.equalsIgnoreCase("keepMultipleCloseMatches")) {
				// Writes the same setting as maxReturnedCandidates: true gives -1 and false gives
				// 1. When both keys are present, whichever the map's iteration yields later wins.
				boolean multipleCloseMatch = Boolean.parseBoolean(value);
				if (multipleCloseMatch)
					preferences.setMaxReturnedCandidates(-1);
				else
					preferences.setMaxReturnedCandidates(1);

			} else if (key.equalsIgnoreCase("streetOffset")) {
				preferences.setStreetOffset(Double.parseDouble(value));
			} else if (key.equalsIgnoreCase("streetOffsetUnits")) {
				preferences.setStreetOffsetUnits(DistanceUnit.fromValue(value.toUpperCase()));

			} else if (key.equalsIgnoreCase("preferredDictionaryOrders")) {
				// The value is parsed into an ordered list of enabled dictionary names.
				preferences.setPreferredDictionaryOrder(getDictionarySearchOrder(value));
			} 
			//Match fields preferences
			else if (key.equalsIgnoreCase("matchOnAddressNumber")) {
				// The match and return flags below go into the collectors owned by init, not
				// directly into preferences.
				fieldMatching.setMatchOnAddressNumber(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnPostCode1")) {
				fieldMatching.setMatchOnPostCode1(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnPostCode2")) {
				fieldMatching.setMatchOnPostCode2(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnAreaName1")) {
				fieldMatching.setMatchOnAreaName1(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnAreaName2")) {
				fieldMatching.setMatchOnAreaName2(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnAreaName3")) {
				fieldMatching.setMatchOnAreaName3(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnAreaName4")) {
				fieldMatching.setMatchOnAreaName4(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnAllStreetFields")) {
				fieldMatching.setMatchOnAllStreetFields(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnStreetName")) {
				fieldMatching.setMatchOnStreetName(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnStreetType")) {
				fieldMatching.setMatchOnStreetType(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnStreetDirectional")) {
				fieldMatching.setMatchOnStreetDirectional(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnPlaceName")) {
				fieldMatching.setMatchOnPlaceName(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("matchOnInputFields")) {
				fieldMatching.setMatchOnInputFields(Boolean.parseBoolean(value));
			}
			
			//Return field preferences
			else if (key.equalsIgnoreCase("returnMatchDescriptor")) {
				returnFieldDescriptor.setReturnMatchDescriptor(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("returnStreetAddressFields")) {
				returnFieldDescriptor.setReturnStreetAddressFields(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("returnUnitInformation")) {
				returnFieldDescriptor.setReturnUnitInformation(Boolean.parseBoolean(value));
			} 
			else if (key.equalsIgnoreCase("returnAllCustomFields")) {
				returnFieldDescriptor.setReturnAllCustomFields(Boolean.parseBoolean(value));
			}
		}
	}
	
	private void setSearchAreaCustomOptions(String key, String value, Map<String, String> customOptions, Map<String, String> optionsMap){
		// Strips the "USA." prefix, so the stored key is "FIND_SEARCH_AREA".
		key = key.substring(4);
		// A switch on a null String throws NullPointerException; values not listed are ignored.
		switch (value) {
		case "FIND_SEARCH_AREA_FINANCE":
			customOptions.put(key, "1");
			break;
		case "FIND_SEARCH_AREA_CITY":
			customOptions.put(key, "0");
			break;
		case "FIND_SEARCH_AREA_EXPANDED":
			// The radius comes from the separate FIND_SEARCH_AREA_DISTANCE option and is null when
			// that option is absent.
			customOptions.put("FIND_EXPANDED_SEARCH_RADIUS", optionsMap.get("FIND_SEARCH_AREA_DISTANCE"));
			break;
		case "FIND_EXPND_SRCH_LIM_TO_STATE":
			// Here the value itself becomes the key, set to "true".
			customOptions.put(value, "true");
			break;
		default:
			break;
		}
	}

	private void setAlternateLookupOptions(String key, String value, Map<String, String> customOptions, Map<String, String> optionsMap) {
		key = key.substring(4);
		// Values are mapped to codes, e.g. PREFER_FIRM_LOOKUP gives "2".
		switch (value) {
		case "PREFER_STREET_LOOKUP":
			customOptions.put(key, "1");
			break;
		case "PREFER_FIRM_LOOKUP":
			customOptions.put(key, "2");
			break;
		case "STREET_LOOKUP_ONLY":
			customOptions.put(key, "3");
			break;
		default:
			// Unrecognised values get the same code as STREET_LOOKUP_ONLY.
			customOptions.put(key, "3");
			break;
		}

	}
	
	/**
	 * Method to parse the preferred dictionary search order
	 * @param value
	 * @return the enabled dictionaries in search order
	 */
	private List<String> getDictionarySearchOrder(String value) {
		List<String> searchOrderList = new ArrayList<String>();

		if (!StringUtils.isEmpty(value)) {
			// '#' is treated as ',' and '$' separates groups, so both ',' and '#' separate
			// entries. For example "A_1#B_0$C" becomes "A_1,B_0$C", which splits into "A_1,B_0"
			// and "C" and gives [A, C].
			value = value.replaceAll("#", ",");

			StringTokenizer tokens = new StringTokenizer(value, "$");

			while (tokens.hasMoreTokens()) {
				String countrySearchOrder = tokens.nextToken();
				StringTokenizer countryToken = new StringTokenizer(countrySearchOrder, ",");

				while (countryToken.hasMoreTokens()) {
					String token = countryToken.nextToken();
					// An entry with an underscore is kept only when the part after the first
					// underscore is exactly "1". "X_Y_1" is dropped, because its second part is
					// "Y".
					if (token.indexOf("_") > -1) {
						String[] tokenArray = token.split("_");
						boolean isDictEnabled = "1".equals(tokenArray[1]);

						if (isDictEnabled) {
							searchOrderList.add(tokenArray[0]);
						}
					} else {
						// An entry without an underscore counts as enabled and is added as is.
						searchOrderList.add(token);
					}
				}
			}
		}
		return searchOrderList;
	}
}
