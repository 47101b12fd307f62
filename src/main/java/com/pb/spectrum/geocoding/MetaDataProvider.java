package com.pb.spectrum.geocoding;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.geocoding.config.api.GeocodingConfiguration;
import com.pb.spectrum.geocoding.model.MetaData;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the metadata.json of each dataset folder that the configuration names.
 */
public class MetaDataProvider {

	private final GeocodingConfiguration configuration;

	/**
	 * Creates a provider over the configuration's datasets.
	 */
	public MetaDataProvider(GeocodingConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Returns one metadata for each geocoding dataset folder.
	 */
	public List<MetaData> getMetaDataGeocoding() throws IOException {
		return read(configuration.getCountryProperties());
	}

	/**
	 * Returns one metadata for each interactive dataset folder.
	 */
	public List<MetaData> getMetaDataInteractive() throws IOException {
		return read(configuration.getCountryPropertiesInteractive());
	}

	private static List<MetaData> read(Map<String, List<String>> countryFolders) throws IOException {
		// A folder listed under several countries is read only once. Results keep the order in
		// which folders are first seen.
		Set<String> folders = new LinkedHashSet<>();
		// A configuration without this map gives an empty list rather than a failure.
		if (countryFolders != null) {
			countryFolders.values().forEach(folders::addAll);
		}
		ObjectMapper mapper = new ObjectMapper();
		List<MetaData> metaDatas = new ArrayList<>();
		for (String folder : folders) {
			Path location = Paths.get(folder);
			// A missing or unreadable metadata.json in any folder stops the whole read with an
			// IOException.
			MetaData metaData = mapper.readValue(location.resolve("metadata.json").toFile(), MetaData.class);
			// location is ignored by Jackson, so it is set here from the folder that was read.
			metaData.setLocation(location);
			metaDatas.add(metaData);
		}
		return metaDatas;
	}
}
