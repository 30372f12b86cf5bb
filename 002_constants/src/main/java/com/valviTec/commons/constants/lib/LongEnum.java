package com.valviTec.commons.constants.lib;

/**
 * Base class to implement a strictly-typed long enumerated type.
 */
public abstract class LongEnum<T extends LongEnum<T>> extends GenericEnum<T, Long>
implements JDBCCompatibleType {

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Constructor                         *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Protected Constructor for a LongEnum instance. To implement a LongEnum, override this constructor in the derived
	 * class. No public constructor(s) should be defined.
	 * 
	 * @param id the ID Value to attach to this LongEnum object. It must be unique per LongEnum class, or an IllegalArgumentException will be thrown.
	 * @throws IllegalArgumentException if the given ID value violates the class rules or is not unique within the LongEnum type.
	 */
	protected LongEnum(long id) {
		// Validation happens in GenericEnum before registration, so a rejected ID is never
		// registered.
		super(id);
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Required Derived Class Methods      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	@Override
	protected final String getIllegalIdErrorMessage() {
		return "ID value must be greater than or equal to zero (0).";
	}

	@Override
	protected final boolean isValidId(Long newId) {
		// Zero and above are accepted; for example, LongEnum(-1) throws IllegalArgumentException
		// with the message above.
		return (newId != null) && newId >= 0;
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
			// Instances are ordered by numeric ID, and a null argument sorts first.
			return id.compareTo(o.id);
		}
	}

	/*
	 * JDBCCompatibleType interface implementation
	 */
	@Override
	public final Long getJDBCValue() {
		// This returns the boxed ID, which is never null after construction and suits setLong.
		return this.getValue();
	}

}
