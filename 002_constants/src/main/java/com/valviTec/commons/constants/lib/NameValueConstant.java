package com.valviTec.commons.constants.lib;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base class to implement a strictly-typed constant that carries both a numeric type value and a name.
 * Each concrete class registers its instances by type and by name, so that either can be used to look
 * the constant up again.
 */
public abstract class NameValueConstant implements Serializable {
	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Private Member Data                 *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	private static final long serialVersionUID = 6034651820297736105L;

	/*
	 * Registries of all instances, keyed by concrete class and then by type value or by name.
	 */
	private static final HashMap<Class<?>, HashMap<Integer, NameValueConstant>> typeMap = new HashMap<Class<?>, HashMap<Integer, NameValueConstant>>();
	/**
	 * Both maps are guarded by the lock on typeMap, which must be held for any access to either.
	 */
	private static final HashMap<Class<?>, HashMap<String, NameValueConstant>> nameMap = new HashMap<Class<?>, HashMap<String, NameValueConstant>>();

	private final int type;
	private final String name;

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Constructor                         *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Protected Constructor for a NameValueConstant instance. To implement a NameValueConstant, override this constructor
	 * in the derived class. No public constructor(s) should be defined.
	 * 
	 * @param type the type value of this constant, unique per NameValueConstant class.
	 * @param name the name of this constant, unique per NameValueConstant class.
	 */
	protected NameValueConstant(int type, String name) {
		this.type = type;
		this.name = name;
		synchronized (typeMap) {
			// getClass() is the concrete subclass, so each subclass has its own registry. Equal
			// type values in different classes do not clash.
			if (!typeMap.containsKey(getClass())) {
				typeMap.put(getClass(), new HashMap<Integer, NameValueConstant>());
				nameMap.put(getClass(), new HashMap<String, NameValueConstant>());
			}
			// A second instance with the same type or name replaces the first in lookups. equals
			// compares type only, so two instances sharing a type value are equal.
			typeMap.get(getClass()).put(type, this);
			nameMap.get(getClass()).put(name, this);
		}
	}

	/**
	 * @return A class-specific addition to toString(), or null if there is none.
	 */
	protected abstract String getSpecificToString();

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Static Methods               *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * Gets a NameValueConstant instance using its type value.
	 * 
	 * @param forClass The NameValueConstant class for which the desired instance is defined.
	 * @param type The type value of the desired instance.
	 * @return The instance with the given type value, or null if there is none.
	 */
	public static NameValueConstant valueOf(Class<? extends NameValueConstant> forClass, int type) {
		// Constants register only when the class's static initializers run. Without forcing that
		// first, a lookup on a class not yet used would find nothing.
		initialize(forClass);
		synchronized (typeMap) {
			HashMap<Integer, NameValueConstant> map = typeMap.get(forClass);
			return map == null ? null : map.get(type);
		}
	}

	/**
	 * Gets a NameValueConstant instance using its name.
	 * 
	 * @param forClass The NameValueConstant class for which the desired instance is defined.
	 * @param name The name of the desired instance.
	 * @return The instance with the given name, or null if there is none.
	 */
	public static NameValueConstant valueOf(Class<? extends NameValueConstant> forClass, String name) {
		initialize(forClass);
		synchronized (typeMap) {
			HashMap<String, NameValueConstant> map = nameMap.get(forClass);
			return map == null ? null : map.get(name);
		}
	}

	/*
	 * Forces the class initialization, so that its constants are registered.
	 */
	private static Class<?> initialize(Class<? extends NameValueConstant> forClass) {
		try {
			// true asks for initialization; the class's own loader is used so the same Class
			// object is initialized.
			Class.forName(forClass.getName(), true, forClass.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Unable to load class:", e);
		}
		return forClass;
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Properties                   *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	/**
	 * @return The type value of this constant.
	 */
	public final int getType() {
		return type;
	}

	/**
	 * @return The name of this constant.
	 */
	public final String getName() {
		return name;
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Methods                      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	@Override
	public int hashCode() {
		// Uses the same fields as equals, class and type; the name plays no part.
		return 31 * getClass().hashCode() + type;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// An exact class match is required, so a constant of a subclass never equals one of its
		// parent class.
		if (obj == null || !this.getClass().equals(obj.getClass())) {
			return false;
		}
		return type == ((NameValueConstant)obj).type;
	}

	@Override
	public String toString() {
		String specific = getSpecificToString();
		// The regex keeps what follows the last dot, so "a.b.Foo" becomes "Foo". Type 3 named
		// "bar" prints as "[NameValueConstant][Foo][3][bar]", with "[extra]" appended when
		// getSpecificToString gives a value.
		return String.format("[NameValueConstant][%1$s][%2$d][%3$s]%4$s", this.getClass().getName().replaceAll("([^\\.]+\\.)*(.*)", "$2"), type, name,
				specific == null ? "" : "[" + specific + "]");
	}

}
