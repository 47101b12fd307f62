package com.mapinfo.geocode.service;

import com.mapinfo.geocode.api.Dictionary;
import java.util.List;

/**
 * Stand-in for the host geocoding service's dictionary response.
 */
public class ConfiguredDictionaryResponse {
	private List<Dictionary> dictionaryList;

	public List<Dictionary> getDictionaryList() {
		return dictionaryList;
	}

	public void setDictionaryList(List<Dictionary> dictionaryList) {
		this.dictionaryList = dictionaryList;
	}
}
