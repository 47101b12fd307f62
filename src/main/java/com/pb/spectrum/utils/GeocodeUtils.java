/*
 * Translates flat string maps from a geocoding request into geocoder API objects, and turns the
 * geocoder's Response back into arrays of string-keyed result maps. fromMap and fromMapKey copy
 * named request entries into an Address or Key. fromMapPreferences walks every option key:
 * country-prefixed keys, a few special flags and COUNTRY_OVERRIDES go into the custom-preference
 * map, and everything else passes through setOptionsToPreferences. It then applies return-value
 * lookups, the reverse-geocode candidate cap, an origin point and the set of custom return keys.
 * makeResponse converts each candidate with the return fields configured for its country, and
 * builds a single failure row when there is no match.
 */
package com.pb.spectrum.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.dto.DtoAdapter;
import com.mapinfo.geocode.ExceptionCode;
import com.mapinfo.geocode.GeocodeAddress;
import com.mapinfo.geocode.GeocoderPreferences;
import com.mapinfo.geocode.GeocodingException;
import com.mapinfo.geocode.api.Address;
import com.mapinfo.geocode.api.Candidate;
import com.mapinfo.geocode.api.DefaultMatchMode;
import com.mapinfo.geocode.api.DistanceUnit;
import com.mapinfo.geocode.api.InteractiveMatchMode;
import com.mapinfo.geocode.api.Key;
import com.mapinfo.geocode.api.MatchMode;
import com.mapinfo.geocode.api.Preferences;
import com.mapinfo.geocode.api.Response;
import com.mapinfo.geocode.api.StandardMatchMode;
import com.mapinfo.geocode.api.USAMatchMode;
import com.pb.spectrum.geocoding.ReturnFieldsWrapper;
import com.pb.spectrum.geocoding.ServiceType;
import com.pb.spectrum.geocoding.model.ReturnField;
import com.pb.spectrum.globalgeocode.jar.GeocodeResultResponseConvertor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers only; the class holds no field besides the logger, so calls keep no state between
 * them.
 */
public class GeocodeUtils {

	/**
	 * Used only to dump the finished preferences as JSON when debug logging is on.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(GeocodeUtils.class);
				
	/**
	 * Missing request keys give null through Map.get, and that null is passed to the setter as is.
	 * Category and AddressLine2 have no address setter, so they travel as custom fields named
	 * CATEGORY and ADDRESS_LINE2; both entries are added even when their values are null.
	 */
	public static Address fromMap(Map<String, String> requestMap) {
		Address address = new GeocodeAddress();

        address.setMainAddressLine(requestMap.get("MainAddressLine"));
        address.setAddressLastLine(requestMap.get("AddressLastLine"));
        address.setAddressNumber(requestMap.get("AddressNumber"));
        address.setStreetName(requestMap.get("StreetName"));
        address.setAreaName4(requestMap.get("AreaName4"));
        address.setAreaName3(requestMap.get("AreaName3"));
        address.setAreaName2(requestMap.get("AreaName2"));
        address.setAreaName1(requestMap.get("AreaName1"));
        address.setPostCode1(requestMap.get("PostCode1"));
        address.setPostCode2(requestMap.get("PostCode2"));
        address.setCountry(requestMap.get("Country"));
        address.setPlaceName(requestMap.get("PlaceName"));
        address.setUnitType(requestMap.get("UnitType"));
        address.setUnitValue(requestMap.get("UnitValue"));

        Map<String, String> custom = new HashMap<>();
        custom.put("CATEGORY", requestMap.get("Category"));
        custom.put("ADDRESS_LINE2", requestMap.get("AddressLine2"));
        address.setCustomFields(custom);
        

        return address;
    }
	
	/**
	 * Builds a lookup key from the request's Country and Key entries; a missing entry is passed on
	 * as null.
	 */
	public static Key fromMapKey(Map<String, String> requestMap) {
        Key key = new Key();

        key.setCountry(requestMap.get("Country"));
        key.setValue(requestMap.get("Key"));

        return key;
    }
	
	/**
	 * Overload for callers without a request map; passing null for it skips the origin-point step.
	 */
	public static Preferences fromMapPreferences(Map<String, String> options, String resourcesPath) throws GeocodingException {
		return fromMapPreferences(options, null, resourcesPath);
	}
	
	/**
	 * Returns plain defaults when options is null, before any custom return keys are set. The
	 * per-key loop must run first, because it sets returnAllCandidateInfo and clientCoordSysName.
	 * The later steps read those: the return-value lookups, the point built from the coordinates
	 * and the custom-return keys.
	 */
	public static Preferences fromMapPreferences(Map<String, String> options, Map<String, Object> requestMap, String resourcesPath) throws GeocodingException {
        Preferences preferences = new GeocoderPreferences();

        if (options == null) {
            return preferences;
        }

        Map<String, String> customPreferences = preferences.getCustomPreferences();
        
        // Empty keys are skipped. Several branches write the same custom key, so the iteration
        // order of options decides which write wins. For example, FALLBACK_TO_STREET_CENTROID and
        // USA.FIND_STREET_CENTROID=FIND_STREET_CENTROID both write FIND_STREET_CENTROID.
        for (String key : options.keySet()) {
        	if (StringUtils.isNotEmpty(key)) {
        		
	            String value = options.get(key);
	
	            // these options are skipped here
	            if (key.endsWith("FIND_PREFER_POBOX") || key.endsWith("FIND_PREFER_STREET")) {
	                continue;
	            }
	
	            // Keys ending in R_RTE_DFLT are dropped entirely and never reach the preferences.
	            if (key.endsWith("R_RTE_DFLT")) {
	                continue;
	            }
	
	            // A dot after the first character marks a country-scoped key such as "USA.X". A
	            // key that starts with "." falls through to the unscoped branches below.
	            if (key.indexOf('.') > 0) {
	            	
	            	// NO_CENTROID, in any case, turns off all four ZIP centroid lookups. Any other
	            	// value is itself used as the preference name and set to "true", so a value of
	            	// FIND_Z5_CODE yields FIND_Z5_CODE=true.
	            	if("USA.ZIP_Centroid_Level".equals(key)) {
	                    if (StringUtils.equalsAnyIgnoreCase(value, "NO_CENTROID")) {
	                        customPreferences.put("FIND_Z_CODE", "false");
	                        customPreferences.put("FIND_Z5_CODE", "false");
	                        customPreferences.put("FIND_Z7_CODE", "false");
	                        customPreferences.put("FIND_Z9_CODE", "false");
	                    } else {
	                        customPreferences.put(value, "true");
	                    }
	                } else if ("USA.FIND_STREET_CENTROID".equals(key)) {
	                    // As with the ZIP level, the option value names the preference that is
	                    // switched on.
	                    customPreferences.put(value, "true");
	                } else if ("USA.FIND_CENTRLN_PROJ_OF_POINT".equals(key)) {
	                    // The option spelled CENTRLN is stored under the preference name
	                    // FIND_CENTERLN_PROJ_OF_POINT.
	                    customPreferences.put("FIND_CENTERLN_PROJ_OF_POINT", value);
	                } else if ("USA.FIND_CENTERLINE_OFFSET".equals(key)) {
	                    customPreferences.put("FIND_CENTERLINE_OFFSET", value);
	                } else if ("USA.FIND_SEARCH_AREA".equals(key)) {
	                    // The search-area value becomes a numeric code or a radius; see
	                    // setSearchAreaCustomOptions.
	                    setSearchAreaCustomOptions(key, value, customPreferences, options);
	                } else if ("USA.FIND_ALTERNATE_LOOKUP".equals(key)) {
	                    setAlternateLookupOptions(key, value, customPreferences, options);
	                } else if (key.endsWith("USE_CENTERLINE_OFFSET") && key.contains(".")) {
	                    // copy the country's centerline offset and its units along with the flag
	                    String[] s = key.split("\\.");
	
	                    // Only a two-part key such as "CAN.USE_CENTERLINE_OFFSET" qualifies. Its
	                    // companions are read from CAN.CENTERLINE_OFFSET and
	                    // CAN.CENTERLINE_OFFSET_UNITS, and the unit is stored without the trailing
	                    // S. Companions missing from options are stored as null.
	                    if (s.length == 2) {
	                        String country = s[0];
	                        customPreferences.put(key, value);
	                        customPreferences.put(country + ".CENTERLINE_OFFSET", options.get(country + ".CENTERLINE_OFFSET"));
	                        customPreferences.put(country + ".CENTERLINE_OFFSET_UNIT", options.get(country + ".CENTERLINE_OFFSET_UNITS"));
	                    }
	                }  else if (key.endsWith("matchMode")) {
	                    // A country-scoped matchMode value is stored as the enum name that
	                    // getMatchMode finds, so unknown text is stored as the name of
	                    // UNSPECIFIED.
	                    customPreferences.put(key, getMatchMode(value).name());
	                }else {
	                    // The first four characters are dropped, which fits a three-letter prefix
	                    // and its dot: "AUS.FOO" is stored as FOO, and the country scope is no
	                    // longer part of the key.
	                    customPreferences.put(key.substring(4, key.length()), value);
	                }
	            } else if (key.equalsIgnoreCase("KEY_CUSTOM_DICTIONARY_USAGE")) {
	                customPreferences.put(key, value);
	            } else if (key.equalsIgnoreCase("USE_ADDRESS_POINT_INTERPOLATION")) {
	                // The interpolation flag is stored under its own name and also copied to
	                // FIND_ADDR_POINT_INTERP.
	                customPreferences.put(key, value);
	                customPreferences.put("FIND_ADDR_POINT_INTERP", value);
	            } else if (key.equalsIgnoreCase("fallbackToWorld")) {
	            	// fallbackToWorld is stored under the upper-case name FALLBACK_TO_WORLD.
	            	customPreferences.put("FALLBACK_TO_WORLD", value);
	            } else if (key.equalsIgnoreCase("PREFER_POBOX_OVER_STREET")) {
	            	customPreferences.put(key, value);
	            } else if (key.equalsIgnoreCase("FALLBACK_TO_STREET_CENTROID")) {
	                // The flag is kept under its own name and copied to FIND_STREET_CENTROID.
	                customPreferences.put(key, value);
	                customPreferences.put("FIND_STREET_CENTROID", value);
	            } else if (key.equalsIgnoreCase("COUNTRY_OVERRIDES")) {
	            	// The value is a comma-separated list of key=value pairs, written straight
	            	// into the custom preferences.
	            	countryOverrideOptions(value, customPreferences);
	            } else if (key.equalsIgnoreCase("returnStreetAddressFields")) {
	            	// This key is handled here and stored as RETURN_PARSED_INPUT.
	            	customPreferences.put("RETURN_PARSED_INPUT", value);
	            }else {
	                // Left-over keys go to the typed setters, or to the catch-all, which does not
	                // overwrite an existing custom preference.
	                setOptionsToPreferences(preferences, key, value);
	            }
        	}
        }

        // Runs after the loop so that returnAllCandidateInfo, read from the options, can switch on
        // every optional lookup.
        setOptionsPerReturnValues(preferences, options);

        // The cap applies only when REVERSE_GEOCODE is "true" in any case and
        // keepMultipleCloseMatches is present and not "true". For example, REVERSE_GEOCODE=TRUE
        // with keepMultipleCloseMatches=false sets the maximum to 1. Because this runs after the
        // loop, it replaces any maxReturnedCandidates option.
        String value = options.get("keepMultipleCloseMatches");
        if (StringUtils.isNotEmpty(value)
                && options.get("REVERSE_GEOCODE") != null
                && "TRUE".equalsIgnoreCase(options.get("REVERSE_GEOCODE"))) {

            // We will set preferences.setMaxReturnedCandidates to 1 if "keepMultipleCloseMatches" is false
            boolean multipleCloseMatch = Boolean.parseBoolean(options.get("keepMultipleCloseMatches"));

            if (!multipleCloseMatch) {
                preferences.setMaxReturnedCandidates(1);
            }
        }

        // The coordinates are read as Strings and turned into a point in the client coordinate
        // system. That system is already set from clientCoordSysName during the loop, which is why
        // this comes after it.
        if (requestMap != null) {
	        // creating point from x,y; a missing or invalid coordinate becomes 0
	        double x = makeFromString(requestMap.get("OriginX"));
	        double y = makeFromString(requestMap.get("OriginY"));
	        preferences.setPoint(com.mapinfo.geocode.util.GeocodeUtils.getPointFromXY(x, y, preferences.getClientCoordSysName()));
        }
        
        // When all candidate info is requested, no custom-key filter is set. Otherwise the keys
        // come from the configured return fields, and FROM_WORLD_FALLBACK is always added.
        if (!preferences.isReturnAllCandidateInfo())
        {
            preferences.getReturnFieldsDescriptor().setKeysOfCustomFieldsToReturn(getCustomReturns(resourcesPath, options));

            preferences.getReturnFieldsDescriptor().getKeysOfCustomFieldsToReturn().add("FROM_WORLD_FALLBACK");
        }

        String returnGeoHash = options.get("RETURN_GEOHASH");
        // GEOHASH is appended to the key set built just above, which keeps FROM_WORLD_FALLBACK.
        if (StringUtils.isNotEmpty(returnGeoHash) && Boolean.valueOf(returnGeoHash) && !preferences.isReturnAllCandidateInfo())
        {
        	// Boolean.valueOf accepts "true" in any case; any other non-empty text leaves GEOHASH
        	// out.
        	preferences.getReturnFieldsDescriptor().getKeysOfCustomFieldsToReturn().add("GEOHASH");
        }


        // The check skips the DTO conversion and the new ObjectMapper that toString creates on
        // each call.
        if (LOG.isDebugEnabled()) {
            LOG.debug(toString(DtoAdapter.toDto(preferences))); // for debug purpose
        }

        return preferences;
    }
	
	/**
	 * Collects the internal names of the return fields that ReturnFieldsWrapper gives for these
	 * options with an empty country string. A blank resource path or an empty field list gives an
	 * empty HashSet. Any exception, I/O or otherwise, including one from the stream, is rethrown
	 * as GeocodingException with INVALID_CONFIGURATION.
	 */
	private static Set<String> getCustomReturns(String resourcePath, Map<String, String> options) throws GeocodingException {
		List<ReturnField> returnFields = null;
		
		try
        {
			if (StringUtils.isNotEmpty(resourcePath))
			{
				returnFields = ReturnFieldsWrapper.getInstance(resourcePath).getReturnFields(options, "");
			
				if (returnFields != null && returnFields.size() > 0)
				{
					return returnFields.stream().map(ReturnField::getInternalName).collect(Collectors.toSet());
				}
			}
        }
        catch (IOException e) {
        	throw new GeocodingException(e.getMessage(), ExceptionCode.INVALID_CONFIGURATION, e);
    	}
        catch (Exception e) {
        	throw new GeocodingException(e.getMessage(), ExceptionCode.INVALID_CONFIGURATION, e);
        }
		
		return new HashSet<String>();
	}
	
	/**
	 * returnedCustomFieldKeys is split on "|". For example, "DPV|SuiteLink" sets FIND_DPV and
	 * FIND_SUITELINK. Token matching is case-sensitive, and unknown tokens are ignored. With
	 * returnAllCandidateInfo set, all seven flags are turned on whatever the key list says.
	 */
	private static void setOptionsPerReturnValues(Preferences preferences, Map<String, String> options) {
        String returnCustomFieldKeys = options.get("returnedCustomFieldKeys");

        if (preferences.isReturnAllCandidateInfo()) {
            // enable all optional lookups when all candidate info is requested
            preferences.getCustomPreferences().put("FIND_DPV", "true");
            preferences.getCustomPreferences().put("FIND_LACSLINK", "true");
            preferences.getCustomPreferences().put("FIND_SUITELINK", "true");
            preferences.getCustomPreferences().put("FIND_NEAREST_INTERSECTION", "true");
            preferences.getCustomPreferences().put("AUS.KEY_GNAF_ORIGINAL", "true");
            preferences.getCustomPreferences().put("KEY_STREET_FRONTAGE", "true");
            preferences.getCustomPreferences().put("ReturnOriginalCoordinates", "true");

        } else {

            if (StringUtils.isNotEmpty(returnCustomFieldKeys)) {
                // StringTokenizer skips empty tokens, so "DPV||LACS" yields only DPV and LACS.
                StringTokenizer tokens = new StringTokenizer(returnCustomFieldKeys, "|");
                while (tokens.hasMoreTokens()) {
                	String token = tokens.nextToken();
                    try {
                    	if ("DPV".equals(token) || preferences.isReturnAllCandidateInfo()) {
                    		preferences.getCustomPreferences().put("FIND_DPV", "true");
                        } else if ("LACS".equals(token) || preferences.isReturnAllCandidateInfo()) {
                        	preferences.getCustomPreferences().put("FIND_LACSLINK", "true");
                        } else if ("SuiteLink".equals(token) || preferences.isReturnAllCandidateInfo()) {
                        	preferences.getCustomPreferences().put("FIND_SUITELINK", "true");
                        } else if ("Intersection".equals(token) || preferences.isReturnAllCandidateInfo()) {
                        	preferences.getCustomPreferences().put("FIND_NEAREST_INTERSECTION", "true");
                        } else if ("AUSOriginalPoint".equals(token) || preferences.isReturnAllCandidateInfo()) {
                        	preferences.getCustomPreferences().put("AUS.KEY_GNAF_ORIGINAL", "true");
                        } else if ("KEY_STREET_FRONTAGE".equals(token) || preferences.isReturnAllCandidateInfo()) {
                        	preferences.getCustomPreferences().put("KEY_STREET_FRONTAGE", "true");
                        } else if ("NZLOriginalPoint".equals(token) || preferences.isReturnAllCandidateInfo()) {
                        	preferences.getCustomPreferences().put("ReturnOriginalCoordinates", "true");
                        }
                    } catch (Exception e) {
                        // A failure on one token skips only that token; the others are still
                        // applied.
                        continue;
                    }
                }
            }
        }
    }
	
	/**
	 * A null value, a non-String value (a ClassCastException) and unparsable text all give 0.0. So
	 * a missing OriginX puts the point at x=0.
	 */
	private static double makeFromString(Object val) {
        try {
            return Double.parseDouble((String) val);
        } catch (Exception e) {
            return 0.0;
        }
	}
	
	/**
	 * Serializes with a fresh Jackson ObjectMapper. If that fails, it prints the stack trace and
	 * returns the object's own toString instead.
	 */
	public static String toString(Object o){

		try	{

			ObjectMapper mapper = new ObjectMapper();

			return mapper.writeValueAsString(o);

		}
		catch (JsonProcessingException e){
			e.printStackTrace();
		}

		return o.toString();
	}
	
	/**
	 * "USA.A=1,CAN.B=2" yields two entries. A piece that does not split into exactly two parts is
	 * skipped: "A=B=C" gives three parts and "A=" gives one. Any exception, such as a null value,
	 * is swallowed and adds nothing.
	 */
	private static void countryOverrideOptions(String value, Map<String, String> customOptions)
    {
		try
        {
            String[] overrides = value.split(",");
            if (overrides != null && overrides.length > 0)
            {
                for (String override : overrides)
                {
                    String[] keyVal = override.split("=");
                    if (keyVal != null && keyVal.length == 2)
                    {
                    	customOptions.put(keyVal[0], keyVal[1]);
                    }
                }
            }
        }
        catch (Exception e) { }
    }
	
	/**
	 * Null or empty values are ignored entirely, and keys match without regard to case. Parse
	 * errors from Double.parseDouble, Integer.parseInt or DistanceUnit.valueOf are not caught here
	 * or in fromMapPreferences, so they reach its caller.
	 */
	private static void setOptionsToPreferences(Preferences preferences, String key, String value) {
		if (StringUtils.isNotEmpty(value)) {

			if (key.equalsIgnoreCase("clientCoordSysName")) {
                preferences.setClientCoordSysName(value);
            } else if (key.equalsIgnoreCase("returnAllCandidateInfo")) {
            	preferences.setReturnAllCandidateInfo(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("clientLocale")) {
            	// The whole value becomes the language part of the Locale; no country or variant
            	// is split out of it.
            	preferences.setClientLocale(new Locale(value));
            }else if (key.equalsIgnoreCase("cornerOffset")) {
            	preferences.setCornerOffset(Double.parseDouble(value));
            }else if (key.equalsIgnoreCase("cornerOffsetUnits")) {
            	preferences.setCornerOffsetUnits(DistanceUnit.fromValue(value.toUpperCase()));
            }else if (key.equalsIgnoreCase("distance")) {
            	preferences.setDistance(Double.parseDouble(value));
            }else if (key.equalsIgnoreCase("distanceUnits")) {
            	// Unlike the other unit options, this one needs an exact enum constant name after
            	// upper-casing, or valueOf throws.
            	preferences.setDistanceUnits(DistanceUnit.valueOf(value.toUpperCase()));
            }else if (key.equalsIgnoreCase("fallbackToGeographic")) {
            	preferences.setFallbackToGeographic(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("fallbackToPostal")) {
            	preferences.setFallbackToPostal(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchMode")) {
            	preferences.setMatchMode(getMatchMode(value));
            }else if (key.equalsIgnoreCase("maxReturnedCandidates")) {
            	int val = Integer.parseInt(value); // 0 is treated as 1
            	val = val == 0 ? 1 : val;
            	preferences.setMaxReturnedCandidates(val);
            }else if (key.equalsIgnoreCase("streetOffset")) {
            	preferences.setStreetOffset(Double.parseDouble(value));
            }else if (key.equalsIgnoreCase("streetOffsetUnits")) {
            	preferences.setStreetOffsetUnits(DistanceUnit.fromValue(value.toUpperCase()));
            }else if (key.equalsIgnoreCase("preferredDictionaryOrders")) {
            	// Gives the comma-split order; see getDictionarySearchOrder for how the pieces are
            	// kept.
            	preferences.setPreferredDictionaryOrder(getDictionarySearchOrder(value));
            }else if (key.equalsIgnoreCase("matchOnAddressNumber")) {
            	preferences.getMustMatchFields().setMatchOnAddressNumber(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnPostCode1")) {
            	preferences.getMustMatchFields().setMatchOnPostCode1(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnPostCode2")) {
            	preferences.getMustMatchFields().setMatchOnPostCode2(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnAreaName1")) {
            	preferences.getMustMatchFields().setMatchOnAreaName1(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnAreaName2")) {
            	preferences.getMustMatchFields().setMatchOnAreaName2(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnAreaName3")) {
            	preferences.getMustMatchFields().setMatchOnAreaName3(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnAreaName4")) {
            	preferences.getMustMatchFields().setMatchOnAreaName4(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnAllStreetFields")) {
            	preferences.getMustMatchFields().setMatchOnAllStreetFields(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnStreetName")) {
            	preferences.getMustMatchFields().setMatchOnStreetName(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnStreetType")) {
            	preferences.getMustMatchFields().setMatchOnStreetType(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnStreetDirectional")) {
            	preferences.getMustMatchFields().setMatchOnStreetDirectional(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnPlaceName")) {
            	preferences.getMustMatchFields().setMatchOnPlaceName(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("matchOnInputFields")) {
            	preferences.getMustMatchFields().setMatchOnInputFields(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("returnMatchDescriptor")) {
            	preferences.getReturnFieldsDescriptor().setReturnMatchDescriptor(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("returnStreetAddressFields")) {
            	preferences.getReturnFieldsDescriptor().setReturnStreetAddressFields(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("returnUnitInformation")) {
            	preferences.getReturnFieldsDescriptor().setReturnUnitInformation(Boolean.parseBoolean(value));
            }else if (key.equalsIgnoreCase("returnAllCustomFields")) {
            	preferences.getReturnFieldsDescriptor().setReturnAllCustomFields(Boolean.parseBoolean(value));
            }
            
            // this is last catch all to get any other properties.
            else if (!preferences.getCustomPreferences().containsKey(key)) {
            	preferences.getCustomPreferences().put(key, value);
            }
        }
	}
	
	/**
	 * Compares the upper-cased value with each constant's name, in a fixed order, across three
	 * enums, and returns the first match. Text that matches none gives
	 * DefaultMatchMode.UNSPECIFIED. The value must be non-null, since toUpperCase is called on it.
	 */
	private static MatchMode getMatchMode(String value){
		if (StandardMatchMode.STANDARD.name().equals(value.toUpperCase())) {
			return StandardMatchMode.STANDARD;
		} else if (StandardMatchMode.RELAXED.name().equals(value.toUpperCase())) {
			return StandardMatchMode.RELAXED;
		}else if (StandardMatchMode.EXACT.name().equals(value.toUpperCase())) {
			return StandardMatchMode.EXACT;
		}else if (StandardMatchMode.CUSTOM.name().equals(value.toUpperCase())) {
			return StandardMatchMode.CUSTOM;
		}else if (USAMatchMode.CASS.name().equals(value.toUpperCase())) {
			return USAMatchMode.CASS;
		}else if (USAMatchMode.INTERACTIVE.name().equals(value.toUpperCase())) {
			return USAMatchMode.INTERACTIVE;
		}else if (InteractiveMatchMode.CLOSE.name().equals(value.toUpperCase())) {
			return InteractiveMatchMode.CLOSE;
		}
		
		return DefaultMatchMode.UNSPECIFIED;
	}
	
	/**
	 * The pieces are not trimmed, so "A, B" gives "A" and " B". The list from Arrays.asList has a
	 * fixed size; null or empty input gives an empty ArrayList.
	 */
	private static List<String> getDictionarySearchOrder(String value){
		
		List<String> searchOrderList = new ArrayList<String>();
		
		if(StringUtils.isNotEmpty(value)){
			String[] tokens = value.split(",");
			searchOrderList = Arrays.asList(tokens);
		}
		
		return searchOrderList;
	}
	
	/**
	 * Dropping the four-character prefix turns "USA.FIND_SEARCH_AREA" into FIND_SEARCH_AREA, set
	 * to "1" for finance or "0" for city. The expanded case instead copies the unscoped
	 * FIND_SEARCH_AREA_DISTANCE option into FIND_EXPANDED_SEARCH_RADIUS. The state-limit case uses
	 * the value itself as the key. Any other value adds nothing.
	 */
	private static void setSearchAreaCustomOptions(String key, String value, Map<String, String> customOptions, Map<String, String> optionsMap) {
        key = key.substring(4);
        switch (value) {
            case "FIND_SEARCH_AREA_FINANCE":
            	customOptions.put(key, "1");
                break;
            case "FIND_SEARCH_AREA_CITY":
            	customOptions.put(key, "0");
                break;
            case "FIND_SEARCH_AREA_EXPANDED":
            	customOptions.put("FIND_EXPANDED_SEARCH_RADIUS", optionsMap.get("FIND_SEARCH_AREA_DISTANCE"));
                break;
            case "FIND_EXPND_SRCH_LIM_TO_STATE":
            	customOptions.put(value, "true");
                break;
        }
    }

    /**
     * Stores FIND_ALTERNATE_LOOKUP as 1 for street-preferred, 2 for firm-preferred or 3 for
     * street-only; any other value adds nothing.
     */
    private static void setAlternateLookupOptions(String key, String value, Map<String, String> customOptions, Map<String, String> optionsMap) {
        key = key.substring(4);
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
        }
    }

	/**
	 * Return fields are looked up for each candidate's country, so candidates from different
	 * countries can give maps with different keys. A null response or zero total matches gives one
	 * failure row with Status F. An IOException from ReturnFieldsWrapper propagates to the caller.
	 */
	public static HashMap<String, Object>[] makeResponse(Response response, String resourcePath, Map<String, String> options, ServiceType type) throws IOException {

		if (response != null)
		{
			// The response-level custom values are passed to the converter for every candidate.
			@SuppressWarnings("unchecked")
			Map<String, String> pia = response.getCustomValues();
			
			// The gate uses getTotalMatches, but the array is sized from the candidate list. So a
			// positive total with an empty list returns an empty array, not the failure row.
			if (response.getTotalMatches() > 0)
			{
				@SuppressWarnings("unchecked")
				HashMap<String, Object>[] resultMap = new HashMap[response.getCandidates().size()];
	
				List<Candidate> candidates = response.getCandidates();
				
				for (int i = 0; i <= candidates.size() - 1; i++)
				{
					Candidate candidate = candidates.get(i);
					List<ReturnField> returnFields = ReturnFieldsWrapper.getInstance(resourcePath).getReturnFields(options, candidate.getCountry());
		
					resultMap[i] = new HashMap<String, Object>();
					resultMap[i].putAll(GeocodeResultResponseConvertor.convertResponseCandidates(candidate, candidate.getCountry(), returnFields, options, type, pia));
	
					// The distance values are written after the converter output, so they replace
					// any entry under the same output key. They are added only when they are
					// present and non-empty.
					addCustom("REVERSE_GEOCODE_DISTANCE", "ReverseGeocodeDistance", resultMap[i], candidate.getAddress().getCustomFields());
		            addCustom("REVERSE_GEOCODE_DISTANCE_UNIT", "ReverseGeocodeDistanceUnit", resultMap[i], candidate.getAddress().getCustomFields());
		            
		            // Added only when the Location option is "true" in any case; the value stored
		            // is the candidate's point object itself.
		            if ("TRUE".equalsIgnoreCase(options.get("Location")))
		            {
	                    resultMap[i].put("Location", candidate.getPoint());
		            }
				}
	
				return resultMap;
			}
		}

		@SuppressWarnings("unchecked")
		HashMap<String, Object>[] resultMap = new HashMap[1];

		// The failure row's status, code and description are fixed text, whatever the reason no
		// candidates came back.
		resultMap[0] = new HashMap<String, Object>();
		resultMap[0].put("Status", "F");
		resultMap[0].put("Status.Code", "No match found");
		resultMap[0].put("Status.Description", "No Candidates Returned");

        if (response != null)
        {
        	@SuppressWarnings("unchecked")
			Map<String, String> pia = response.getCustomValues();
        	// Even with no candidates, the response's custom values are passed with the failure
        	// row to prepareParsedInputAddress.
        	GeocodeResultResponseConvertor.prepareParsedInputAddress(pia, resultMap[0]);
        }

		return resultMap;
	}
	
	/**
	 * Copies a custom field under its output name only when it exists and is non-empty; otherwise
	 * the result map gets no entry at all, not a null one.
	 */
	private static void addCustom(String key, String spectrumKey, Map<String, Object> resultMap, Map<String, String> customFields) {
        if (customFields != null && customFields.containsKey(key) && StringUtils.isNotEmpty(customFields.get(key))) {
        	resultMap.put(spectrumKey, customFields.get(key));
        }
    }
}
