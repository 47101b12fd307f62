package com.g1.dcg.stage.metadata;

/**
 * Stand-in for the host platform's field type, named like "string".
 */
public class ConcreteFieldType {
	private String name;

	public String getName() {
		return name;
	}

	/**
	 * Creates the type of the given name.
	 */
	public ConcreteFieldType(String name) {
		this.name = name;
	}
}
