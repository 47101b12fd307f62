/*
 * Checks ReturnFieldsWrapper's selection by comparing only the external names of the fields it
 * returns from an instance built on the src/main/resources path. Each test builds an options map,
 * picks a country and asserts on counts or names, so each option is tied to a fixed group size.
 */
package com.pb.spectrum.geocoding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.spectrum.geocoding.model.ReturnField;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Which return fields ReturnFieldsWrapper selects for the options and a country.
 */
class ReturnFieldsWrapperTest {

	/**
	 * Keeps the wrapper's order and reduces each ReturnField to its external name, so assertions
	 * can use plain strings.
	 */
	static List<String> names(Map<String, String> options, String country) throws Exception {
		List<ReturnField> fields = ReturnFieldsWrapper.getInstance("src/main/resources").getReturnFields(options, country);
		return fields.stream().map(ReturnField::getExternalName).collect(Collectors.toList());
	}

	@Test
	void keysSelectTheirGroupsAndBothOriginalPointKeysTheSharedGroup() throws Exception {
		// DPV adds its nine fields and NZLOriginalPoint a group of six, while "Nonsense" and the
		// empty entry between the two bars add nothing: 9 + 6 = 15.
		List<String> names = names(Map.of("returnedCustomFieldKeys", "DPV|Nonsense||NZLOriginalPoint"), "USA");
		assertEquals(9 + 6, names.size());
		// The six-field group is shared, so the NZL key also brings in AUS.UDOriginalLatitude, and
		// the USA country does not limit it.
		assertTrue(names.containsAll(List.of("USA.DPVConfirm", "AUS.UDOriginalLatitude", "NZL.OriginalLongitude")));
		assertEquals(6, names(Map.of("returnedCustomFieldKeys", "AUSOriginalPoint"), "AUS").size());
		// With no options nothing is selected.
		assertTrue(names(Map.of(), "USA").isEmpty());
	}

	@Test
	void allCandidateInfoGivesEveryFieldUnlessTheCountryOverridesIt() throws Exception {
		// returnAllCandidateInfo yields all 193 fields, which makes the DPV key redundant.
		assertEquals(193, names(Map.of("returnAllCandidateInfo", "true", "returnedCustomFieldKeys", "DPV"), "USA").size());
		// The option is read without regard to case ("TRUE"), but a USA override to false wins for
		// a USA request, leaving the nine DPV fields.
		assertEquals(9, names(Map.of("returnAllCandidateInfo", "TRUE", "returnedCustomFieldKeys", "DPV",
				"COUNTRY_OVERRIDES", "USA.returnAllCandidateInfo=false"), "USA").size());
		// Only the CAN pair applies to a CAN request, and the pair "x=y" for no country is
		// ignored.
		assertEquals(193, names(Map.of("COUNTRY_OVERRIDES", "x=y,CAN.returnAllCandidateInfo=true"), "CAN").size());
	}

	@Test
	void descriptorAndParsedAddressGroupsFollowTheirOptionsAndOverrides() throws Exception {
		List<String> names = names(Map.of("returnMatchDescriptor", "true", "returnAllCandidateInfo", "true"), "USA");
		// The match descriptor adds three fields that lie outside the 193.
		assertEquals(193 + 3, names.size());
		assertFalse(names(Map.of("returnMatchDescriptor", "true", "COUNTRY_OVERRIDES", "USA.returnMatchDescriptor=FALSE"), "USA").contains("USA.MatchCode"));
		// The override only applies to its own country, so a CAN request keeps USA.MatchCode,
		// prefix and all.
		assertTrue(names(Map.of("returnMatchDescriptor", "true", "COUNTRY_OVERRIDES", "USA.returnMatchDescriptor=FALSE"), "CAN").contains("USA.MatchCode"));
		assertEquals(16, names(Map.of("COUNTRY_OVERRIDES", "AUS.returnStreetAddressFields=true"), "AUS").size());
	}
}
