/*
 * Builds licence maps with LicenseUtils.initLicenseMap from real files in a temporary folder: each
 * dataset is a folder holding a metadata.json, and a configuration file lists dataset paths per
 * country. Each test writes the datasets, then the configuration, and calls initLicenseMap with
 * false or true, checking which countries get entries, how codes from several datasets combine,
 * where classic datasets find their codes and when user data without codes fails.
 */
package com.pb.spectrum.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pb.geocoding.config.JsonConfigurationImpl;
import com.pb.geocoding.config.api.GeocodingConfiguration;
import com.pb.spectrum.globalgeocode.component.InternalLicense;
import com.pb.spectrum.globalgeocode.jar.util.GeocodingException;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence map rules of LicenseUtils over the datasets' metadata.
 */
class LicenseUtilsTest {

	/**
	 * JUnit gives each test a fresh folder, so one test's files never reach another.
	 */
	@TempDir
	Path dir;

	/** Writes a dataset folder with the given metadata and returns its path as JSON text. */
	String dataset(String name, String metadata) throws Exception {
		Path folder = Files.createDirectories(dir.resolve(name));
		Files.writeString(folder.resolve("metadata.json"), metadata);
		// The path is quoted so it can be placed in the configuration JSON as a string.
		return "\"" + folder + "\"";
	}

	GeocodingConfiguration configuration(String countryProperties) throws Exception {
		Path file = dir.resolve("config.json");
		// The same country map is written under both countryProperties and
		// countryPropertiesInteractive, so any difference between modes comes from initLicenseMap
		// itself.
		Files.writeString(file, "{\"countryProperties\": " + countryProperties + ", \"countryPropertiesInteractive\": " + countryProperties + "}");
		return new JsonConfigurationImpl(file.toFile());
	}

	@Test
	void worldDataCountsOnlyUnderItsFirstCountryAndOtherDataUnderEach() throws Exception {
		String world = dataset("xwg", "{\"description\": \"World\", \"countries\": [\"XWG\", \"FRA\"], \"licenseCodes\": [\"W\"]}");
		String north = dataset("na", "{\"description\": \"North America\", \"countries\": [\"CAN\", \"MEX\"], \"licenseCodes\": [\"N\"], \"ultraLicenseCode\": \"U1\"}");
		String more = dataset("can", "{\"description\": \"Canada\", \"countries\": [\"CAN\"], \"licenseCodes\": [\"C\"], \"ultraLicenseCode\": \"U2\"}");
		GeocodingConfiguration configuration = configuration("{\"XWG\": [" + world + "], \"CAN\": [" + north + ", " + more + "]}");
		HashMap<String, InternalLicense> map = LicenseUtils.initLicenseMap(configuration, false);
		// World data gives an entry only for its first country, XWG, not FRA, while North America
		// gives one for both CAN and MEX.
		assertEquals(Set.of("XWG", "CAN", "MEX"), map.keySet());
		// CAN's codes from two datasets are merged, and the later dataset's ultra code U2 replaces
		// U1.
		assertEquals("[C, N]", map.get("CAN").getLicenseList().stream().sorted().toList().toString());
		assertEquals("U2", map.get("CAN").getOverridingLicense());
		HashMap<String, InternalLicense> interactive = LicenseUtils.initLicenseMap(configuration, true);
		// In interactive mode MEX gets no entry.
		assertEquals(Set.of("XWG", "CAN"), interactive.keySet());
	}

	@Test
	void classicDatasetsTakeTheirLicencesFromJarManifests() throws Exception {
		// The classic metadata has no licenseCodes, so its codes come from the jar manifest's
		// License-Countries and License-Codes in the same folder.
		String classic = dataset("classic", "{\"description\": \"Classic\", \"countries\": [\"DEU\"]}");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("License-Countries", "DEU, AUT");
		manifest.getMainAttributes().putValue("License-Codes", "K1,K2");
		try (OutputStream out = Files.newOutputStream(dir.resolve("classic/data.jar")); JarOutputStream jar = new JarOutputStream(out, manifest)) {
			jar.flush();
		}
		HashMap<String, InternalLicense> map = LicenseUtils.initLicenseMap(configuration("{\"DEU\": [" + classic + "]}"), false);
		// License-Countries "DEU, AUT" is split despite its space, so AUT, with no configuration
		// entry of its own, gets both codes.
		assertEquals("[K1, K2]", map.get("AUT").getLicenseList().stream().sorted().toList().toString());
		assertEquals(2, map.get("DEU").getLicenseList().size());
	}

	@Test
	void userDataNeedsALicensedCountry() throws Exception {
		String licensed = dataset("usa", "{\"description\": \"Streets\", \"countries\": [\"USA\"], \"licenseCodes\": [\"S\"]}");
		String covered = dataset("ud1", "{\"description\": \"My User Data\", \"countries\": [\"USA\"]}");
		HashMap<String, InternalLicense> map = LicenseUtils.initLicenseMap(configuration("{\"USA\": [" + licensed + ", " + covered + "]}"), false);
		// User data without codes raises nothing when USA already has a licensed dataset, and adds
		// no entry.
		assertEquals(1, map.size());
		String uncovered = dataset("ud2", "{\"countries\": [\"CAN\"]}");
		String blank = dataset("ud3", "{\"description\": \"User Data\", \"countries\": [\"CAN\"]}");
		// A dataset with no description in an unlicensed country is accepted in interactive mode
		// and adds no entry.
		assertEquals(1, LicenseUtils.initLicenseMap(configuration("{\"USA\": [" + licensed + "], \"CAN\": [" + uncovered + "]}"), true).size());
		for (boolean interactive : new boolean[] {false, true}) {
			// A "User Data" dataset for unlicensed CAN fails in both modes, the message naming its
			// folder.
			GeocodingException e = assertThrows(GeocodingException.class,
					() -> LicenseUtils.initLicenseMap(configuration("{\"USA\": [" + licensed + "], \"CAN\": [" + blank + "]}"), interactive));
			assertEquals("No license code found for: " + dir.resolve("ud3"), e.getMessage());
		}
	}

	@Test
	void aMissingMetadataFileIsAGeocodingException() throws Exception {
		// A configured folder that does not exist gives a GeocodingException.
		GeocodingConfiguration configuration = configuration("{\"USA\": [\"" + dir.resolve("none") + "\"]}");
		assertThrows(GeocodingException.class, () -> LicenseUtils.initLicenseMap(configuration, false));
	}
}
