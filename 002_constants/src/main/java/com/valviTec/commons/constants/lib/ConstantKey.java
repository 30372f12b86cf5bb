package com.valviTec.commons.constants.lib;

/**
 * A class intended to be used as a non-enumerated key against a value until
 * persistent identifiers can be resolved for an enumeration.
 * 
 * @param <T> The type of the key for this ConstantKey.
 */
public abstract class ConstantKey<T> {
	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Private Member Data                 *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	private final T key;

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Methods                      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Constructs a new ConstantKey for the given key value.
	 * @param key The key value of this ConstantKey.
	 * @throws IllegalArgumentException if the given key value is null.
	 */
	protected ConstantKey(T key) {
		// Nulls are rejected here, so getKey never returns null and equals and hashCode always see
		// a non-null key.
		if (key == null) {
			throw new IllegalArgumentException("ConstantKey keys may not be null");
		}
		this.key = key;
	}

	/**
	 * @return the key value for this ConstantKey
	 */
	public final T getKey() {
		return this.key;
	}

	/**
	 * The hash depends on the key alone, which keeps it consistent with equals.
	 */
	@Override
	public final int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public final boolean equals(Object obj) {
		boolean isEqual = true;
		if (this == obj) {
			isEqual = true;
		} else if (obj == null) {
			isEqual = false;
		} else if (getClass() != obj.getClass()) {
			// The exact runtime class must match, so two different subclasses holding equal key
			// values are not equal.
			isEqual = false;
		} else {
			ConstantKey<?> other = (ConstantKey<?>)obj;
			if (key == null) {
				if (other.key != null) {
					isEqual = false;
				}
			} else if (!key.equals(other.key)) {
				isEqual = false;
			}
		}
		return isEqual;
	}

}
