package com.pb.geocoding.config.api;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host configuration library's geocoding configuration.
 */
public interface GeocodingConfiguration {

	/**
	 * Returns a top-level value, such as "config.location".
	 */
	Object getConfig(String key);

	/**
	 * Returns each country's geocoding dataset folders.
	 */
	Map<String, List<String>> getCountryProperties();

	/**
	 * Returns each country's interactive dataset folders, or null.
	 */
	Map<String, List<String>> getCountryPropertiesInteractive();

	/**
	 * Writes the configuration to the file as JSON.
	 */
	void createConfigurationFile(File file) throws IOException;
}
