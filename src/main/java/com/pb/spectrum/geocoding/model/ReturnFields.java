/*
 * Bean that Jackson fills from the return-field JSON file: a map of group id to group name, plus
 * the flat list of fields that name their group by id.
 */
package com.pb.spectrum.geocoding.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ReturnFields implements Serializable{

	/**
	 * Keys are group ids and values are display names; the wrapper indexes fields by the values.
	 */
	private Map<String, String> customFieldGroups;
	private List<ReturnField> customReturnFields;

	public Map<String, String> getCustomFieldGroups() {
		return customFieldGroups;
	}
	public void setCustomFieldGroups(Map<String, String> customFieldGroups) {
		this.customFieldGroups = customFieldGroups;
	}
	public List<ReturnField> getCustomReturnFields() {
		return customReturnFields;
	}
	public void setCustomReturnFields(List<ReturnField> customReturnFields) {
		this.customReturnFields = customReturnFields;
	}

}
