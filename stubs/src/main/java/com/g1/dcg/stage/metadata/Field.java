package com.g1.dcg.stage.metadata;

/**
 * Stand-in for the host platform's field metadata: a named, typed output field.
 */
public class Field {
	private String name;
	private ConcreteFieldType type;

	public String getName() {
		return name;
	}

	public ConcreteFieldType getType() {
		return type;
	}

	public void setType(ConcreteFieldType type) {
		this.type = type;
	}

	/**
	 * Creates a field of the given name.
	 */
	public Field(String name) {
		this.name = name;
	}
}
