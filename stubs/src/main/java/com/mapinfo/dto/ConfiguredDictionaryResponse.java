package com.mapinfo.dto;

import com.mapinfo.geocode.api.Dictionary;
import java.util.List;

/**
 * Stand-in for the host geocoding service's dictionary response DTO.
 */
public class ConfiguredDictionaryResponse {
	private List<Dictionary> dictionaries;

	public List<Dictionary> getDictionaries() {
		return dictionaries;
	}

	public void setDictionaries(List<Dictionary> dictionaries) {
		this.dictionaries = dictionaries;
	}
}
