package com.valviTec.commons.constants.lib;

/**
 * Base class to implement a strictly-typed integer enumerated type.
 */
public abstract class IntegerEnum<T extends IntegerEnum<T>> extends GenericEnum<T, Integer> {

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Constructor                         *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Protected Constructor for an IntegerEnum instance. To implement an IntegerEnum, override this constructor in the derived
	 * class. No public constructor(s) should be defined.
	 * 
	 * @param id the ID Value to attach to this IntegerEnum object. It must be unique per IntegerEnum class, or an IllegalArgumentException will be thrown.
	 * @throws IllegalArgumentException if the given ID value violates the class rules or is not unique within the IntegerEnum type.
	 */
	protected IntegerEnum(int id) {
		// The int is boxed to Integer, and GenericEnum checks uniqueness per concrete class.
		super(id);
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Required Derived Class Methods      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on
	@Override
	protected final String getIllegalIdErrorMessage() {
		// This is never consulted, since isValidId never fails.
		return null; // Cannot be invalid.
	}

	@Override
	protected final boolean isValidId(Integer newId) {
		// Every int is accepted, including negatives and zero; final keeps subclasses from
		// narrowing this.
		return true; // Cannot be invalid.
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
	public final int compareTo(T o) {
		if (o == null) {
			return 1;
		} else {
			// Integer.compareTo orders by numeric value without overflow, so Integer.MIN_VALUE
			// sorts before Integer.MAX_VALUE.
			return id.compareTo(o.id);
		}
	}

}
