package com.pb.geocoding.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.geocoding.config.api.GeocodingConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host configuration library's configuration read from a JSON file:
 * {"config.location": ..., "countryProperties": {country: [folder, ...]},
 * "countryPropertiesInteractive": {...}}.
 */
public class JsonConfigurationImpl implements GeocodingConfiguration {

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private final Map<String, Object> values;

	/**
	 * Reads the configuration file.
	 */
	public JsonConfigurationImpl(File file) throws IOException {
		values = MAPPER.readValue(file, new TypeReference<Map<String, Object>>() { });
	}

	@Override
	public Object getConfig(String key) {
		return values.get(key);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, List<String>> getCountryProperties() {
		return (Map<String, List<String>>) values.get("countryProperties");
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<String, List<String>> getCountryPropertiesInteractive() {
		return (Map<String, List<String>>) values.get("countryPropertiesInteractive");
	}

	@Override
	public void createConfigurationFile(File file) throws IOException {
		MAPPER.writerWithDefaultPrettyPrinter().writeValue(file, values);
	}

	@Override
	public String toString() {
		try {
			return MAPPER.writeValueAsString(values);
		} catch (JsonProcessingException e) {
			return values.toString();
		}
	}
}
