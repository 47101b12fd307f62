package com.mapinfo.geocode.api;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host geocoding library's description of what a candidate returns.
 */
public class ReturnFieldsDescriptor {
	private Set<String> keysOfCustomFieldsToReturn = new HashSet<>();
	private boolean returnMatchDescriptor;
	private boolean returnStreetAddressFields;
	private boolean returnUnitInformation;
	private boolean returnAllCustomFields;

	public Set<String> getKeysOfCustomFieldsToReturn() {
		return keysOfCustomFieldsToReturn;
	}

	public void setKeysOfCustomFieldsToReturn(Set<String> keysOfCustomFieldsToReturn) {
		this.keysOfCustomFieldsToReturn = keysOfCustomFieldsToReturn;
	}

	public boolean isReturnMatchDescriptor() {
		return returnMatchDescriptor;
	}

	public void setReturnMatchDescriptor(boolean returnMatchDescriptor) {
		this.returnMatchDescriptor = returnMatchDescriptor;
	}

	public boolean isReturnStreetAddressFields() {
		return returnStreetAddressFields;
	}

	public void setReturnStreetAddressFields(boolean returnStreetAddressFields) {
		this.returnStreetAddressFields = returnStreetAddressFields;
	}

	public boolean isReturnUnitInformation() {
		return returnUnitInformation;
	}

	public void setReturnUnitInformation(boolean returnUnitInformation) {
		this.returnUnitInformation = returnUnitInformation;
	}

	public boolean isReturnAllCustomFields() {
		return returnAllCustomFields;
	}

	public void setReturnAllCustomFields(boolean returnAllCustomFields) {
		this.returnAllCustomFields = returnAllCustomFields;
	}
}
