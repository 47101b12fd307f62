package com.mapinfo.geocode.api;

import com.mapinfo.geocode.GeocodeMatchFields;
import com.mapinfo.geocode.ReturnFields;
import com.mapinfo.midev.geometry.IPoint;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the host geocoding library's preferences: how the engine matches and what it returns.
 */
public class Preferences {
	private int maxReturnedCandidates = 1;
	private MatchMode matchMode = DefaultMatchMode.UNSPECIFIED;
	private String clientCoordSysName;
	private Locale clientLocale;
	private double distance;
	private DistanceUnit distanceUnits = DistanceUnit.METER;
	private double cornerOffset;
	private DistanceUnit cornerOffsetUnits = DistanceUnit.METER;
	private double streetOffset;
	private DistanceUnit streetOffsetUnits = DistanceUnit.METER;
	private boolean fallbackToGeographic;
	private boolean fallbackToPostal;
	private boolean returnAllCandidateInfo;
	private List<String> preferredDictionaryOrder;
	private Map<String, String> customPreferences = new HashMap<>();
	private FieldsMatching mustMatchFields = new GeocodeMatchFields();
	private ReturnFieldsDescriptor returnFieldsDescriptor = new ReturnFields();
	private IPoint point;

	public int getMaxReturnedCandidates() {
		return maxReturnedCandidates;
	}

	public void setMaxReturnedCandidates(int maxReturnedCandidates) {
		this.maxReturnedCandidates = maxReturnedCandidates;
	}

	public MatchMode getMatchMode() {
		return matchMode;
	}

	public void setMatchMode(MatchMode matchMode) {
		this.matchMode = matchMode;
	}

	public String getClientCoordSysName() {
		return clientCoordSysName;
	}

	public void setClientCoordSysName(String clientCoordSysName) {
		this.clientCoordSysName = clientCoordSysName;
	}

	public Locale getClientLocale() {
		return clientLocale;
	}

	public void setClientLocale(Locale clientLocale) {
		this.clientLocale = clientLocale;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public DistanceUnit getDistanceUnits() {
		return distanceUnits;
	}

	public void setDistanceUnits(DistanceUnit distanceUnits) {
		this.distanceUnits = distanceUnits;
	}

	public double getCornerOffset() {
		return cornerOffset;
	}

	public void setCornerOffset(double cornerOffset) {
		this.cornerOffset = cornerOffset;
	}

	public DistanceUnit getCornerOffsetUnits() {
		return cornerOffsetUnits;
	}

	public void setCornerOffsetUnits(DistanceUnit cornerOffsetUnits) {
		this.cornerOffsetUnits = cornerOffsetUnits;
	}

	public double getStreetOffset() {
		return streetOffset;
	}

	public void setStreetOffset(double streetOffset) {
		this.streetOffset = streetOffset;
	}

	public DistanceUnit getStreetOffsetUnits() {
		return streetOffsetUnits;
	}

	public void setStreetOffsetUnits(DistanceUnit streetOffsetUnits) {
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

	public IPoint getPoint() {
		return point;
	}

	public void setPoint(IPoint point) {
		this.point = point;
	}
}
