/*
 * Exercises the locator-style calls of GeocodeService, which answer with maps of named values:
 * finding address candidates, batch geocoding, suggestions and reverse geocoding, plus the
 * capabilities they report. Each test runs on the sample configuration, reloaded before it from
 * the path GeocodeServiceTest holds.
 */
package com.pb.spectrum.geocoding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mapinfo.arcgis.rest.ReverseResponse;
import com.mapinfo.rest.FindAddressParams;
import com.mapinfo.rest.GeocodeAddressParams;
import com.mapinfo.rest.ReverseParams;
import com.mapinfo.rest.SuggestParams;
import com.pb.geocoding.config.JsonConfigurationImpl;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The locator-style calls and capabilities, through GeocodeService.
 */
class GeocodeServiceLocatorTest {

	GeocodeService service = (GeocodeService) GeocodeService.getInstance();

	@BeforeEach
	void configure() throws Exception {
		service.setGeocodingConfiguration(new JsonConfigurationImpl(new File(GeocodeServiceTest.SAMPLE)));
	}

	@Test
	void findAddressCandidatesGivesAddressLocationAndScore() throws Exception {
		FindAddressParams params = new FindAddressParams();
		params.setSingleLine("100 main st");
		params.setCountryCode("USA");
		// A limit of 1 keeps only the best candidate; raising it to 5 below returns both "100 Main
		// St" rows.
		params.setMaxLocations(1);
		List<Map<String, Object>> candidates = service.findAddressCandidates(params).getCandidates();
		assertEquals(1, candidates.size());
		assertEquals("100 MAIN ST, SPRINGFIELD, IL 62701", candidates.get(0).get("address"));
		// The location is a map of x and y as doubles, and an exact match scores the integer 100.
		assertEquals(Map.of("x", -89.6501, "y", 39.8017), candidates.get(0).get("location"));
		assertEquals(100, candidates.get(0).get("score"));
		params.setMaxLocations(5);
		assertEquals(2, service.findAddressCandidates(params).getCandidates().size());
		// Adding the town, state and postcode narrows the result to the Shelbyville row.
		params.setSingleLine("100 Main St, Shelbyville, IL 62565");
		assertEquals(List.of("100 MAIN ST, SHELBYVILLE, IL 62565"), service.findAddressCandidates(params).getCandidates().stream().map(candidate -> candidate.get("address")).collect(Collectors.toList()));
	}

	@Test
	void geocodeAddressesGivesOneResultForEachRecordInOrder() throws Exception {
		GeocodeAddressParams params = new GeocodeAddressParams();
		params.setSourceCountry("USA");
		// Three records in, three results out, in input order; each result's ResultID is its
		// record's index, and a record with no match still gets a result holding only that
		// ResultID.
		params.setAddresses(List.of(Map.of("SingleLine", "250 Oak Ave"), Map.of("SingleLine", "1 Nowhere"), Map.of("SingleLine", "17 elm st")));
		List<Map<String, Object>> locations = service.geocodeAddresses(params).getLocations();
		assertEquals(3, locations.size());
		assertEquals("250 OAK AVE, SPRINGFIELD, IL 62704", locations.get(0).get("address"));
		assertEquals(Map.of("ResultID", 1), locations.get(1));
		assertEquals(2, locations.get(2).get("ResultID"));
		assertTrue(((String) locations.get(2).get("address")).startsWith("17 ELM ST"));
	}

	@Test
	void suggestGivesAtMostTheMaximumOfSuggestions() throws Exception {
		SuggestParams params = new SuggestParams();
		params.setText("100 Main St, S");
		// A maximum of 1 caps suggestions, and each one pairs its text with the row's key as
		// magicKey; a maximum of 0 is not a cap of zero, since both rows come back.
		params.setMaxSuggestions(1);
		List<Map<String, Object>> suggestions = service.suggest(params).getSuggestions();
		assertEquals(List.of(Map.of("text", "100 MAIN ST, SPRINGFIELD, IL 62701", "magicKey", "P0001")), suggestions);
		params.setMaxSuggestions(0);
		assertEquals(2, service.suggest(params).getSuggestions().size());
	}

	@Test
	void reverseGeocodeGivesTheNearestAddressOrTheFailure() {
		ReverseParams params = new ReverseParams();
		// The location is one "x, y" string.
		params.setLocation("-88.7902, 39.4065");
		ReverseResponse response = service.reverseGeocode(params);
		assertNull(response.getError());
		assertEquals("17 ELM ST, SHELBYVILLE, IL 62565", response.getAddress().get("Match_addr"));
		assertEquals(-88.7901, response.getLocation().get("x"));
		// An unparseable location does not throw: the response carries an error beginning "Invalid
		// location:" followed by the input, and no address.
		params.setLocation("east of here");
		response = service.reverseGeocode(params);
		assertTrue(response.getError().startsWith("Invalid location: east of here"), response.getError());
		assertNull(response.getAddress());
	}

	@Test
	void capabilitiesNameTheConfiguredCountriesAndTheOperations() throws Exception {
		// Countries come from the configuration, and the operations are listed in this order.
		assertEquals(List.of("USA"), service.getCapabilities("json").getCountries());
		assertEquals(List.of("findAddressCandidates", "geocodeAddresses", "suggest", "reverseGeocode"), service.getCapabilities("json").getOperations());
	}
}
