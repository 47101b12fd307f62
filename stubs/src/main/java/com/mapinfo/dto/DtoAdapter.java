package com.mapinfo.dto;

import com.mapinfo.dto.rest.ReverseGeocodeRequest;
import com.mapinfo.geocode.api.Address;
import com.mapinfo.geocode.api.CapabilitiesResponse;
import com.mapinfo.geocode.api.DefaultMatchMode;
import com.mapinfo.geocode.api.DistanceUnit;
import com.mapinfo.geocode.api.GeocodeType;
import com.mapinfo.geocode.api.InteractiveMatchMode;
import com.mapinfo.geocode.api.KeyType;
import com.mapinfo.geocode.api.Preferences;
import com.mapinfo.geocode.api.StandardMatchMode;
import com.mapinfo.geocode.api.USAMatchMode;
import com.mapinfo.geocode.service.GeocodeServiceResponse;
import com.mapinfo.geocode.util.GeocoderPreferencesFactory;
import com.mapinfo.geocode.util.GeocodeUtils;
import com.mapinfo.midev.geometry.IPoint;
import com.pb.geocoding.config.api.GeocodingConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * Stand-in for the host geocoding service's converter between its DTOs and the engine's types. It
 * keeps the configuration whose default preferences a request without preferences gets.
 */
public class DtoAdapter {

	private static GeocodingConfiguration configuration;

	/**
	 * Keeps the configuration for the default preferences.
	 */
	public static void setConfiguration(GeocodingConfiguration configuration) {
		DtoAdapter.configuration = configuration;
	}

	/**
	 * Returns the configuration's default geocoding preferences.
	 */
	public static Preferences getDefaultPreferences() {
		return GeocoderPreferencesFactory.getDefaultPreferences(configuration);
	}

	/**
	 * Returns the configuration's default interactive preferences.
	 */
	public static Preferences getDefaultPreferencesInteractive() {
		return GeocoderPreferencesFactory.getDefaultInteractivePreferences(configuration);
	}

	/**
	 * Converts a geocode request; a missing type is ADDRESS.
	 */
	public static com.mapinfo.geocode.service.GeocodeRequest fromDto(GeocodeRequest dto) {
		com.mapinfo.geocode.service.GeocodeRequest request = new com.mapinfo.geocode.service.GeocodeRequest();
		request.setType(dto.getType() == null ? GeocodeType.ADDRESS : GeocodeType.valueOf(dto.getType().toUpperCase(Locale.ROOT)));
		request.setAddresses(dto.getAddresses() == null ? new ArrayList<Address>() : new ArrayList<Address>(dto.getAddresses()));
		request.setPreferences(fromDto(dto.getPreferences()));
		return request;
	}

	/**
	 * Converts an interactive request; without preferences it gets the interactive defaults.
	 */
	public static com.mapinfo.geocode.service.InteractiveRequest fromDto(InteractiveRequest dto) {
		com.mapinfo.geocode.service.InteractiveRequest request = new com.mapinfo.geocode.service.InteractiveRequest();
		request.setAddress(dto.getAddress());
		request.setPreferences(dto.getPreferences() == null ? getDefaultPreferencesInteractive() : fromDto(dto.getPreferences()));
		return request;
	}

	/**
	 * Converts a key lookup request; a missing type is PB_KEY.
	 */
	public static com.mapinfo.geocode.service.KeyLookupRequest fromDto(KeyLookupRequest dto) {
		com.mapinfo.geocode.service.KeyLookupRequest request = new com.mapinfo.geocode.service.KeyLookupRequest();
		request.setType(dto.getType() == null ? KeyType.PB_KEY : KeyType.valueOf(dto.getType().toUpperCase(Locale.ROOT)));
		request.setKeys(dto.getKeys() == null ? new ArrayList<>() : dto.getKeys());
		request.setPreferences(fromDto(dto.getPreferences()));
		return request;
	}

	/**
	 * Converts a reverse geocode request.
	 */
	public static com.mapinfo.geocode.service.ReverseGeocodeRequest fromDto(ReverseGeocodeRequest dto) {
		com.mapinfo.geocode.service.ReverseGeocodeRequest request = new com.mapinfo.geocode.service.ReverseGeocodeRequest();
		request.setPoints(dto.getPoints() == null ? new ArrayList<>() : dto.getPoints());
		request.setPreferences(fromDto(dto.getPreferences()));
		return request;
	}

	/**
	 * Converts a capabilities request; null stays null, asking for all.
	 */
	public static com.mapinfo.geocode.service.CapabilitiesRequest fromDto(CapabilitiesRequest dto) {
		return dto;
	}

	/**
	 * Converts a dictionary request; null stays null, asking for all.
	 */
	public static com.mapinfo.geocode.service.ConfiguredDictionaryRequest fromDto(ConfiguredDictionaryRequest dto) {
		return dto;
	}

	/**
	 * Converts the engine's capabilities.
	 */
	public static GeocodeCapabilitiesResponse toDto(CapabilitiesResponse capabilities) {
		GeocodeCapabilitiesResponse dto = new GeocodeCapabilitiesResponse();
		dto.setCountries(capabilities.getCountries());
		dto.setOperations(capabilities.getOperations());
		return dto;
	}

	/**
	 * Converts a dictionary response.
	 */
	public static ConfiguredDictionaryResponse toDto(com.mapinfo.geocode.service.ConfiguredDictionaryResponse response) {
		ConfiguredDictionaryResponse dto = new ConfiguredDictionaryResponse();
		dto.setDictionaries(response.getDictionaryList());
		return dto;
	}

	/**
	 * Converts a service response to its REST form.
	 */
	public static com.mapinfo.dto.rest.GeocodeServiceResponse toRestDto(GeocodeServiceResponse response) {
		com.mapinfo.dto.rest.GeocodeServiceResponse dto = new com.mapinfo.dto.rest.GeocodeServiceResponse();
		dto.setTotalMatches(response.getResponse().getTotalMatches());
		dto.setCandidates(response.getResponse().getCandidates());
		return dto;
	}

	/**
	 * Converts preferences to their DTO.
	 */
	public static PreferencesDto toDto(Preferences preferences) {
		PreferencesDto dto = new PreferencesDto();
		dto.setMaxReturnedCandidates(preferences.getMaxReturnedCandidates());
		dto.setMatchMode(preferences.getMatchMode() == null ? null : preferences.getMatchMode().name());
		dto.setClientCoordSysName(preferences.getClientCoordSysName());
		dto.setClientLocale(preferences.getClientLocale() == null ? null : preferences.getClientLocale().toString());
		dto.setDistance(preferences.getDistance());
		dto.setDistanceUnits(name(preferences.getDistanceUnits()));
		dto.setCornerOffset(preferences.getCornerOffset());
		dto.setCornerOffsetUnits(name(preferences.getCornerOffsetUnits()));
		dto.setStreetOffset(preferences.getStreetOffset());
		dto.setStreetOffsetUnits(name(preferences.getStreetOffsetUnits()));
		dto.setFallbackToGeographic(preferences.isFallbackToGeographic());
		dto.setFallbackToPostal(preferences.isFallbackToPostal());
		dto.setReturnAllCandidateInfo(preferences.isReturnAllCandidateInfo());
		dto.setPreferredDictionaryOrder(preferences.getPreferredDictionaryOrder());
		dto.setCustomPreferences(preferences.getCustomPreferences());
		dto.setMustMatchFields(preferences.getMustMatchFields());
		dto.setReturnFieldsDescriptor(preferences.getReturnFieldsDescriptor());
		IPoint point = preferences.getPoint();
		dto.setOriginX(point == null ? null : point.getX());
		dto.setOriginY(point == null ? null : point.getY());
		return dto;
	}

	/**
	 * Converts a preferences DTO; null gives the default geocoding preferences.
	 */
	public static Preferences fromDto(PreferencesDto dto) {
		Preferences preferences = getDefaultPreferences();
		if (dto == null) {
			return preferences;
		}
		preferences.setMaxReturnedCandidates(dto.getMaxReturnedCandidates());
		preferences.setMatchMode(Stream.of(StandardMatchMode.values(), USAMatchMode.values(), InteractiveMatchMode.values(), DefaultMatchMode.values())
				.flatMap(Stream::of).filter(mode -> mode.name().equalsIgnoreCase(dto.getMatchMode())).findFirst().orElse(DefaultMatchMode.UNSPECIFIED));
		preferences.setClientCoordSysName(dto.getClientCoordSysName());
		preferences.setClientLocale(dto.getClientLocale() == null ? null : new Locale(dto.getClientLocale()));
		preferences.setDistance(dto.getDistance());
		preferences.setDistanceUnits(unit(dto.getDistanceUnits()));
		preferences.setCornerOffset(dto.getCornerOffset());
		preferences.setCornerOffsetUnits(unit(dto.getCornerOffsetUnits()));
		preferences.setStreetOffset(dto.getStreetOffset());
		preferences.setStreetOffsetUnits(unit(dto.getStreetOffsetUnits()));
		preferences.setFallbackToGeographic(dto.isFallbackToGeographic());
		preferences.setFallbackToPostal(dto.isFallbackToPostal());
		preferences.setReturnAllCandidateInfo(dto.isReturnAllCandidateInfo());
		preferences.setPreferredDictionaryOrder(dto.getPreferredDictionaryOrder());
		if (dto.getCustomPreferences() != null) {
			preferences.setCustomPreferences(new HashMap<>(dto.getCustomPreferences()));
		}
		if (dto.getMustMatchFields() != null) {
			preferences.setMustMatchFields(dto.getMustMatchFields());
		}
		if (dto.getReturnFieldsDescriptor() != null) {
			preferences.setReturnFieldsDescriptor(dto.getReturnFieldsDescriptor());
		}
		if (dto.getOriginX() != null && dto.getOriginY() != null) {
			preferences.setPoint(GeocodeUtils.getPointFromXY(dto.getOriginX(), dto.getOriginY(), dto.getClientCoordSysName()));
		}
		return preferences;
	}

	private static String name(DistanceUnit unit) {
		return unit == null ? null : unit.name();
	}

	private static DistanceUnit unit(String name) {
		return name == null ? DistanceUnit.METER : DistanceUnit.valueOf(name);
	}
}
