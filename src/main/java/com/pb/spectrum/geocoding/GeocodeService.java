package com.pb.spectrum.geocoding;

import com.g1.dcg.stage.metadata.ConcreteFieldType;
import com.g1.dcg.stage.metadata.Field;
import com.mapinfo.arcgis.rest.CandidateResponse;
import com.mapinfo.arcgis.rest.CandidateResponseBatch;
import com.mapinfo.arcgis.rest.GeocodeAdapter;
import com.mapinfo.arcgis.rest.ReverseResponse;
import com.mapinfo.arcgis.rest.SuggestResponse;
import com.mapinfo.dto.CapabilitiesRequest;
import com.mapinfo.dto.ConfiguredDictionaryRequest;
import com.mapinfo.dto.ConfiguredDictionaryResponse;
import com.mapinfo.dto.DtoAdapter;
import com.mapinfo.dto.FindNearestRequest;
import com.mapinfo.dto.GeocodeCapabilitiesResponse;
import com.mapinfo.dto.GeocodeRequest;
import com.mapinfo.dto.InteractiveRequest;
import com.mapinfo.dto.KeyLookupRequest;
import com.mapinfo.dto.rest.GeocodeServiceResponse;
import com.mapinfo.dto.rest.GeocodeServiceResponseList;
import com.mapinfo.dto.rest.ReverseGeocodeRequest;
import com.mapinfo.geocode.CountrySupport;
import com.mapinfo.geocode.ExceptionCode;
import com.mapinfo.geocode.GeocodingException;
import com.mapinfo.geocode.api.Address;
import com.mapinfo.geocode.api.CapabilitiesResponse;
import com.mapinfo.geocode.api.Dictionary;
import com.mapinfo.geocode.api.GeocodeType;
import com.mapinfo.geocode.api.GeocodingAPI;
import com.mapinfo.geocode.api.InteractiveGeocodingAPI;
import com.mapinfo.geocode.api.Key;
import com.mapinfo.geocode.api.KeyType;
import com.mapinfo.geocode.api.Preferences;
import com.mapinfo.geocode.api.Response;
import com.mapinfo.geocode.service.Points;
import com.mapinfo.geocode.util.GeocoderPreferencesFactory;
import com.mapinfo.midev.geometry.IPoint;
import com.mapinfo.rest.FindAddressParams;
import com.mapinfo.rest.GeocodeAddressParams;
import com.mapinfo.rest.ReverseParams;
import com.mapinfo.rest.SuggestParams;
import com.pb.geocoding.config.api.GeocodingConfiguration;
import com.pb.spectrum.geocoding.model.ReturnField;
import com.pb.spectrum.globalgeocode.component.DictionaryInfo;
import com.pb.spectrum.globalgeocode.component.Geocoder;
import com.pb.spectrum.globalgeocode.component.InternalLicense;
import com.pb.spectrum.utils.GeocodeUtils;
import com.pb.spectrum.utils.LicenseUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides services to geocode and reverse geocode address using global geocoding library.
 *
 */
public class GeocodeService implements Geocoder {
    /**
     * Logger for the Geocode service
     */
	Logger logger = LoggerFactory.getLogger(GeocodeService.class);
    
	/**
	 * Interactive Geocoder used to invoke interface methods for supporting operations such as interactive geocode
	 * and Find nearest.
	 */
    transient InteractiveGeocodingAPI interactiveGeocoder;
    
    /**
     * The geocoder used to invoke interface methods for supporting operations such as geocoding, reverse geocoding, key lookup.
     */
    transient GeocodingAPI geocoder;
    
    /**
     * Geocoder specific licenses by country.
     */
    private HashMap<String, InternalLicense> geoCountryLicenseMap = new HashMap<>();

    /**
     * Interactive Geocoding specific licenses by country.
     */
    private HashMap<String, InternalLicense> interactiveCountryLicenseMap = new HashMap<>();
    
    /**
     * Directory where service dependent files are stored 
     */
    private String resourcePath;
    
    static GeocodeService service;
    
    com.pb.geocode.service.GeocodeServiceAPI geocodeServiceAPI;
    
    private GeocodeService()  {
	}
	public static synchronized Geocoder getInstance() {
		// The single instance is created on first use and then shared by every caller.
		if (service == null){
			service = new GeocodeService();
		}
		return service;
	}
	/**
     * Returns result for Geocoding operation. {@link com.pb.spectrum.globalgeocode.component.Geocoder#geocode(HashMap,HashMap)}
     *
     * If valid geocoded result found, results are put into a HashMap
     * with GGS output field name as the key and getting result list of HashMap.
     * */
	@Override
    public HashMap[] geocode(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException {
        HashMap<String, Object>[] resultMap = null;
        if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
        try {
            com.mapinfo.geocode.api.Address address = GeocodeUtils.fromMap((Map) input);
            // A null country stays null. Any other value is trimmed and upper-cased, so " us"
            // becomes "US" before geocoding.
            String country = address.getCountry() == null ? address.getCountry() : address.getCountry().trim().toUpperCase();
            address.setCountry(country);
            Preferences preferences = GeocodeUtils.fromMapPreferences(options, resourcePath);
            // This runs after the country is normalized, so ALTERNATE_COUNTRY receives the
            // trimmed, upper-case value.
            handleWorldGeocoderOnlyFeature(address, preferences);
            
            // The "geocodeType" option is required and must name a GeocodeType constant, ignoring
            // case. A missing or unknown value fails here and reaches the caller as a
            // GeocodingException through the general catch.
            Response response = geocoder.geocode(GeocodeType.valueOf(options.get("geocodeType").toUpperCase()), address, preferences);
            resultMap = GeocodeUtils.makeResponse(response, resourcePath, options, ServiceType.GEOCODING);
        } catch (GeocodingException e) {
        	e.printStackTrace();
        	logger.debug(e.getMessage(), e);
            throw e;
        } catch (Exception e) {
        	e.printStackTrace();
        	logger.debug(e.getMessage(), e);
            throw new GeocodingException(e.getMessage(), e);
        }

        return resultMap;
    }

	/**
	 * Handle world geocoder only feature
	 * @param address the address object
	 * @param preferences the preferences object
	 */
	private void handleWorldGeocoderOnlyFeature(Address address, Preferences preferences) {
		if (preferences != null && preferences.getCustomPreferences() != null){
            // The world search applies only when this custom preference is exactly "true",
            // ignoring case; any other value leaves the address unchanged.
            String value = preferences.getCustomPreferences().get("SEARCH_WORLD_PLACES");
            if ("true".equalsIgnoreCase(value)){
            	// An existing custom field map is reused so that entries already on the address
            	// are kept. Otherwise a new map is attached.
            	Map<String, String> customFields = (address.getCustomFields() != null) ? address.getCustomFields() : new HashMap<String, String>();
            	// The caller's country is saved before it is replaced below. Swapping these two
            	// steps would store "XWG" instead of the requested country.
            	customFields.put("ALTERNATE_COUNTRY", address.getCountry());
            	address.setCustomFields(customFields);
            	address.setCountry("XWG");
            }
        }
	}


	/**
	 * Returns result for reverse geocoding operation.
     *
     * If valid geocoded result found, results are put into a HashMap
     * with GGS output field name as the key and getting result list of HashMap.
     * @throws GeocodingException 
	 */
	@Override
	public HashMap[] reverseGeocode(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException {
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		HashMap<String, Object>[] resultMap = null;
		// Both "country" and "Country" keys are accepted, and the lower-case key wins when both
		// are present.
		String country = (String) input.get("country");
        country = (country == null) ? (String) input.get("Country") : country;

        if (country != null) {
            country = country.trim().toUpperCase();
        }
        // This changes the caller's options map. It must be set before the preferences are built
        // so that they carry the reverse flag.
        options.put("REVERSE_GEOCODE", "true");
        Preferences preferences = GeocodeUtils.fromMapPreferences(options, resourcePath);
        double lat = 0.0;
        double lon = 0.0;
        IPoint point = null;
        // A Location point takes precedence; the X and Y strings are read only when no point is
        // present.
        Object pointGeometry = input.get("Location");
        if (null != pointGeometry) {
        	try {
				point = (IPoint) pointGeometry;
			} catch (Exception e) {
				logger.debug(e.getMessage(), e);
			}        
        }
		if (point != null) {
			lat = point.getX();
			lon = point.getY();
		} else {
			// A missing or empty X or Y leaves that coordinate at 0.0. A non-numeric string throws
			// NumberFormatException, which is not converted by the catch below.
			String latitude = (String) input.get("X");
			if (StringUtils.isNotEmpty(latitude)) {
				lat = Double.valueOf(latitude);
			}
			String longitude = (String) input.get("Y");
			if (StringUtils.isNotEmpty(longitude)) {
				lon = Double.parseDouble(longitude);
			}
		}
		try {
			// Coordinates go to the geocoder in the order held in lat and lon, together with the
			// optional client coordinate system name and the normalized country.
			Response response = geocoder.reverseGeocode(lat, lon, (String) input.get("clientCoordSysName"),
					country, preferences);
			resultMap = GeocodeUtils.makeResponse(response, resourcePath, options, ServiceType.REVERSE);
		} catch (GeocodingException e){
			throw e;
		} catch (IOException e) {
			throw new GeocodingException(e.getMessage());
		}
		return resultMap;
	}
	
	/**
	 * Returns the geocoder capabilities for the given request.
	 */
    public GeocodeCapabilitiesResponse getCapabilities(CapabilitiesRequest request) throws GeocodingException {
		return DtoAdapter.toDto(getCapabilities(DtoAdapter.fromDto(request)));
    }
    
    /**
     * Returns the configured dictionaries for the given request.
     */
    public ConfiguredDictionaryResponse getConfiguredDictionaries(ConfiguredDictionaryRequest request) throws GeocodingException {
    	return DtoAdapter.toDto(getConfiguredDictionaries(DtoAdapter.fromDto(request)));
    }
    
    public GeocodeServiceResponse geocodeRest(GeocodeRequest request) throws GeocodingException {
    	if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		com.mapinfo.geocode.service.GeocodeRequest apirequest = DtoAdapter.fromDto(request);
		GeocodeType geocodeType = apirequest.getType();
		// Only the first address of the request is geocoded. An empty list fails with
		// IndexOutOfBoundsException.
		Address address = apirequest.getAddresses().get(0);
		Preferences preferences = apirequest.getPreferences();
		Response response = geocoder.geocode(geocodeType, address, preferences);
		return DtoAdapter.toRestDto(new com.mapinfo.geocode.service.GeocodeServiceResponse(response));
    }
    
    public GeocodeServiceResponseList geocodeMultipleRest(GeocodeRequest request) throws GeocodingException {
		GeocodeServiceResponseList responses = new GeocodeServiceResponseList();
		// Responses are added in the order the geocoder returned them.
		for (com.mapinfo.geocode.service.GeocodeServiceResponse response : geocodeMultiple(DtoAdapter.fromDto(request))){
			responses.getResponses().add(DtoAdapter.toRestDto(response));
		}
		return responses;
	}

	public GeocodeServiceResponse reverseGeocodeRest(ReverseGeocodeRequest request) throws GeocodingException {
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		List<Points> locations = DtoAdapter.fromDto(request).getPoints();
		if (locations.isEmpty()){
			throw new GeocodingException("Location information missing", ExceptionCode.INVALID_CLIENT_INPUT);
		}
		// Only the first point is reverse geocoded; the rest are ignored.
		Points geoLocation = locations.get(0);
		Response response = geocoder.reverseGeocode(geoLocation.getPoint(), geoLocation.getCountry(), DtoAdapter.fromDto(request).getPreferences());
		return DtoAdapter.toRestDto(new com.mapinfo.geocode.service.GeocodeServiceResponse(response));
	}

	public ConfiguredDictionaryResponse getConfiguredDictionariesRest(String country) throws GeocodingException {
    	if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
    	com.mapinfo.geocode.service.ConfiguredDictionaryResponse response = new com.mapinfo.geocode.service.ConfiguredDictionaryResponse();
		// A null or empty country returns the dictionaries of all countries.
		if (country != null && !country.isEmpty()) {
			response.setDictionaryList(geocoder.getConfiguredDictionaries(country));
		} else {
			response.setDictionaryList(geocoder.getConfiguredDictionaries());
		}		
		return DtoAdapter.toDto(response);
	}

	public GeocodeCapabilitiesResponse getCapabilitiesRest(String country, String operation, String clazz) throws GeocodingException {
		com.mapinfo.geocode.service.CapabilitiesRequest request = new com.mapinfo.geocode.service.CapabilitiesRequest();
		request.setCountry(country);
		request.setOperationToDescribe(operation);
		request.setClassToDescribe(clazz);
		return DtoAdapter.toDto(getCapabilities(request));
	}
	
	public GeocodeServiceResponseList reverseGeocodeMultipleRest(ReverseGeocodeRequest request) throws GeocodingException {
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		List<Points> locations = DtoAdapter.fromDto(request).getPoints();
		if (locations.isEmpty()){
			throw new GeocodingException("Location information missing", ExceptionCode.INVALID_CLIENT_INPUT);
		}
		// Results keep the order of the input locations as returned by the geocoder.
		List<Response> responses = geocoder.reverseGeocodeMultiple(locations, DtoAdapter.fromDto(request.getPreferences()));
		List<com.mapinfo.geocode.service.GeocodeServiceResponse> dtoResponse = new ArrayList<com.mapinfo.geocode.service.GeocodeServiceResponse>();
		for (Response geocodeServiceResponse : responses) {
			dtoResponse.add(new com.mapinfo.geocode.service.GeocodeServiceResponse(geocodeServiceResponse));
		}
		GeocodeServiceResponseList dtoGeocodeResponse = new GeocodeServiceResponseList();
		for (com.mapinfo.geocode.service.GeocodeServiceResponse geocodeServiceResponse : dtoResponse) {
			dtoGeocodeResponse.getResponses().add(DtoAdapter.toRestDto(geocodeServiceResponse));
		}
		return dtoGeocodeResponse;
	}
	
	/**
     * Returns the geocoding licenses by country.
     */
	@Override
    public HashMap<String, InternalLicense> getInternalLicenseMap() {
		return geoCountryLicenseMap;
	}
	
	/**
     * Returns the interactive geocoding licenses by country.
     * 
     */
	@Override
    public HashMap<String, InternalLicense> getInternalLicenseMapInteractive() {
		return interactiveCountryLicenseMap;
	}
	/**
     * Returns suggested address results.
     * 
     * If valid suggested results found, results are put into a HashMap
     * with key GGS output field name as the key and getting result list of HashMap.
     */
	@Override
    public HashMap[] interactive(HashMap<String, Object> input, HashMap<String, String> options) throws GeocodingException {
        HashMap<String, Object>[] resultMap = null;
        if (interactiveGeocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
        // Interactive preferences are built from both the options and the input record.
        Preferences preferences = GeocodeUtils.fromMapPreferences(options, input, resourcePath);
        Address address = GeocodeUtils.fromMap((Map) input);
        try {
            Response response = interactiveGeocoder.suggest(address, preferences);
            resultMap = GeocodeUtils.makeResponse(response, resourcePath, options, ServiceType.INTERACTIVE);
        } catch (GeocodingException e){
			throw e;
        } catch (IOException e) {
			throw new GeocodingException(e.getMessage(), ExceptionCode.INVALID_CONFIGURATION);
        } catch (Exception e) {
			throw new GeocodingException(e.getMessage(), ExceptionCode.INTERNAL_ERROR);
        }
        return resultMap;
    }
	public GeocodeServiceResponse findNearest(FindNearestRequest request) throws GeocodingException {
		if (interactiveGeocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
    	List<Double> origin = request.getOrigins();
    	// At least two origin values are required. The first two are passed as the origin
    	// coordinates and any extra values are ignored.
    	if (origin == null || origin.size() < 2){
    		throw new GeocodingException("Invalid request", ExceptionCode.INVALID_CLIENT_INPUT);
    	}
    	Response response = interactiveGeocoder.findNearest(origin.get(0), origin.get(1), DtoAdapter.fromDto(request.getPreferences()));
    	return DtoAdapter.toRestDto(new com.mapinfo.geocode.service.GeocodeServiceResponse(response));
	}
	
	public GeocodeServiceResponse interactive(InteractiveRequest request) throws GeocodingException {
    	if (interactiveGeocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		com.mapinfo.geocode.service.InteractiveRequest apirequest = DtoAdapter.fromDto(request);
		Address address = apirequest.getAddress();
		Preferences preferences = apirequest.getPreferences();
		Response response = interactiveGeocoder.suggest(address, preferences);
		return DtoAdapter.toRestDto(new com.mapinfo.geocode.service.GeocodeServiceResponse(response));
	}
	
	 /**
     * Returns result for KeyLookup operation. {@link com.pb.spectrum.globalgeocode.component.Geocoder#keyLookup(HashMap, HashMap)}
     * 
     * @param options processing options
     * @param input HashMap where the fields to keyLookup operation are input.
     * @return keyLookup the results in a HashMap with key GGS output field name as the key and getting result list of HashMap.
     * @throws GeocodingException for an invalid key type and other lookup errors
     */
	@Override
    public HashMap[] keyLookup(HashMap<String, String> input, HashMap<String, String> options) throws GeocodingException {
    	if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
        HashMap<String, Object>[] resultMap = null;
        Preferences preferences = GeocodeUtils.fromMapPreferences(options, resourcePath);
        Key key = GeocodeUtils.fromMapKey(input);
        try {
        	String keyType = input.get("KeyType");
        	// The key type is matched case-insensitively, so "postal" and "POSTAL" name the same
        	// constant. A null or unknown type is rejected before the lookup.
        	keyType = keyType != null ? keyType.toUpperCase() : keyType;
			if (keyType == null
				|| !EnumUtils.isValidEnum(KeyType.class, keyType)) {
				throw new GeocodingException(String.format("Invalid %s value: %s", "KeyType", keyType), ExceptionCode.INVALID_CLIENT_INPUT);
			}
			Response response = geocoder.keyLookup(KeyType.valueOf(keyType), key, preferences);
            resultMap = GeocodeUtils.makeResponse(response, resourcePath, options, ServiceType.KEY_LOOKUP);
        }catch (GeocodingException e){
			// Lookup errors are rethrown with their message only.
			throw new GeocodingException(e.getMessage());
        } catch (IOException e) {
			throw new GeocodingException(e.getMessage());
		}
        return resultMap;
    }

	/**
	 * Performs KeyLookup.
	 * @param request the key lookup request
	 * @return the service response
	 * @throws GeocodingException in case of invalid config 
	 */
	public GeocodeServiceResponse keyLookup(KeyLookupRequest request) throws GeocodingException{
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		com.mapinfo.geocode.service.KeyLookupRequest apirequest = DtoAdapter.fromDto(request);
		List<Key> keys = apirequest.getKeys();
		Preferences preferences = apirequest.getPreferences();
		// Only the first key is looked up. An empty key list fails with IndexOutOfBoundsException.
		Response response = geocoder.keyLookup(apirequest.getType(), keys.get(0), preferences);
		return DtoAdapter.toRestDto(new com.mapinfo.geocode.service.GeocodeServiceResponse(response));
	}
	
	/**
	 * Performs KeyLookup Multiple.
	 * @param request the key lookup request
	 * @return the service response
	 * @throws GeocodingException in case of invalid config
	 */
	public GeocodeServiceResponseList keyLookupMultiple(KeyLookupRequest request) throws GeocodingException{
		return keyLookupMultipleBase(request);
	}
	
	/**
	 * Performs KeyLookup Multiple.
	 * @param request the key lookup request
	 * @return the service response
	 * @throws GeocodingException in case of invalid config
	 */
	private GeocodeServiceResponseList keyLookupMultipleBase(KeyLookupRequest request) throws GeocodingException{
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		GeocodeServiceResponseList responses = new GeocodeServiceResponseList();
		com.mapinfo.geocode.service.KeyLookupRequest apirequest = DtoAdapter.fromDto(request);
		List<Key> keys = apirequest.getKeys();
		Preferences preferences = apirequest.getPreferences();
		List<Response> response = geocoder.keyLookupMultiple(apirequest.getType(), keys, preferences);
		for (Response resp : response) {
			responses.getResponses().add(DtoAdapter.toRestDto(new com.mapinfo.geocode.service.GeocodeServiceResponse(resp)));
		}
		return responses;
	}

	/**
	 * Returns Configured dictionary detail using the {@link com.pb.spectrum.globalgeocode.component.Geocoder#getConfiguredDictionaries()}
	 * 
     * @return HashMap of all configured dictionary with dictionary detail of each dictionary
     * @throws GeocodingException on errors
	 */
    @Override
	public HashMap<String, ArrayList<DictionaryInfo>> getConfiguredDictionaries() throws GeocodingException {
		HashMap<String, ArrayList<DictionaryInfo>> map = new HashMap<String, ArrayList<DictionaryInfo>>();
		// Without a geocoder this method returns an empty map instead of throwing, unlike the
		// other dictionary lookups.
		List<Dictionary> dictionaryList = geocoder != null ? geocoder.getConfiguredDictionaries() : null;
		if (dictionaryList != null) {
			int order = 0;
			List<String> prevCountries = new ArrayList<String>();
			for (Dictionary dictionary : dictionaryList) {
				List<String> countries = getCountries(dictionary);		
				// Order counts the position of a dictionary within a run of consecutive
				// dictionaries with the same country set. For dictionaries A(US), B(US), C(CA),
				// D(US) the orders are 0, 1, 0, 0. D restarts at 0 because it follows C rather
				// than B.
				if (!equalsCountries(countries, prevCountries)){ // the order restarts whenever the set of countries changes
					order = 0;
				} else {
					order ++;
				}
				prevCountries = countries;
				for (String country : countries) {
					// A dictionary covering several countries is added once under each country,
					// each time with the same order value.
					ArrayList<DictionaryInfo> dictionaryInfos = map.containsKey(country) ? map.get(country) : new ArrayList<DictionaryInfo>();
					// The id is the list size before the add, so it is the 0-based position of
					// this dictionary within its country's list. This can differ from order: for
					// the example above, D gets id 2 under US but order 0.
					dictionaryInfos.add(fromDictionary(dictionary, order, country, dictionaryInfos.size() ));
					map.put(country, dictionaryInfos);
				}			
			}
		}
		return map;
	}

	/**
	 * From Dictionary.
	 *
	 * @param dictionary the dictionary
	 * @param order the order
	 * @param country the country
	 * @param id the id
	 * @return the DictionaryInfo
	 */
	private static DictionaryInfo fromDictionary(Dictionary dictionary, int order, String country, Integer id){	
		DictionaryInfo dictionaryInfo = new DictionaryInfo();
		// Every dictionary reported by the geocoder is marked as enabled here.
		dictionaryInfo.setDatasetEnabled(true);
		dictionaryInfo.setOrder(order);
		dictionaryInfo.setRegion(dictionary.getRegion());
		dictionaryInfo.setPath(dictionary.getPath());
		dictionaryInfo.setCountryCode(country);
		dictionaryInfo.setDataSource(dictionary.getSource());
		dictionaryInfo.setVintage(dictionary.getVintage());
		// Custom dictionaries are typed "UD"; every other dictionary is typed "AD".
		dictionaryInfo.setType(dictionary.isCustomDictionary() ? "UD" : "AD");
		dictionaryInfo.setDescription(dictionary.getDescription());
		dictionaryInfo.setOriginalIndex(id);
		return dictionaryInfo;
	}
	
	/**
	 * Gets the countries.
	 *
	 * @param dictionary the dictionary
	 * @return the countries
	 */
	private List<String> getCountries(Dictionary dictionary){
		List<String> countries = new ArrayList<String>();
		try {
			for (CountrySupport countrySupport : dictionary.getCountrySupportInformation()) {
				countries.addAll(countrySupport.getSupportedCountries());
			}
		} catch(Exception e){}
		return countries;
	}
	
	/**
	 * Equals countries. A null list is treated as equal to any list.
	 *
	 * @param country1 the country1
	 * @param country2 the country2
	 * @return true, if successful
	 */
	private boolean equalsCountries(List<String> country1, List<String> country2){

		// Same reference, including both null, counts as equal. Otherwise the lists are compared
		// by size and membership, ignoring element order, so [US, CA] equals [CA, US].
		if (country1 == country2) return true;
		if (country1 != null && country2 != null) {
			if (country1.size() != country2.size()) return false;
			for (String country : country1) {
				if (!country2.contains(country)){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Set the geocoding configuration.
	 * @param configuration the geocoding configuration
	 * @throws GeocodingException if configuration cannot be set.
	 */
	@Override
	public void setGeocodingConfiguration(GeocodingConfiguration configuration) throws GeocodingException {
		// Each call builds a new API object, and the adapter methods below use whichever one was
		// built last.
		geocodeServiceAPI = new com.pb.geocode.service.GeocodeServiceAPI();
		GeocodingException exception = null;
		GeocoderContext context = new GeocoderContext();
		try {
			// The main geocoder is built only when country properties exist. If it is not built,
			// resourcePath is also left unset, because both steps share this try block.
			if (configuration.getCountryProperties().size() > 0){
				Preferences preferences = GeocoderPreferencesFactory.getDefaultPreferences(configuration);
				geocoder = context.getGeocoder(preferences, configuration);
				geocodeServiceAPI.setGeocoder(geocoder);
			}
			resourcePath = (String) configuration.getConfig("config.location");
			String debugConfig = System.getProperty("DEBUG_GGS_CONFIG");
			// When the DEBUG_GGS_CONFIG system property is "true", the effective configuration is
			// written to DEBUG_DataConfig.json in the resource directory.
			if (StringUtils.isNotEmpty(debugConfig) && "true".equalsIgnoreCase(debugConfig)){
				File file = new File(resourcePath, "DEBUG_DataConfig.json");
				file.createNewFile();
				configuration.createConfigurationFile(file);
			}
		} catch (GeocodingException e){
			exception = e;
			logger.debug(e.getMessage(), e);
		} catch (Exception e){
			logger.debug(e.getMessage(), e);
		}
        // The interactive geocoder is set up independently of the main geocoder, so a failure
        // above does not prevent it. A GeocodingException here rethrows the main geocoder's error
        // only when one was recorded.
        try{
        	if (configuration.getCountryPropertiesInteractive() != null && configuration.getCountryPropertiesInteractive().size() > 0){
	        	Preferences preferences = GeocoderPreferencesFactory.getDefaultInteractivePreferences(configuration);
	    		interactiveGeocoder = context.getInteractive(preferences, configuration);
	    		geocodeServiceAPI.setInteractiveGeocodingAPI(interactiveGeocoder);
        	}
        } catch (GeocodingException e){
			logger.debug(e.getMessage(), e);
			if (exception != null){
				throw exception;
			}
		} catch (Exception e){
			logger.debug(e.getMessage(), e);
        }
		// Configuration fails only when neither geocoder was built. In that case the main
		// geocoder's error is preferred over the generic message.
		if (geocoder == null && interactiveGeocoder == null) {
			if (exception != null){
				logger.error(exception.getMessage(), exception);
				throw exception;
			}
			logger.error("Invalid configuration: {}", configuration);
			throw new GeocodingException("Invalid configuration", ExceptionCode.INVALID_CONFIGURATION);
        }
		try {
			// The adapters hold the configuration statically, and a failure here is only logged.
			DtoAdapter.setConfiguration(configuration);
			GeocodeAdapter.setConfiguration(configuration);
		} catch (Exception e){
			logger.debug(e.getMessage(), e);
		}
        try {
            geoCountryLicenseMap = LicenseUtils.initLicenseMap(configuration, false);
        } catch (com.pb.spectrum.globalgeocode.jar.util.GeocodingException e) {
            throw new GeocodingException(e.getMessage(), e);
        } catch (Exception e) {
            throw new GeocodingException();
        }
        logger.debug("Geo License map: {}", geoCountryLicenseMap);
        try {
        	// A failure to load interactive licenses is only logged, leaving the map from the
        	// previous call.
        	interactiveCountryLicenseMap = LicenseUtils.initLicenseMap(configuration, true);                    	
        } catch (com.pb.spectrum.globalgeocode.jar.util.GeocodingException e) {
        	logger.debug(e.getMessage(), e);
        }
        logger.debug("Interactive license map: {}", interactiveCountryLicenseMap);
	}

	/**
	 * Geocodes multiple addresses.
	 * @param request the geocode request
	 * @return the list of geocode service response objects
	 * @throws GeocodingException on errors
	 */
	private List<com.mapinfo.geocode.service.GeocodeServiceResponse> geocodeMultiple(com.mapinfo.geocode.service.GeocodeRequest request) throws GeocodingException {
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		List<com.mapinfo.geocode.api.Address> addresses = request.getAddresses();
		// An empty address list is rejected before the geocoder is called.
		if (addresses.isEmpty()){
			throw new GeocodingException("Address information missing", ExceptionCode.INVALID_CLIENT_INPUT);
		}
		List<Response> list =  geocoder.geocodeMultiple(request.getType(), addresses, request.getPreferences());
		List<com.mapinfo.geocode.service.GeocodeServiceResponse> responses = new ArrayList<com.mapinfo.geocode.service.GeocodeServiceResponse>();
		for (Response response : list) {
			responses.add(new com.mapinfo.geocode.service.GeocodeServiceResponse(response));
		}
		return responses;
	}

	/**
	 * Reverse geocodes a point.
	 * @param request the reverse geocode request
	 * @return the service response
	 * @throws GeocodingException on errors
	 */
	private com.mapinfo.geocode.service.GeocodeServiceResponse reverseGeocode(com.mapinfo.geocode.service.ReverseGeocodeRequest request) throws GeocodingException {
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		List<Points> locations = request.getPoints();
		if (locations.size() == 0){
			throw new GeocodingException("Location information missing", ExceptionCode.INVALID_CLIENT_INPUT);
		}
		Points geoLocation = locations.get(0);
		Response response = geocoder.reverseGeocode(geoLocation.getPoint(), geoLocation.getCountry(), request.getPreferences());
		return new com.mapinfo.geocode.service.GeocodeServiceResponse(response);
	}

	/**
	 * Reverse geocodes multiple points.
	 * @param request the reverse geocode request
	 * @return the list of service responses
	 * @throws GeocodingException on errors
	 */
	private List<com.mapinfo.geocode.service.GeocodeServiceResponse> reverseGeocodeMultiple(com.mapinfo.geocode.service.ReverseGeocodeRequest request) throws GeocodingException {
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		List<Points> locations = request.getPoints();
		if (locations.isEmpty()){
			throw new GeocodingException("Locations information missing", ExceptionCode.INVALID_CLIENT_INPUT);
		}
		List<Response> list = geocoder.reverseGeocodeMultiple(locations, request.getPreferences());
		List<com.mapinfo.geocode.service.GeocodeServiceResponse> responses = new ArrayList<com.mapinfo.geocode.service.GeocodeServiceResponse>();
		for (Response response : list) {
			responses.add(new com.mapinfo.geocode.service.GeocodeServiceResponse(response));
		}
		return responses;
	}

	 /**
	  * Returns world geocoder capabilities.
	 * @param request the capabilities request
	 * @return the capabilities
	 * @throws GeocodingException on errors
	 */
	private CapabilitiesResponse getCapabilities(com.mapinfo.geocode.service.CapabilitiesRequest request) throws GeocodingException {
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		// A null request asks for the capabilities of all countries and operations.
		if (request != null){
			return geocoder.getCapabilities(request.getCountry(), request.getOperationToDescribe());
		} else {
			return geocoder.getCapabilities();
		}
	}

    /**
     * Returns world geocoder dictionaries.
     * @param request the dictionary request, optionally limited to a country
     * @return dictionary response
     * @throws GeocodingException if no configuration found.
     */
	private com.mapinfo.geocode.service.ConfiguredDictionaryResponse getConfiguredDictionaries(com.mapinfo.geocode.service.ConfiguredDictionaryRequest request) throws GeocodingException {
		if (geocoder == null) {
            throw new GeocodingException("Data not available", ExceptionCode.INVALID_CONFIGURATION);
        }
		List<Dictionary> dicts = null;
		// A missing or empty country falls back to the full dictionary list below.
		if (request != null){
			 String country = request.getCountry();
			 if (country != null && !country.isEmpty() && geocoder != null){
				 dicts =  geocoder.getConfiguredDictionaries(country);
			 }
		}
		if (dicts == null && geocoder != null){
			dicts = geocoder.getConfiguredDictionaries();
		}
		com.mapinfo.geocode.service.ConfiguredDictionaryResponse response = new com.mapinfo.geocode.service.ConfiguredDictionaryResponse();
		response.setDictionaryList(dicts);
		return response;
	}

    /**
     * Gets list of output fields.
     * <p/>
     * All the return fields read from the resource path are listed,
     * each typed as a string.
     */
	
	@Override
    public Field[] getOutputFields() throws GeocodingException {
    	List<Field> fields = new ArrayList<Field>();
		try {
			// Every configured return field is exposed under its external name and typed as a
			// string.
			List<ReturnField> returnFields = ReturnFieldsWrapper.getInstance(resourcePath).getReturnFields();
			for (ReturnField field : returnFields) {
				Field outputField = new Field(field.getExternalName());
				outputField.setType(new ConcreteFieldType("string"));
				fields.add(outputField);
			}
		} catch (IOException e) {
			throw new GeocodingException("An exception occurred while processing output metadata", e);
		}
    	// The array is sized exactly, so toArray fills it in place.
		return fields.toArray(new Field[fields.size()]);
    }

	/**
	 * Get Capabilities
	 *
	 * @param format the format
	 * @return the capabilities response
	 * @throws GeocodingException the geocoding exception
	 */
	public com.mapinfo.arcgis.rest.CapabilitiesResponse getCapabilities(String format) throws GeocodingException {
		return GeocodeAdapter.getCapabilities();
	}
	
	/**
	 * Returns ArcGIS style suggestions.
	 */
	public SuggestResponse suggest(SuggestParams params) throws GeocodingException {
		return GeocodeAdapter.suggest(params, geocodeServiceAPI);
	}
	
    /**
     * Performs an ArcGIS style reverse geocode.
     */	
	public ReverseResponse reverseGeocode(ReverseParams params) {
		return GeocodeAdapter.reverseGeocode(params, geocodeServiceAPI);
	}

	/**
	 * Returns ArcGIS style address candidates.
	 */
	public CandidateResponse findAddressCandidates(FindAddressParams params) throws GeocodingException {
		return GeocodeAdapter.findAddressCandidates(params, geocodeServiceAPI);
	}

	/**
	 * Performs an ArcGIS style batch geocode.
	 */
	public CandidateResponseBatch geocodeAddresses(GeocodeAddressParams params) throws GeocodingException {
		return GeocodeAdapter.geocodeAddresses(params, geocodeServiceAPI);
	}
	
	/**
	 * Returns the default geocoding preferences.
	 */
	public Preferences getDefaultPreferences(){
		return DtoAdapter.getDefaultPreferences();
	}
	
	/**
	 * Returns the default interactive geocoding preferences.
	 */
	public Preferences getDefaultInteractivePreferences(){
		return DtoAdapter.getDefaultPreferencesInteractive();
	}
}
