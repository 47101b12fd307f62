package com.mapinfo.geocode;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapinfo.geocode.api.Address;
import com.mapinfo.geocode.api.Candidate;
import com.mapinfo.geocode.api.CapabilitiesResponse;
import com.mapinfo.geocode.api.Dictionary;
import com.mapinfo.geocode.api.DistanceUnit;
import com.mapinfo.geocode.api.FieldsMatching;
import com.mapinfo.geocode.api.GeocodeType;
import com.mapinfo.geocode.api.GeocodingAPI;
import com.mapinfo.geocode.api.InteractiveGeocodingAPI;
import com.mapinfo.geocode.api.Key;
import com.mapinfo.geocode.api.KeyType;
import com.mapinfo.geocode.api.Preferences;
import com.mapinfo.geocode.api.Response;
import com.mapinfo.geocode.service.Points;
import com.mapinfo.midev.geometry.IPoint;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host's geocoding engine. It answers every call from the rows of the
 * addresses.csv of its dataset folders, and describes its dictionaries from their metadata.json.
 */
public class GeocodingEngine implements GeocodingAPI, InteractiveGeocodingAPI {

	/** The columns every addresses.csv holds; any other column is a custom field of its rows. */
	private static final List<String> COLUMNS = List.of("Key", "AddressNumber", "StreetName", "AreaName3", "AreaName1", "PostCode1", "X", "Y");
	/** The address fields a geocode matches, with the keys of their parsed input. */
	private static final Map<String, String> MATCHED = new LinkedHashMap<>();
	private static final List<String> OPERATIONS = List.of("geocode", "reverseGeocode", "keyLookup", "suggest", "findNearest");
	private static final double EARTH_RADIUS_METERS = 6371008.8;

	static {
		MATCHED.put("AddressNumber", "PARSED_INPUT_ADDRESS_NUMBER");
		MATCHED.put("StreetName", "PARSED_INPUT_STREET_NAME");
		MATCHED.put("AreaName3", "PARSED_INPUT_AREA_NAME_3");
		MATCHED.put("AreaName1", "PARSED_INPUT_AREA_NAME_1");
		MATCHED.put("PostCode1", "PARSED_INPUT_POST_CODE_1");
	}

	private final Preferences defaults;
	private final List<Map<String, String>> rows = new ArrayList<>();
	private final List<Dictionary> dictionaries = new ArrayList<>();

	/**
	 * Loads the dataset folders of each country.
	 *
	 * @throws GeocodingException INVALID_CONFIGURATION when a folder's files cannot be read
	 */
	public GeocodingEngine(Map<String, List<String>> countryFolders, Preferences defaults) throws GeocodingException {
		this.defaults = defaults;
		ObjectMapper mapper = new ObjectMapper();
		for (Map.Entry<String, List<String>> entry : countryFolders.entrySet()) {
			for (String folder : entry.getValue()) {
				Path path = Paths.get(folder);
				try {
					Map<String, Object> metadata = mapper.readValue(path.resolve("metadata.json").toFile(), new TypeReference<Map<String, Object>>() { });
					dictionaries.add(toDictionary(metadata, folder));
					List<String> lines = Files.readAllLines(path.resolve("addresses.csv"));
					String[] header = lines.get(0).split(",");
					for (String line : lines.subList(1, lines.size())) {
						if (StringUtils.isBlank(line)) {
							continue;
						}
						String[] values = line.split(",", -1);
						Map<String, String> row = new LinkedHashMap<>();
						for (int i = 0; i < header.length; i++) {
							row.put(header[i].trim(), i < values.length ? values[i].trim() : "");
						}
						row.put("Country", entry.getKey());
						row.put("Dictionary", folder);
						rows.add(row);
					}
				} catch (IOException | RuntimeException e) {
					throw new GeocodingException("Dataset cannot be read: " + folder, ExceptionCode.INVALID_CONFIGURATION, e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Dictionary toDictionary(Map<String, Object> metadata, String folder) {
		Dictionary dictionary = new Dictionary();
		dictionary.setDescription((String) metadata.get("description"));
		dictionary.setRegion((String) metadata.get("region"));
		dictionary.setSource((String) metadata.get("source"));
		dictionary.setVintage((String) metadata.get("vintage"));
		dictionary.setCustomDictionary(Boolean.TRUE.equals(metadata.get("customDictionary")));
		dictionary.setPath(folder);
		CountrySupport support = new CountrySupport();
		support.setSupportedCountries((List<String>) metadata.get("countries"));
		dictionary.setCountrySupportInformation(List.of(support));
		return dictionary;
	}

	@Override
	public Response geocode(GeocodeType type, Address address, Preferences preferences) throws GeocodingException {
		Preferences prefs = preferences != null ? preferences : defaults;
		Map<String, String> input = new LinkedHashMap<>();
		input.put("AddressNumber", address.getAddressNumber());
		input.put("StreetName", address.getStreetName());
		input.put("AreaName3", address.getAreaName3());
		input.put("AreaName1", address.getAreaName1());
		input.put("PostCode1", address.getPostCode1());
		String line = StringUtils.trimToEmpty(StringUtils.substringBefore(address.getMainAddressLine(), ","));
		Set<String> lastLine = words(StringUtils.defaultIfBlank(address.getAddressLastLine(), StringUtils.substringAfter(address.getMainAddressLine(), ",")));
		if (StringUtils.isAllEmpty(address.getAddressNumber(), address.getStreetName()) && !line.isEmpty()) {
			String number = StringUtils.substringBefore(line, " ");
			boolean numbered = StringUtils.isNumeric(number) && line.contains(" ");
			input.put("AddressNumber", numbered ? number : null);
			input.put("StreetName", numbered ? StringUtils.substringAfter(line, " ").trim() : line);
		}
		input.values().removeIf(StringUtils::isEmpty);
		List<Candidate> candidates = new ArrayList<>();
		if (!input.isEmpty()) {
			Predicate<Map<String, String>> matches = row -> input.entrySet().stream().allMatch(field -> field.getValue().equalsIgnoreCase(row.get(field.getKey())))
					&& words(row.get("AreaName3") + " " + row.get("AreaName1") + " " + row.get("PostCode1")).containsAll(lastLine);
			for (Map<String, String> row : limit(rows(address.getCountry()).filter(matches).collect(Collectors.toList()), prefs)) {
				Candidate candidate = toCandidate(row);
				candidate.setMatchedFields(matchedFields(input.keySet()));
				candidates.add(candidate);
			}
		}
		Response response = toResponse(candidates);
		if ("true".equalsIgnoreCase(prefs.getCustomPreferences().get("RETURN_PARSED_INPUT"))) {
			input.forEach((field, value) -> response.getCustomValues().put(MATCHED.get(field), value));
			if (StringUtils.isNotEmpty(address.getCountry())) {
				response.getCustomValues().put("PARSED_INPUT_COUNTRY", address.getCountry());
			}
		}
		return response;
	}

	@Override
	public List<Response> geocodeMultiple(GeocodeType type, List<Address> addresses, Preferences preferences) throws GeocodingException {
		List<Response> responses = new ArrayList<>();
		for (Address address : addresses) {
			responses.add(geocode(type, address, preferences));
		}
		return responses;
	}

	@Override
	public Response reverseGeocode(double x, double y, String coordSysName, String country, Preferences preferences) {
		return nearest(x, y, country, preferences);
	}

	@Override
	public Response reverseGeocode(IPoint point, String country, Preferences preferences) {
		return nearest(point.getX(), point.getY(), country, preferences);
	}

	@Override
	public List<Response> reverseGeocodeMultiple(List<Points> points, Preferences preferences) {
		return points.stream().map(point -> reverseGeocode(point.getPoint(), point.getCountry(), preferences)).collect(Collectors.toList());
	}

	@Override
	public Response findNearest(double x, double y, Preferences preferences) {
		return nearest(x, y, null, preferences);
	}

	@Override
	public Response keyLookup(KeyType type, Key key, Preferences preferences) {
		return toResponse(rows(key.getCountry()).filter(row -> row.get("Key").equals(key.getValue())).map(this::toCandidate).collect(Collectors.toList()));
	}

	@Override
	public List<Response> keyLookupMultiple(KeyType type, List<Key> keys, Preferences preferences) {
		return keys.stream().map(key -> keyLookup(type, key, preferences)).collect(Collectors.toList());
	}

	@Override
	public Response suggest(Address address, Preferences preferences) {
		String text = StringUtils.trimToEmpty(address.getMainAddressLine()).toLowerCase(Locale.ROOT);
		List<Map<String, String>> found = rows(address.getCountry())
				.filter(row -> (streetLine(row) + ", " + row.get("AreaName3")).toLowerCase(Locale.ROOT).startsWith(text))
				.collect(Collectors.toList());
		return toResponse(limit(found, preferences != null ? preferences : defaults).stream().map(this::toCandidate).collect(Collectors.toList()));
	}

	@Override
	public List<Dictionary> getConfiguredDictionaries() {
		return new ArrayList<>(dictionaries);
	}

	@Override
	public List<Dictionary> getConfiguredDictionaries(String country) {
		return dictionaries.stream().filter(dictionary -> dictionary.getCountrySupportInformation().get(0).getSupportedCountries().contains(country)).collect(Collectors.toList());
	}

	@Override
	public CapabilitiesResponse getCapabilities() {
		return getCapabilities(null, null);
	}

	@Override
	public CapabilitiesResponse getCapabilities(String country, String operation) {
		CapabilitiesResponse capabilities = new CapabilitiesResponse();
		capabilities.setCountries(rows(country).map(row -> row.get("Country")).distinct().collect(Collectors.toList()));
		capabilities.setOperations(OPERATIONS.stream().filter(name -> StringUtils.isEmpty(operation) || name.equalsIgnoreCase(operation)).collect(Collectors.toList()));
		return capabilities;
	}

	/**
	 * The rows nearest x, y first, within the preferences' distance where one is set.
	 */
	private Response nearest(double x, double y, String country, Preferences preferences) {
		Preferences prefs = preferences != null ? preferences : defaults;
		DistanceUnit unit = prefs.getDistanceUnits() != null ? prefs.getDistanceUnits() : DistanceUnit.METER;
		Map<Map<String, String>, Double> distances = new IdentityHashMap<>();
		rows(country).forEach(row -> distances.put(row, distance(x, y, row) / unit.meters()));
		List<Map<String, String>> found = distances.keySet().stream()
				.filter(row -> prefs.getDistance() <= 0 || distances.get(row) <= prefs.getDistance())
				.sorted(Comparator.comparing(distances::get)).collect(Collectors.toList());
		List<Candidate> candidates = new ArrayList<>();
		for (Map<String, String> row : limit(found, prefs)) {
			Candidate candidate = toCandidate(row);
			candidate.getAddress().getCustomFields().put("REVERSE_GEOCODE_DISTANCE", String.format(Locale.ROOT, "%.2f", distances.get(row)));
			candidate.getAddress().getCustomFields().put("REVERSE_GEOCODE_DISTANCE_UNIT", unit.name());
			candidates.add(candidate);
		}
		return toResponse(candidates);
	}

	/**
	 * The great-circle distance in meters from x, y (longitude, latitude) to a row's point.
	 */
	private static double distance(double x, double y, Map<String, String> row) {
		double lat1 = Math.toRadians(y);
		double lat2 = Math.toRadians(Double.parseDouble(row.get("Y")));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(Double.parseDouble(row.get("X")) - x);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private Stream<Map<String, String>> rows(String country) {
		return rows.stream().filter(row -> StringUtils.isEmpty(country) || country.equalsIgnoreCase(row.get("Country")));
	}

	/**
	 * At most the preferences' maximum of candidates; a maximum below one sets no limit.
	 */
	private static List<Map<String, String>> limit(List<Map<String, String>> found, Preferences preferences) {
		int max = preferences.getMaxReturnedCandidates();
		return max > 0 && found.size() > max ? found.subList(0, max) : found;
	}

	/**
	 * The words of a text, split at commas and spaces, in lower case.
	 */
	private static Set<String> words(String text) {
		return Stream.of(StringUtils.split(StringUtils.defaultString(text).toLowerCase(Locale.ROOT), ", ")).collect(Collectors.toSet());
	}

	private static String streetLine(Map<String, String> row) {
		return StringUtils.trim(StringUtils.defaultString(row.get("AddressNumber")) + " " + row.get("StreetName"));
	}

	private static FieldsMatching matchedFields(Set<String> fields) {
		FieldsMatching matched = new GeocodeMatchFields();
		matched.setMatchOnAddressNumber(fields.contains("AddressNumber"));
		matched.setMatchOnStreetName(fields.contains("StreetName"));
		matched.setMatchOnAllStreetFields(fields.contains("AddressNumber") && fields.contains("StreetName"));
		matched.setMatchOnAreaName3(fields.contains("AreaName3"));
		matched.setMatchOnAreaName1(fields.contains("AreaName1"));
		matched.setMatchOnPostCode1(fields.contains("PostCode1"));
		matched.setMatchOnInputFields(true);
		return matched;
	}

	private Candidate toCandidate(Map<String, String> row) {
		Candidate candidate = new Candidate();
		candidate.setAddressNumber(row.get("AddressNumber"));
		candidate.setStreetName(row.get("StreetName"));
		candidate.setAreaName3(row.get("AreaName3"));
		candidate.setAreaName1(row.get("AreaName1"));
		candidate.setPostCode1(row.get("PostCode1"));
		candidate.setCountry(row.get("Country"));
		candidate.setX(Double.valueOf(row.get("X")));
		candidate.setY(Double.valueOf(row.get("Y")));
		candidate.setIdentifier(row.get("Key"));
		candidate.setSourceDictionary(row.get("Dictionary"));
		String lastLine = row.get("AreaName3") + ", " + row.get("AreaName1") + " " + row.get("PostCode1");
		candidate.setFormattedStreetAddress(streetLine(row));
		candidate.setFormattedLocationAddress(lastLine);
		Address address = new GeocodeAddress();
		address.setMainAddressLine(streetLine(row));
		address.setAddressLastLine(lastLine);
		address.setCountry(row.get("Country"));
		Map<String, String> custom = new HashMap<>();
		row.forEach((column, value) -> {
			if (!COLUMNS.contains(column) && !"Country".equals(column) && !"Dictionary".equals(column)) {
				custom.put(column, value);
			}
		});
		custom.put("PB_KEY", row.get("Key"));
		address.setCustomFields(custom);
		candidate.setAddress(address);
		return candidate;
	}

	private static Response toResponse(List<Candidate> candidates) {
		Response response = new Response();
		response.setCandidates(candidates);
		response.setTotalMatches(candidates.size());
		return response;
	}
}
