package com.valviTec.commons.constants.lib;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Base class to implement a strictly-typed enumerated type, usually for generic types other
 * than integers or strings.
 * You should use this class only if you need to implement an enumeration that is different to what
 * you can easily implement using something derived from IntegerEnum or StringEnum.
 * For integer-based enumerations, use IntegerEnum instead.
 * For String-based enumerations, use StringEnum instead.
 * 
 * @param <T> The enumerated GenericEnum type.
 * @param <V> The type of the ID value.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class GenericEnum<T extends GenericEnum<T, V>, V> implements Comparable<T> {
	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Private Member Data                 *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/*
	 * Registry of all instances, keyed by concrete class and then by ID value.
	 */
	private static HashMap<Class<? extends GenericEnum<?, ?>>, HashMap<Object, GenericEnum<?, ?>>> idMap =
			new HashMap<Class<? extends GenericEnum<?, ?>>, HashMap<Object, GenericEnum<?, ?>>>();
	/**
	 * The instance's ID Value.
	 */
	protected V id = null;

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Constructor                         *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Protected Constructor for a GenericEnum instance. To implement a GenericEnum, override this constructor in the derived
	 * class. No public constructor(s) should be defined.
	 * 
	 * @param id the ID Value to attach to this GenericEnum object. It must be unique per GenericEnum class, or an IllegalArgumentException will be thrown.
	 * @throws IllegalArgumentException if the given ID value violates the class rules or is not unique within the GenericEnum type.
	 */
	protected GenericEnum(V id) {
		// Null is rejected before isValidId runs, so that hook never receives null.
		if (id == null) {
			throw new IllegalArgumentException("id cannot be null");
		}
		// isValidId runs inside this superclass constructor, before any subclass field initializer
		// or constructor body, so it can rely only on its argument.
		if (!isValidId(id)) {
			String classSpecificMessage = getIllegalIdErrorMessage();
			// A null message from getIllegalIdErrorMessage falls back to a generic one naming the
			// id.
			throw new IllegalArgumentException(classSpecificMessage == null ? String.format("illegal id [ %1$s ]", id) : classSpecificMessage);
		}
		// Synchronize on the class-level idMap, as here we access a static member
		// and in some cases may have to add to it.
		synchronized (idMap) {
			// The duplicate check and the insert share one lock, so two instances with the same ID
			// in one class cannot both register. IDs are scoped to the exact runtime class, so a
			// subclass of a concrete enum gets its own ID space.
			if (idMap.containsKey(getClass()) && idMap.get(getClass()).containsKey(id)) {
				throw new IllegalArgumentException("ID value [" + id + "] already exists.");
			}
			// The ID is assigned and the instance registered only after every check has passed.
			this.id = id;
			if (!idMap.containsKey(getClass())) {
				idMap.put((Class<? extends GenericEnum<?, ?>>) getClass(), new HashMap<Object, GenericEnum<?, ?>>());
			}
			idMap.get(getClass()).put(id, this);
		}
	}

	protected abstract boolean isValidId(V newId);

	protected abstract String getIllegalIdErrorMessage();

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Static Methods               *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Returns the reflected name of the given GenericEnum. The VALID usage of this method is to obtain the name of a GenericEnum object.
	 * INVALID usage of this method is to attempt a "reverse" lookup into a table by transmitting the String name of an instance.
	 * Such a strategy fails when the data you are attempting to reverse look up is NOT a "reserved" word. This breaks the easy to understand pattern of dealing
	 * with "named" enumerations.
	 * 
	 * @param genericEnumInstance The GenericEnum to get the name of.
	 * @return A string representation of the name of the given GenericEnum.
	 */
	public static <U extends GenericEnum<U, V>, V> String nameOf(U genericEnumInstance) {
		if (genericEnumInstance == null) {
			return null;
		}
		// Initializing the class runs its static initializers, so the constant fields hold their
		// instances before they are compared.
		try {
			// Force class initialization
			Class.forName(genericEnumInstance.getClass().getName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unable to load class:", e);
		}
		// Only fields declared by the instance's own class are searched. The first field whose
		// value equals this instance gives the name, and null is returned when none matches.
		Field[] fields = genericEnumInstance.getClass().getDeclaredFields();
		for (Field field : fields) {
			try {
				if (genericEnumInstance.equals(field.get(null))) {
					return field.getName();
				}
			} catch (IllegalAccessException iae) {
				// An unreadable field is reported to standard error and skipped, so the search
				// goes on.
				System.err.println("Inaccessible GenericEnum Field encountered:");
				iae.printStackTrace(System.err);
			}
		}
		return null;
	}

	/**
	 * Gets an GenericEnum instance using the ID for that instance.
	 * 
	 * @param forClass The GenericEnum class for which the desired instance is defined.
	 * @param key The ID value (key) for the desired instance.
	 * @return Returns the <U> that matches the given ID value.
	 */
	public static <U extends GenericEnum<U, V>, V> U valueOf(Class<U> forClass, V key) {
		// Without forcing initialization, a lookup made before the class is first used would find
		// no registered instances.
		try {
			// Force class initialization
			Class.forName(forClass.getName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unable to load class:", e);
		}
		synchronized (idMap) {
			HashMap<Object, GenericEnum<?, ?>> classMap = idMap.get(forClass);
			// Null is returned for an unregistered class or an unknown key.
			return classMap == null ? null : (U)classMap.get(key);
		}
	}

	/**
	 * Gets a list of GenericEnum values defined for a class from an iterable collection of objects.
	 * 
	 * @param forClass The GenericEnum class for which the desired instance is defined.
	 * @param keys An iterable collection of key values for which the corresponding GenericEnum values are sought.
	 * @return A list of the GenericEnum values defined by for the given class and the given collection of keys.
	 */
	public static <U extends GenericEnum<U, V>, V> java.util.List<U> valuesOf(Class<U> forClass, Iterable<V> keys) {
		if (forClass == null) {
			throw new IllegalArgumentException("forClass cannot be null");
		}
		ArrayList<U> result = new ArrayList<U>();
		if (keys != null) {
			for (V key : keys) {
				if (key != null) {
					// Null keys are skipped, but a key with no matching instance adds a null
					// element.
					result.add(valueOf(forClass, key));
				}
			}
		}
		return Collections.unmodifiableList(result);
	}

	/**
	 * Gets a collection of all GenericEnum instances for the given class.
	 * 
	 * @param forClass The concrete class definition of GenericEnum for which to get the set of enumerated values.
	 * @return A (Java-sorted) collection of all GenericEnum instances for the given class.
	 */
	public static <U extends GenericEnum<U, V>, V> java.util.ArrayList<U> getCollection(Class<U> forClass) {
		try {
			// Force class initialization
			Class.forName(forClass.getName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unable to load class:", e);
		}
		// Instances are copied under the lock and sorted afterwards by the subclass compareTo. The
		// caller gets a new, modifiable list, which is empty when nothing is registered.
		ArrayList<U> result = new ArrayList<U>();
		synchronized (idMap) {
			if (idMap.containsKey(forClass)) {
				for (GenericEnum<?, ?> thisId : idMap.get(forClass).values()) {
					result.add((U)thisId);
				}
			}
		}
		// And sort as much as possible
		Collections.sort(result);
		return result;
	}

	/**
	 * Obtains a List of the immutable ID values for all instances of the given GenericEnum class.
	 * 
	 * @param forClass A GenericEnum class for which to get all values.
	 * @return A List of the immutable ID values for the given GenericEnum class.
	 */
	public static <U extends GenericEnum<U, V>, V> java.util.List<V> getValues(Class<U> forClass) {
		if (forClass == null) {
			throw new IllegalArgumentException("forClass cannot be null");
		}
		ArrayList<V> result = new ArrayList<V>();
		for (U e : GenericEnum.getCollection(forClass)) {
			result.add(e.getValue());
		}
		return Collections.unmodifiableList(result);
	}

	/**
	 * Obtains a List of values for the given list of GenericEnum objects.
	 * If forConstants contains any null elements, they will be ignored.
	 * 
	 * @param forConstants A GenericEnum collection to obtain the values for.
	 * @return A List of the values for the given collection of GenericEnum objects.
	 * @throws IllegalArgumentException if forConstants is null.
	 */
	public static <U extends GenericEnum<U, V>, V> java.util.List<V> getValues(Iterable<U> forConstants) {
		if (forConstants == null) {
			throw new IllegalArgumentException("forConstants cannot be null");
		}
		ArrayList<V> result = new ArrayList<V>();
		for (U e : forConstants) {
			if (e != null) {
				result.add(e.getValue());
			}
		}
		return Collections.unmodifiableList(result);
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Properties                   *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * @return The scalar value for this GenericEnum object
	 */
	public final V getValue() {
		return id;
	}

	/**
	 * @return The name of this GenericEnum object.
	 */
	public final String getName() {
		// Each call rescans the class fields by reflection.
		return nameOf((T) this);
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Methods                      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof GenericEnum<?, ?>)) {
			return false;
		}
		GenericEnum<?, ?> other = (GenericEnum<?, ?>)obj;
		if (!this.getClass().equals(other.getClass())) {
			return false;
		}
		// IDs are never null after construction, so equal IDs within the same runtime class mean
		// equal instances.
		if (id != other.id && !id.equals(other.id)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The regex strips the package, so for com.x.Color named RED this gives
		// [GenericEnum][Color.RED].
		return String.format("[GenericEnum][%1$s.%2$s]", this.getClass().getName().replaceAll("([^\\.]+\\.)*(.*)", "$2"), getName());
	}

	@Override
	public abstract int compareTo(T o);

}
