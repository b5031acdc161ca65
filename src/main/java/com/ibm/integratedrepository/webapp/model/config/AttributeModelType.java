/*
 * Enumerates the kinds of attribute values, each tied to a lowercase wire name. convertFrom maps a
 * stored name back to its constant, and toString returns the wire name, not the constant name.
 */
package com.ibm.integratedrepository.webapp.model.config;

import java.util.Objects;

public enum AttributeModelType {
	StringSingleLine("string_single_line"),
	StringMultiLines("string_multi_lines"),
	StringSingleSelection("string_single_selection"),
	StringMultiSelections("string_multi_selections"),
	StringWithCandidates("string_with_candidates"),
	Boolean("boolean"),
	URL("url"),
	Number("number"),
	Date("date"),
	;
	
	private String name = null;
	
	private AttributeModelType(String name) {
		this.name = name;			
	}

	public String getName() {
		return this.name;
	}
	
	@Override
	public String toString() {
		return this.getName();
	}
	
	/**
	 * Linear, case-sensitive match on the wire name: "boolean" gives Boolean, "Boolean" throws
	 * IllegalArgumentException, and null throws NullPointerException from requireNonNull.
	 */
	public static final AttributeModelType convertFrom(String name) throws IllegalArgumentException {
		Objects.requireNonNull(name);
		
		for (AttributeModelType type:values()) {
			if (type.getName().equals(name)) return type;
		}
		
		throw new IllegalArgumentException("unknown name = " + name);
	}
}
