package com.mapinfo.geocode.service;

import com.mapinfo.geocode.api.Key;
import com.mapinfo.geocode.api.KeyType;
import com.mapinfo.geocode.api.Preferences;
import java.util.List;

/**
 * Stand-in for the host geocoding service's key lookup request.
 */
public class KeyLookupRequest {
	private KeyType type;
	private List<Key> keys;
	private Preferences preferences;

	public KeyType getType() {
		return type;
	}

	public void setType(KeyType type) {
		this.type = type;
	}

	public List<Key> getKeys() {
		return keys;
	}

	public void setKeys(List<Key> keys) {
		this.keys = keys;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}
}
