package com.valviTec.commons.constants.lib;

/**
 * Base class to implement a strictly-typed string enumerated type.
 */
public abstract class StringEnum<T extends StringEnum<T>>
extends GenericEnum<T, String> {
	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Constructor                         *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Protected Constructor for a StringEnum instance. To implement a StringEnum, override this constructor in the derived
	 * class. No public constructor(s) should be defined.
	 * 
	 * @param id the ID Value to attach to this StringEnum object. It must be unique per StringEnum class, or an IllegalArgumentException will be thrown.
	 * @throws IllegalArgumentException if the given ID value violates the class rules or is not unique within the StringEnum type.
	 */
	protected StringEnum(String id) {
		super(id);
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Required Derived Class Methods      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on
	@Override
	protected String getIllegalIdErrorMessage() {
		// Unlike in the numeric enums, these methods and compareTo are not final, so a subclass
		// may change the ID rules.
		return "ID value cannot be null or empty.";
	}

	@Override
	protected boolean isValidId(String newId) {
		// The empty string is rejected along with null, so every ID has at least one character.
		return (newId != null) && newId.length() > 0;
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Methods                      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/* 
	 * Java Comparable Implementation (Required)
	 */
	@Override
	public int compareTo(T o) {
		if (o == null) {
			return 1;
		} else {
			// String.compareTo orders by UTF-16 code units, so it is case-sensitive: "B" sorts
			// before "a".
			return id.compareTo(o.id);
		}
	}

}
