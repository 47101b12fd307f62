package com.mapinfo.dto;

import com.mapinfo.geocode.api.Key;
import java.util.List;

/**
 * Stand-in for the host geocoding service's key lookup request DTO: a key type by name, the keys
 * and the preferences.
 */
public class KeyLookupRequest {
	private String type;
	private List<Key> keys;
	private PreferencesDto preferences;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Key> getKeys() {
		return keys;
	}

	public void setKeys(List<Key> keys) {
		this.keys = keys;
	}

	public PreferencesDto getPreferences() {
		return preferences;
	}

	public void setPreferences(PreferencesDto preferences) {
		this.preferences = preferences;
	}
}
