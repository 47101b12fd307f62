/*
 * Drives the record jobs of the Geocoder interface as the host calls them, with HashMap input
 * records and option maps, through the shared GeocodeService reloaded before each test with the
 * sample configuration. It also checks that setting a configuration builds licence maps from
 * dataset metadata, refuses user data with no licence code and a configuration with no datasets,
 * and writes a debug copy when a system property asks. The config helper writes a one-row dataset
 * and a configuration of it into a temporary folder, so those tests do not rest on the sample's
 * data.
 */
package com.pb.spectrum.geocoding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.g1.dcg.stage.metadata.Field;
import com.mapinfo.geocode.GeocodingException;
import com.mapinfo.midev.geometry.Point;
import com.pb.geocoding.config.JsonConfigurationImpl;
import com.pb.spectrum.globalgeocode.component.DictionaryInfo;
import com.pb.spectrum.globalgeocode.component.Geocoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The record jobs, through GeocodeService as the host calls them, on the sample configuration.
 */
class GeocodeServiceTest {

	/**
	 * The other two test classes load this same sample configuration.
	 */
	static final String SAMPLE = "src/main/resources/JsonConfig.json";

	Geocoder service = GeocodeService.getInstance();

	@BeforeEach
	void configure() throws Exception {
		service.setGeocodingConfiguration(new JsonConfigurationImpl(new File(SAMPLE)));
	}

	/**
	 * Takes alternating keys and values: input("A", "1", "B", "2") gives {A=1, B=2}. The count
	 * must be even, since pairs[i + 1] is read for each key.
	 */
	static HashMap<String, Object> input(String... pairs) {
		HashMap<String, Object> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * Reuses input and casts each value back, which holds because every value passed in is a
	 * String.
	 */
	static HashMap<String, String> options(String... pairs) {
		HashMap<String, String> map = new HashMap<>();
		input(pairs).forEach((key, value) -> map.put(key, (String) value));
		return map;
	}

	/** Writes a dataset folder and a configuration of it, returning the configuration file. */
	static File config(Path dir, String metadata, String countryProperties) throws IOException {
		// The folder gets the metadata.json that MetaDataProvider reads from each configured
		// folder, and a CSV with one address row.
		Path data = Files.createDirectories(dir.resolve("data"));
		Files.writeString(data.resolve("metadata.json"), metadata);
		Files.writeString(data.resolve("addresses.csv"), "Key,AddressNumber,StreetName,AreaName3,AreaName1,PostCode1,X,Y\nK1,1,A ST,TOWN,ON,K0A,-75.7,45.4\n");
		File file = dir.resolve("config.json").toFile();
		// Each "UD" in the given country properties becomes this dataset folder's path, and
		// config.location is the temporary folder, where the debug test looks for its output.
		Files.writeString(file.toPath(), "{\"config.location\": \"" + dir + "\", \"countryProperties\": "
				+ countryProperties.replace("UD", data.toString()) + "}");
		return file;
	}

	@Test
	void configurationBuildsLicenceMapsFromDatasetMetadata() {
		// The sample's USA metadata is expected to give one licence code and a separate overriding
		// licence, for both geocoding and interactive maps.
		assertEquals("[USA-STREET]", service.getInternalLicenseMap().get("USA").getLicenseList().toString());
		assertEquals("USA-STREET-ULTRA", service.getInternalLicenseMap().get("USA").getOverridingLicense());
		assertEquals("[USA-STREET]", service.getInternalLicenseMapInteractive().get("USA").getLicenseList().toString());
	}

	@Test
	void userDataWithoutALicensedCountryIsRefused(@TempDir Path dir) throws Exception {
		// A "User Data" dataset for CAN with no licence codes, beside a licensed USA dataset, must
		// make setting the configuration fail.
		File file = config(dir, "{\"description\": \"User Data\", \"countries\": [\"CAN\"]}",
				"{\"USA\": [\"stubs/data/usa\"], \"CAN\": [\"UD\"]}");
		GeocodingException e = assertThrows(GeocodingException.class, () -> service.setGeocodingConfiguration(new JsonConfigurationImpl(file)));
		assertTrue(e.getMessage().startsWith("No license code found for: "), e.getMessage());
	}

	@Test
	void debugPropertyWritesTheEffectiveConfiguration(@TempDir Path dir) throws Exception {
		File file = config(dir, "{\"description\": \"Streets\", \"countries\": [\"CAN\"], \"licenseCodes\": [\"C1\"]}", "{\"CAN\": [\"UD\"]}");
		// Cleared in finally so later tests never run with it set, even if setting the
		// configuration throws.
		System.setProperty("DEBUG_GGS_CONFIG", "true");
		try {
			service.setGeocodingConfiguration(new JsonConfigurationImpl(file));
		} finally {
			System.clearProperty("DEBUG_GGS_CONFIG");
		}
		// The effective configuration is expected in the config.location folder, and the CAN
		// licence list comes from the metadata's licenseCodes.
		assertTrue(Files.readString(dir.resolve("DEBUG_DataConfig.json")).contains("countryProperties"));
		assertEquals("[C1]", service.getInternalLicenseMap().get("CAN").getLicenseList().toString());
	}

	@Test
	void configurationWithoutDatasetsIsRefused(@TempDir Path dir) throws Exception {
		File file = dir.resolve("empty.json").toFile();
		Files.writeString(file.toPath(), "{\"config.location\": \"src/main/resources\", \"countryProperties\": {}}");
		// a new host process: the shared instance keeps the geocoders of an earlier configuration
		GeocodeService.service = null;
		Geocoder fresh = GeocodeService.getInstance();
		GeocodingException e = assertThrows(GeocodingException.class, () -> fresh.setGeocodingConfiguration(new JsonConfigurationImpl(file)));
		// An empty countryProperties must be refused with exactly this message.
		assertEquals("Invalid configuration", e.getMessage());
	}

	@Test
	void geocodeReturnsCandidatesWithRequestedCustomFields() throws Exception {
		// " usa" with a leading space and lower case is expected to match USA. The DPV custom key
		// adds USA.DPVConfirm, and USA.MatchCode comes back too, but USA.CBSAName does not.
		HashMap[] results = service.geocode(input("MainAddressLine", "100 Main St", "Country", " usa"),
				options("geocodeType", "address", "maxReturnedCandidates", "5", "returnedCustomFieldKeys", "DPV", "returnMatchDescriptor", "true"));
		assertEquals(2, results.length);
		assertEquals("SPRINGFIELD", results[0].get("AreaName3"));
		assertEquals("Y", results[0].get("USA.DPVConfirm"));
		assertEquals("S80", results[0].get("USA.MatchCode"));
		assertEquals("true", results[0].get("MatchOnAddressNumber"));
		assertEquals("P0001", results[0].get("PBKey"));
		assertNull(results[0].get("USA.CBSAName"));
		// geocodeType matches in any case, and a last line restricts the match to one town.
		HashMap[] shelbyville = service.geocode(input("MainAddressLine", "100 Main St", "AddressLastLine", "Shelbyville, IL 62565", "Country", "USA"), options("geocodeType", "ADDRESS"));
		assertEquals(1, shelbyville.length);
		assertEquals("SHELBYVILLE", shelbyville[0].get("AreaName3"));
	}

	@Test
	void geocodeReturnsAllCandidateInfoUnlessTheCountryOverridesIt() throws Exception {
		HashMap<String, Object> address = input("AddressNumber", "250", "StreetName", "oak ave", "Country", "USA");
		// returnAllCandidateInfo adds USA.CBSAName; below, a COUNTRY_OVERRIDES entry in the form
		// country.option=value turns it off for USA alone, while X is still returned as a String.
		assertEquals("Springfield IL", service.geocode(address, options("geocodeType", "ADDRESS", "returnAllCandidateInfo", "true"))[0].get("USA.CBSAName"));
		HashMap result = service.geocode(address, options("geocodeType", "ADDRESS", "returnAllCandidateInfo", "true", "COUNTRY_OVERRIDES", "USA.returnAllCandidateInfo=false"))[0];
		assertNull(result.get("USA.CBSAName"));
		assertEquals("-89.6702", result.get("X"));
	}

	@Test
	void geocodeReturnsTheParsedInput() throws Exception {
		// returnStreetAddressFields adds the parsed input under names ending in "Input", and a
		// failed match with Status "F" still carries them.
		HashMap result = service.geocode(input("MainAddressLine", "17 Elm St", "Country", "USA"), options("geocodeType", "ADDRESS", "returnStreetAddressFields", "true"))[0];
		assertEquals("17", result.get("AddressNumberInput"));
		assertEquals("Elm St", result.get("StreetNameInput"));
		HashMap failed = service.geocode(input("MainAddressLine", "9 Nowhere Rd", "Country", "USA"), options("geocodeType", "ADDRESS", "returnStreetAddressFields", "true"))[0];
		assertEquals("F", failed.get("Status"));
		assertEquals("Nowhere Rd", failed.get("StreetNameInput"));
	}

	@Test
	void geocodeRefusesAMissingOrUnknownGeocodeType() {
		// Both a missing and an unknown geocodeType must throw rather than fall back to a default.
		assertThrows(GeocodingException.class, () -> service.geocode(input("MainAddressLine", "17 Elm St"), options()));
		assertThrows(GeocodingException.class, () -> service.geocode(input("MainAddressLine", "17 Elm St"), options("geocodeType", "PLANET")));
	}

	@Test
	void reverseGeocodeReturnsTheNearestRows() throws Exception {
		// X and Y arrive as strings with a lower-case country, and the limit of 2 yields the two
		// nearest rows. The distance comes back as a String in METER, under 20 for this nearby
		// point.
		HashMap[] results = service.reverseGeocode(input("X", "-88.7902", "Y", "39.4065", "Country", "usa"), options("maxReturnedCandidates", "2"));
		assertEquals(2, results.length);
		assertEquals("17", results[0].get("AddressNumber"));
		assertEquals("METER", results[0].get("ReverseGeocodeDistanceUnit"));
		assertTrue(Double.parseDouble((String) results[0].get("ReverseGeocodeDistance")) < 20);
		// A Point under "Location", with no country, works in place of X and Y.
		HashMap<String, Object> located = new HashMap<>();
		located.put("Location", new Point(-89.6702, 39.7921));
		assertEquals("P0003", service.reverseGeocode(located, options())[0].get("PBKey"));
	}

	@Test
	void interactiveSuggestsCompletions() throws Exception {
		// A partial line "100 main st, s" is expected to complete to both Main St rows,
		// Shelbyville second.
		HashMap[] results = service.interactive(input("MainAddressLine", "100 main st, s"), options("maxReturnedCandidates", "5"));
		assertEquals(2, results.length);
		assertEquals("SHELBYVILLE", results[1].get("AreaName3"));
	}

	@Test
	void keyLookupFindsTheKeyAndRefusesAnUnknownKeyType() throws Exception {
		// KeyType matches in any case; an unknown type must fail with a message naming it.
		HashMap<String, String> key = options("Key", "P0004", "KeyType", "pb_key", "Country", "USA");
		assertEquals("ELM ST", service.keyLookup(key, options())[0].get("StreetName"));
		key.put("KeyType", "POSTAL");
		GeocodingException e = assertThrows(GeocodingException.class, () -> service.keyLookup(key, options()));
		assertEquals("Invalid KeyType value: POSTAL", e.getMessage());
	}

	@Test
	void configuredDictionariesAreListedByCountry() throws Exception {
		HashMap<String, ArrayList<DictionaryInfo>> dictionaries = service.getConfiguredDictionaries();
		DictionaryInfo info = dictionaries.get("USA").get(0);
		// The dictionary keeps the path as written in the configuration, and its type is "AD", not
		// the custom "UD".
		assertEquals("stubs/data/usa", info.getPath());
		assertEquals("AD", info.getType());
		assertEquals("2026.12", info.getVintage());
	}

	@Test
	void outputFieldsListEachReturnFieldAsString() throws Exception {
		Field[] fields = service.getOutputFields();
		// The count is exact, so adding or removing a return field changes it; every field must
		// have a name, and USA.DPVConfirm must be typed "string".
		assertEquals(193, fields.length);
		assertTrue(Arrays.stream(fields).anyMatch(field -> field.getName().equals("USA.DPVConfirm") && field.getType().getName().equals("string")));
		assertFalse(Arrays.stream(fields).anyMatch(field -> field.getName() == null));
	}
}
