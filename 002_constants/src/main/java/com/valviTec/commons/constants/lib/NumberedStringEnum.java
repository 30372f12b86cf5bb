package com.valviTec.commons.constants.lib;

import java.util.HashMap;

/**
 * A GenericEnum with an associated numeric value and a String value, which
 * are intended be interchangeable or used to represent an equivalent element.
 * 
 * This class is intended to be used to represent an enumerated type that 
 * may have to be used for display purposes, as well as for purposes 
 * requiring a numeric value. It maintains the String value to instance 
 * mapping for all derived types.
 * 
 * The numeric enumeration and the string enumerated values are intended to mirror 
 * one another.
 */
public abstract class NumberedStringEnum<T extends NumberedStringEnum<T, U>, U extends Number>
extends GenericEnum<T, U> {

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Private Static Member Data          *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * A map of maps, mapping subclasses to a collection of N-E-S instances,
	 * wherein the key value is the String value, for fast fetching.
	 */
	private static HashMap<Class<? extends NumberedStringEnum<?, ?>>, HashMap<String, NumberedStringEnum<?, ?>>> classStringInstanceMap = null;

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Private/Protected Member Data       *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * The immutable String value assigned to this enumeration.
	 */
	private final String stringValue;

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Constructor                         *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Constructs a new NumberedStringEnum for the given numeric value (id), and
	 * the immutable stringValue.
	 * @param number The ID value: must be unique within the NumberedStringEnum
	 * subclass type, or an IllegalArgumentException is thrown.
	 * @param stringValue The immutable String value for this NumberedStringEnum.
	 */
	protected NumberedStringEnum(U number, String stringValue) {
		// super(number) runs first, so the numeric ID is validated and registered in GenericEnum
		// before the string value is checked.
		super(number);
		if (stringValue == null) {
			throw new IllegalArgumentException("stringValue cannot be null");
		}
		// Must be initialized before use
		initializeMap();
		// Check the static mapping for Class-level uniqueness of the stringValue
		HashMap<String, NumberedStringEnum<?, ?>> stringInstanceMap;
		// The outer map is guarded by the NumberedStringEnum class lock, which initializeMap and
		// valueOf also take. Each per-class map is guarded by a lock on the concrete class object.
		synchronized (NumberedStringEnum.class) {
			if (!classStringInstanceMap.containsKey(getClass())) {
				classStringInstanceMap.put((Class<? extends NumberedStringEnum<?, ?>>) getClass(), new HashMap<String, NumberedStringEnum<?, ?>>());
			}
			stringInstanceMap = classStringInstanceMap.get(getClass());
		}
		synchronized (getClass()) {
			// Strings must be unique within the exact runtime class; the same string in two
			// different subclasses is allowed.
			if (stringInstanceMap.containsKey(stringValue)) {
				throw new IllegalArgumentException(String.format("stringValue '%1$s' already exists for NumberedStringEnum class [ %2$s ]", stringValue, getClass().getName()));
			}
			stringInstanceMap.put(stringValue, this);
		}
		this.stringValue = stringValue;
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Properties                          *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Returns the immutable String value corresponding to this NumberedStringEnum
	 * value.
	 * @return the immutable String value for this NumberedStringEnum.
	 */
	public final String getStringValue() {
		return stringValue;
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Private Static Methods              *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Initializes the private static map for future string-value lookups.
	 */
	private final static synchronized void initializeMap() {
		// Lazy creation under the class lock ensures the map exists whichever of the constructor
		// or valueOf runs first.
		if (classStringInstanceMap == null) {
			classStringInstanceMap = new HashMap<Class<? extends NumberedStringEnum<?, ?>>, HashMap<String, NumberedStringEnum<?, ?>>>();
		}
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Static Methods                      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Gets a NumberedStringEnum which matches the given string value for the given NumberedStringEnum
	 * class type.
	 * Implementing class guidance:
	 * 1) use super(number, string) correctly, and the base class will prevent selection of non-unique strings (per class).
	 * 2) ensure that numeric values are unique for each enumerated value.
	 * @param forClass The NumberedStringEnum class to look in.
	 * @param stringValue The string value of the desired instance.
	 * @return The matching instance, or null if none is registered.
	 * @throws IllegalArgumentException if 'forClass' is null.
	 */
	@SuppressWarnings("unchecked")
	public final static <T> T valueOf(Class<T> forClass, String stringValue) {
		initializeMap();
		if (forClass == null) {
			throw new IllegalArgumentException("forClass cannot be null");
		}
		// Initializing forClass runs its static constants, so their strings are registered before
		// the lookup.
		try {
			// Force class initialization
			Class.forName(forClass.getName());
		} catch (ClassNotFoundException e) {
			// Will never happen.
		}
		HashMap<String, NumberedStringEnum<?, ?>> stringInstanceMap;
		synchronized (NumberedStringEnum.class) {
			stringInstanceMap = classStringInstanceMap.get(forClass);
		}
		synchronized (forClass) {
			if (stringInstanceMap != null) {
				// Null is returned for an unknown string, a null string, or a class with no
				// registered instances.
				return (T)stringInstanceMap.get(stringValue);
			} else {
				return null;
			}
		}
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
		// Any instance sorts after null.
		if (o == null) {
			return 1;
		} else {
			// Compare the numeric values as doubles first, treating a null value as 0.0.
			double thisDblVal = getValue() == null ? 0.0 : getValue().doubleValue();
			// Large longs can round to the same double, so 9007199254740993 and 9007199254740992
			// compare equal here and fall through to the string comparison.
			double otherDblVal = o.getValue() == null ? 0.0 : o.getValue().doubleValue();
			int numberCompareTo = thisDblVal == otherDblVal ? 0 : (thisDblVal < otherDblVal ? -1 : 1);
			// Ties on the number are broken by String.compareTo, which is case-sensitive.
			if (numberCompareTo != 0) {
				return numberCompareTo;
			}
			// Equal numeric values: compare the string values, with null being the smallest.
			if (this.stringValue == null) {
				// If the other string value is null, they are "equal". Otherwise, this returns less than the non-null string value.
				return o.getStringValue() == null ? 0 : -1;
			} else if (o.getStringValue() == null) {
				// This cannot be null: must be greater than other object
				return 1;
			}
			// Both string values are non-null, do the compare
			return this.stringValue.compareTo(o.getStringValue());
		}
	}

}
