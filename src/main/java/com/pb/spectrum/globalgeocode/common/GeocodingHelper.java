package com.pb.spectrum.globalgeocode.common;

import com.pb.spectrum.globalgeocode.component.InternalLicense;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers for classic datasets, whose licences stand in the manifests of their jars.
 */
public class GeocodingHelper {

	/**
	 * Adds the licence codes of each jar in the dataset folder to the entries of the countries its
	 * manifest names, creating an entry where none exists.
	 */
	public static void loadLicenseFromClassicJar(Path datasetFolder, HashMap<String, InternalLicense> countryLicenseMap) throws IOException {
		// Only jar files directly in the folder are read, not those in subfolders.
		try (DirectoryStream<Path> jars = Files.newDirectoryStream(datasetFolder, "*.jar")) {
			for (Path jar : jars) {
				try (JarFile jarFile = new JarFile(jar.toFile())) {
					Manifest manifest = jarFile.getManifest();
					// A jar without a manifest adds nothing.
					if (manifest == null) {
						continue;
					}
					Attributes attributes = manifest.getMainAttributes();
					String[] countries = StringUtils.split(attributes.getValue("License-Countries"), ',');
					String[] codes = StringUtils.split(attributes.getValue("License-Codes"), ',');
					// StringUtils.split gives null for a missing attribute. A jar that names only
					// countries, or only codes, is skipped.
					if (countries == null || codes == null) {
						continue;
					}
					for (String country : countries) {
						// Names are trimmed, so "USA, CAN" adds to the entry "CAN". Codes join any
						// set already there and never replace it.
						InternalLicense license = countryLicenseMap.computeIfAbsent(country.trim(), key -> new InternalLicense());
						// An entry made elsewhere may still have no set.
						if (license.getLicenseList() == null) {
							license.setLicenseList(new HashSet<String>());
						}
						for (String code : codes) {
							license.getLicenseList().add(code.trim());
						}
					}
				}
			}
		}
	}
}
