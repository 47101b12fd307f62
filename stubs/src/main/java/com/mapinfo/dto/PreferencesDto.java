package com.mapinfo.dto;

import com.mapinfo.geocode.api.FieldsMatching;
import com.mapinfo.geocode.api.ReturnFieldsDescriptor;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host geocoding service's preferences as a plain, serialisable object; DtoAdapter
 * converts it to and from the engine's preferences.
 */
public class PreferencesDto {
	private int maxReturnedCandidates;
	private String matchMode;
	private String clientCoordSysName;
	private String clientLocale;
	private double distance;
	private String distanceUnits;
	private double cornerOffset;
	private String cornerOffsetUnits;
	private double streetOffset;
	private String streetOffsetUnits;
	private boolean fallbackToGeographic;
	private boolean fallbackToPostal;
	private boolean returnAllCandidateInfo;
	private List<String> preferredDictionaryOrder;
	private Map<String, String> customPreferences;
	private FieldsMatching mustMatchFields;
	private ReturnFieldsDescriptor returnFieldsDescriptor;
	private Double originX;
	private Double originY;

	public int getMaxReturnedCandidates() {
		return maxReturnedCandidates;
	}

	public void setMaxReturnedCandidates(int maxReturnedCandidates) {
		this.maxReturnedCandidates = maxReturnedCandidates;
	}

	public String getMatchMode() {
		return matchMode;
	}

	public void setMatchMode(String matchMode) {
		this.matchMode = matchMode;
	}

	public String getClientCoordSysName() {
		return clientCoordSysName;
	}

	public void setClientCoordSysName(String clientCoordSysName) {
		this.clientCoordSysName = clientCoordSysName;
	}

	public String getClientLocale() {
		return clientLocale;
	}

	public void setClientLocale(String clientLocale) {
		this.clientLocale = clientLocale;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getDistanceUnits() {
		return distanceUnits;
	}

	public void setDistanceUnits(String distanceUnits) {
		this.distanceUnits = distanceUnits;
	}

	public double getCornerOffset() {
		return cornerOffset;
	}

	public void setCornerOffset(double cornerOffset) {
		this.cornerOffset = cornerOffset;
	}

	public String getCornerOffsetUnits() {
		return cornerOffsetUnits;
	}

	public void setCornerOffsetUnits(String cornerOffsetUnits) {
		this.cornerOffsetUnits = cornerOffsetUnits;
	}

	public double getStreetOffset() {
		return streetOffset;
	}

	public void setStreetOffset(double streetOffset) {
		this.streetOffset = streetOffset;
	}

	public String getStreetOffsetUnits() {
		return streetOffsetUnits;
	}

	public void setStreetOffsetUnits(String streetOffsetUnits) {
		this.streetOffsetUnits = streetOffsetUnits;
	}

	public boolean isFallbackToGeographic() {
		return fallbackToGeographic;
	}

	public void setFallbackToGeographic(boolean fallbackToGeographic) {
		this.fallbackToGeographic = fallbackToGeographic;
	}

	public boolean isFallbackToPostal() {
		return fallbackToPostal;
	}

	public void setFallbackToPostal(boolean fallbackToPostal) {
		this.fallbackToPostal = fallbackToPostal;
	}

	public boolean isReturnAllCandidateInfo() {
		return returnAllCandidateInfo;
	}

	public void setReturnAllCandidateInfo(boolean returnAllCandidateInfo) {
		this.returnAllCandidateInfo = returnAllCandidateInfo;
	}

	public List<String> getPreferredDictionaryOrder() {
		return preferredDictionaryOrder;
	}

	public void setPreferredDictionaryOrder(List<String> preferredDictionaryOrder) {
		this.preferredDictionaryOrder = preferredDictionaryOrder;
	}

	public Map<String, String> getCustomPreferences() {
		return customPreferences;
	}

	public void setCustomPreferences(Map<String, String> customPreferences) {
		this.customPreferences = customPreferences;
	}

	public FieldsMatching getMustMatchFields() {
		return mustMatchFields;
	}

	public void setMustMatchFields(FieldsMatching mustMatchFields) {
		this.mustMatchFields = mustMatchFields;
	}

	public ReturnFieldsDescriptor getReturnFieldsDescriptor() {
		return returnFieldsDescriptor;
	}

	public void setReturnFieldsDescriptor(ReturnFieldsDescriptor returnFieldsDescriptor) {
		this.returnFieldsDescriptor = returnFieldsDescriptor;
	}

	public Double getOriginX() {
		return originX;
	}

	public void setOriginX(Double originX) {
		this.originX = originX;
	}

	public Double getOriginY() {
		return originY;
	}

	public void setOriginY(Double originY) {
		this.originY = originY;
	}
}
