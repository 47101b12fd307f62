/*
 * Exercises the request/response (DTO) forms of each job on GeocodeService against the sample
 * configuration that GeocodeServiceTest names; each test builds a request, calls the single form,
 * the "Multiple" form or both, and compares candidate identifiers. JUnit Jupiter creates a new
 * test instance for each method by default, so the field below fetches the shared instance again
 * and the @BeforeEach step reloads the sample before every test. This matters because the
 * capabilities test swaps the shared instance for one configured with interactive datasets only.
 * The static helpers build a USA address, preferences with a candidate limit, a point, and the
 * ordered identifiers of a response.
 */
package com.pb.spectrum.geocoding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.dto.CapabilitiesRequest;
import com.mapinfo.dto.ConfiguredDictionaryRequest;
import com.mapinfo.dto.DtoAdapter;
import com.mapinfo.dto.FindNearestRequest;
import com.mapinfo.dto.GeocodeRequest;
import com.mapinfo.dto.InteractiveRequest;
import com.mapinfo.dto.KeyLookupRequest;
import com.mapinfo.dto.PreferencesDto;
import com.mapinfo.dto.rest.GeocodeServiceResponse;
import com.mapinfo.dto.rest.ReverseGeocodeRequest;
import com.mapinfo.geocode.GeocodeAddress;
import com.mapinfo.geocode.GeocodingException;
import com.mapinfo.geocode.api.InteractiveMatchMode;
import com.mapinfo.geocode.api.Key;
import com.mapinfo.geocode.service.Points;
import com.mapinfo.midev.geometry.Point;
import com.pb.geocoding.config.JsonConfigurationImpl;
import com.pb.spectrum.utils.GeocodeUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The request/response (DTO) forms of the jobs, through GeocodeService.
 */
class GeocodeServiceDtoTest {

	/**
	 * The cast reaches the DTO methods, which GeocodeServiceTest shows are not reached through the
	 * Geocoder type it stores getInstance's result as.
	 */
	GeocodeService service = (GeocodeService) GeocodeService.getInstance();

	@BeforeEach
	void configure() throws Exception {
		// Reloading here undoes whatever an earlier test did to the shared instance's
		// configuration.
		service.setGeocodingConfiguration(new JsonConfigurationImpl(new File(GeocodeServiceTest.SAMPLE)));
	}

	static GeocodeAddress address(String mainAddressLine) {
		GeocodeAddress address = new GeocodeAddress();
		address.setMainAddressLine(mainAddressLine);
		address.setCountry("USA");
		return address;
	}

	/**
	 * Starts from the default preferences in DTO form and changes only the candidate limit, so
	 * every other preference keeps its default.
	 */
	static PreferencesDto maxCandidates(int max) {
		PreferencesDto preferences = DtoAdapter.toDto(DtoAdapter.getDefaultPreferences());
		preferences.setMaxReturnedCandidates(max);
		return preferences;
	}

	static Points point(double x, double y) {
		Points point = new Points();
		point.setPoint(new Point(x, y));
		return point;
	}

	/**
	 * Assertions compare ordered lists, so a change in candidate order fails them even when the
	 * same rows come back.
	 */
	static List<String> keys(GeocodeServiceResponse response) {
		return response.getCandidates().stream().map(candidate -> candidate.getIdentifier()).collect(Collectors.toList());
	}

	@Test
	void geocodeRestGivesOneResponseOrOneForEachAddress() throws Exception {
		GeocodeRequest request = new GeocodeRequest();
		request.setType("address");
		request.setAddresses(List.of(address("100 Main St"), address("17 Elm St")));
		request.setPreferences(maxCandidates(5));
		// The single form is expected to report 2 matches, P0001 then P0005, for the two
		// addresses, while the multiple form gives a separate response for each address; the
		// second, "17 Elm St", yields P0004.
		GeocodeServiceResponse response = service.geocodeRest(request);
		assertEquals(2, response.getTotalMatches());
		assertEquals(List.of("P0001", "P0005"), keys(response));
		List<GeocodeServiceResponse> responses = service.geocodeMultipleRest(request).getResponses();
		assertEquals(List.of("P0004"), keys(responses.get(1)));
		// With no preferences the defaults apply; the last test shows they limit candidates to 1,
		// so only one match is expected.
		request.setPreferences(null);
		assertEquals(1, service.geocodeRest(request).getTotalMatches());
		request.setAddresses(List.of());
		// An empty address list must fail with this message instead of giving an empty response.
		assertEquals("Address information missing", assertThrows(GeocodingException.class, () -> service.geocodeMultipleRest(request)).getMessage());
	}

	@Test
	void reverseGeocodeRestGivesTheNearestRowsOfEachPoint() throws Exception {
		ReverseGeocodeRequest request = new ReverseGeocodeRequest();
		request.setPoints(List.of(point(-89.6702, 39.7921), point(-88.7951, 39.4071)));
		// The single form yields P0003, the row GeocodeServiceTest finds at the first point's
		// coordinates; the multiple form gives one response for each point.
		assertEquals(List.of("P0003"), keys(service.reverseGeocodeRest(request)));
		List<GeocodeServiceResponse> responses = service.reverseGeocodeMultipleRest(request).getResponses();
		assertEquals(List.of("P0005"), keys(responses.get(1)));
		// Both forms must refuse an empty point list with the same message.
		request.setPoints(List.of());
		assertEquals("Location information missing", assertThrows(GeocodingException.class, () -> service.reverseGeocodeRest(request)).getMessage());
		assertEquals("Location information missing", assertThrows(GeocodingException.class, () -> service.reverseGeocodeMultipleRest(request)).getMessage());
	}

	@Test
	void interactiveSuggestsAndFindNearestNeedsTwoOrigins() throws Exception {
		InteractiveRequest interactive = new InteractiveRequest();
		interactive.setAddress(address("10"));
		// A bare "10" is expected to suggest these three rows in this order.
		assertEquals(List.of("P0001", "P0002", "P0005"), keys(service.interactive(interactive)));
		FindNearestRequest nearest = new FindNearestRequest();
		// Origins are one flat list of numbers; the single value below is refused with "Invalid
		// request", so at least two are needed.
		nearest.setOrigins(List.of(-89.6499, 39.8018, 7.0));
		nearest.setPreferences(maxCandidates(2));
		// With a limit of 2 the nearest two come back, P0002 before P0001.
		assertEquals(List.of("P0002", "P0001"), keys(service.findNearest(nearest)));
		nearest.setOrigins(List.of(-89.6499));
		assertEquals("Invalid request", assertThrows(GeocodingException.class, () -> service.findNearest(nearest)).getMessage());
	}

	@Test
	void keyLookupFindsTheFirstKeyOrEachKey() throws Exception {
		Key first = new Key();
		first.setValue("P0003");
		Key second = new Key();
		second.setValue("P0002");
		KeyLookupRequest request = new KeyLookupRequest();
		request.setType("PB_KEY");
		request.setKeys(List.of(first, second));
		// The single form answers only the first key, P0003 on OAK AVE; the multiple form gives
		// one response for each key, the second being P0002.
		assertEquals("OAK AVE", service.keyLookup(request).getCandidates().get(0).getStreetName());
		assertEquals(List.of("P0002"), keys(service.keyLookupMultiple(request).getResponses().get(1)));
	}

	@Test
	void dictionariesOfOneCountryOrAll() throws Exception {
		ConfiguredDictionaryRequest request = new ConfiguredDictionaryRequest();
		request.setCountry("CAN");
		// A country with no configured datasets gives an empty list rather than an error; an empty
		// country string then lists every country's dictionaries.
		assertTrue(service.getConfiguredDictionaries(request).getDictionaries().isEmpty());
		request.setCountry("");
		assertEquals("Illinois", service.getConfiguredDictionaries(request).getDictionaries().get(0).getRegion());
		// "USA" and null both give the sample's single dictionary.
		assertEquals(1, service.getConfiguredDictionariesRest("USA").getDictionaries().size());
		assertEquals(1, service.getConfiguredDictionariesRest(null).getDictionaries().size());
	}

	@Test
	void capabilitiesForACountryAndOperationOrAll(@TempDir Path dir) throws Exception {
		CapabilitiesRequest request = new CapabilitiesRequest();
		request.setCountry("USA");
		request.setOperationToDescribe("keyLookup");
		// Naming an operation narrows the operations to just that one.
		assertEquals(List.of("keyLookup"), service.getCapabilities(request).getOperations());
		assertEquals(List.of("USA"), service.getCapabilitiesRest("USA", null, null).getCountries());
		assertTrue(service.getCapabilitiesRest("FRA", null, null).getCountries().isEmpty());
		// A null request describes all five operations.
		assertEquals(5, service.getCapabilities((CapabilitiesRequest) null).getOperations().size());
		// a fresh host process with interactive datasets only: no main geocoder to describe them
		File file = dir.resolve("interactive.json").toFile();
		// Main datasets are empty and only interactive ones are configured.
		Files.writeString(file.toPath(), "{\"config.location\": \"src/main/resources\", \"countryProperties\": {}, "
				+ "\"countryPropertiesInteractive\": {\"USA\": [\"stubs/data/usa\"]}}");
		// Clears the shared static so getInstance starts a new instance; the next test's field and
		// @BeforeEach bring back the sample.
		GeocodeService.service = null;
		GeocodeService interactiveOnly = (GeocodeService) GeocodeService.getInstance();
		interactiveOnly.setGeocodingConfiguration(new JsonConfigurationImpl(file));
		// With no main geocoder, capabilities fail with "Data not available" instead of answering
		// empty.
		GeocodingException e = assertThrows(GeocodingException.class, () -> interactiveOnly.getCapabilities((CapabilitiesRequest) null));
		assertEquals("Data not available", e.getMessage());
	}

	@Test
	void defaultPreferencesAreTheConfigurationsAndSerialiseForTheLog() throws Exception {
		// The defaults come from the sample configuration: a candidate limit of 1 and the CLOSE
		// interactive match mode.
		assertEquals(1, service.getDefaultPreferences().getMaxReturnedCandidates());
		assertEquals(InteractiveMatchMode.CLOSE, service.getDefaultInteractivePreferences().getMatchMode());
		// The logged form is expected to be JSON, with the match mode written as its enum name.
		String json = GeocodeUtils.toString(DtoAdapter.toDto(service.getDefaultInteractivePreferences()));
		assertTrue(json.startsWith("{") && json.contains("\"matchMode\":\"CLOSE\""), json);
	}
}
