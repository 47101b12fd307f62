package com.pb.spectrum.geocoding.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One custom return field of the return field file: the engine's internal name ("ggs"), the name
 * the component writes it under ("ggm") and the id of its group.
 */
public class ReturnField implements Serializable {

	/**
	 * Has no annotation, so it is read from a key of the same name.
	 */
	private String groupId;
	/**
	 * The JSON keys are ggs and ggm. Renaming these fields does not change which keys are read.
	 */
	@JsonProperty("ggs")
	private String internalName;
	@JsonProperty("ggm")
	private String externalName;

	/**
	 * Returns the id of the field's group.
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * Returns the engine's name of the field.
	 */
	public String getInternalName() {
		return internalName;
	}

	/**
	 * Returns the output name of the field.
	 */
	public String getExternalName() {
		return externalName;
	}
}
