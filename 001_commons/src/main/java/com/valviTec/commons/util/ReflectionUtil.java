/*
 * Reflection helpers for other code: they resolve classes and resources through the thread context
 * class loader, derive getter and setter names from fields, find and call constructors and methods
 * whose parameters accept the runtime argument types, build multi-key comparators from getter
 * names, convert strings and lists to target types, and gather fields across a class hierarchy.
 * Constructor lookup and invokeMethod(String, …) share the same parameter matching through
 * areClassesAssignableFrom and getWrapperClass. Many failures are swallowed or logged as warnings
 * and come back as null; getNewInstance is the exception and throws ReflectionException. The only
 * shared state is the static logger.
 */
package com.valviTec.commons.util;

import com.valviTec.commons.constants.DateFormatNameConstant;
import com.valviTec.commons.dateformat.DateFormatUtil;
import com.valviTec.commons.exception.ReflectionException;
import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public final class ReflectionUtil {

	/**
	 * Takes the warnings from comparator building, method invocation and list conversion; those
	 * paths check isWarnEnabled first, so their messages are not built when warnings are off.
	 */
	protected static final BNLogger	logger	= BNLoggerFactory.getLogger(ReflectionUtil.class);

	private ReflectionUtil() {

	}

	/**
	 * Walks from the given loader up through each parent until getParent returns null, printing to
	 * standard output. URLs are listed only for loaders that have a public no-arg getURLs, such as
	 * URLClassLoader.
	 */
	public static void displayClassLoaderInfo(final ClassLoader classLoader) {
	    for (ClassLoader cl = classLoader; cl != null; cl = cl.getParent()) {
	    	System.out.println("For classLoader class: " + cl.getClass());
	        Method getURLMethod = null;
	        try {
				// Looked up reflectively, so any loader type that exposes getURLs is handled
				// without a cast.
				getURLMethod = cl.getClass().getMethod("getURLs");
				final URL[] urls = (URL[])getURLMethod.invoke(cl);
				System.out.println("Found " + urls.length + " urls.");
				for (URL url : urls) {
					System.out.println("found url: " + url);
				}
			} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
				// class loaders without getURLs are skipped
			}
	    }
	}

	public static Class<?> loadClass(String className) throws ClassNotFoundException {
		final ClassLoader threadClassLoader = Thread.currentThread().getContextClassLoader();
		// Passing true runs the class's static initializers on load. Using the context loader
		// finds classes that the thread's loader can see, not only those visible to this class's
		// loader.
		return Class.forName(className, true, threadClassLoader);
	}

	public static InputStream getResourceAsStream(final String resourceName) {
    	InputStream is = null;
		final ClassLoader threadClassLoader = Thread.currentThread().getContextClassLoader();
		is = threadClassLoader.getResourceAsStream(resourceName);
    	// Fallback for when the context loader finds nothing. Class.getResourceAsStream resolves a
    	// name without a leading slash relative to this class's package, while the ClassLoader
    	// call treats every name as absolute. Returns null if both lookups fail.
    	if (is == null)
    		is = ReflectionUtil.class.getResourceAsStream(resourceName);
    	return is;
    }

	public static URL getResource(final String resourceName) {
		final ClassLoader threadClassLoader = Thread.currentThread().getContextClassLoader();
		// Unlike getResourceAsStream, there is no fallback to this class's own loader.
		return threadClassLoader.getResource(resourceName);
	}

	/**
	 * Returns the public no-arg accessor, or throws NoSuchMethodException. Boolean and
	 * Boolean-wrapper fields use "is" and drop a leading "Is" from the capitalized name: field
	 * isActive gives "IsActive", then "Active", then isActive(). Field name gives getName().
	 */
	public static Method getGetter(final Class<?> classObject, final Field field) throws NoSuchMethodException {
		final String fieldName = field.getName();
		final Class<?> fieldType = field.getType();

		String methodName = null;
		String baseName = fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
		if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
			if (baseName.startsWith("Is"))
				baseName = baseName.substring("Is".length());
			methodName = "is";
		} else
			methodName = "get";

		return classObject.getMethod(methodName + baseName);
	}

	/**
	 * Builds the name only, without checking that the method exists. A matching excludePrefix is
	 * skipped first, then for booleans a leading "is" in any case. Example: "m_isOpen" with prefix
	 * "m_" and isBoolean true starts at index 2, finds "isOpen", moves to index 4 and returns
	 * "isOpen". A null fieldName returns null. If no character is left after the skipped parts,
	 * substring throws StringIndexOutOfBoundsException.
	 */
	public static String getGetterName(final String fieldName, final String excludePrefix, final boolean isBoolean) {
		if (fieldName == null)
			return null;

		int fieldNameStartIndex = 0;
		if (excludePrefix != null && fieldName.startsWith(excludePrefix))
			fieldNameStartIndex = excludePrefix.length();

		if (isBoolean && fieldName.substring(fieldNameStartIndex).toLowerCase().startsWith("is"))
			fieldNameStartIndex += 2;

		String methodPrefix = isBoolean ? "is" : "get";
		String baseName = fieldName.substring(fieldNameStartIndex, fieldNameStartIndex + 1).toUpperCase() + fieldName.substring(fieldNameStartIndex + 1);

		return methodPrefix + baseName;
	}

	/**
	 * Routes through getGetterName, so the prefix and "is" rules match getSetter(Class, Field,
	 * String).
	 */
	public static Method getGetter(final Class<?> classObject, final Field field, final String excludePrefix) throws NoSuchMethodException {
		final String fieldName = field.getName();
		final Class<?> fieldType = field.getType();

		boolean isBoolean = fieldType.equals(Boolean.class) || fieldType.equals(boolean.class);

		String methodName = getGetterName(fieldName, excludePrefix, isBoolean);

		return classObject.getMethod(methodName);
	}

	/**
	 * getMethod needs an exact parameter type, so a field of type int matches only a setter taking
	 * int, not one taking Integer. A boolean field isActive resolves to setActive.
	 */
	public static Method getSetter(final Class<?> classObject, final Field field) throws NoSuchMethodException {
		final String fieldName = field.getName();
		final Class<?> fieldType = field.getType();

		String baseName = fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
		if ((fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) && baseName.startsWith("Is"))
			baseName = baseName.substring("Is".length());

		return classObject.getMethod("set" + baseName, fieldType);
	}

	/**
	 * Same prefix and "is" stripping as getGetterName, but always with "set". Example: "m_isOpen"
	 * with prefix "m_" and isBoolean true gives "setOpen". fieldName must be non-null.
	 */
	public static String getSetterName(final String fieldName, final String excludePrefix, final boolean isBoolean) {
		int fieldNameStartIndex = 0;
		if (excludePrefix != null && fieldName.startsWith(excludePrefix))
			fieldNameStartIndex = excludePrefix.length();

		if (isBoolean && fieldName.substring(fieldNameStartIndex).toLowerCase().startsWith("is"))
			fieldNameStartIndex += 2;

		String baseName = fieldName.substring(fieldNameStartIndex,fieldNameStartIndex + 1).toUpperCase() + fieldName.substring(fieldNameStartIndex + 1);

		return "set" + baseName;
	}

	public static Method getSetter(final Class<?> classObject, final Field field, final String excludePrefix) throws NoSuchMethodException {
		final String fieldName = field.getName();
		final Class<?> fieldType = field.getType();

		final boolean isBoolean = fieldType.equals(Boolean.class) || fieldType.equals(boolean.class);

		String methodName = getSetterName(fieldName, excludePrefix, isBoolean);

		return classObject.getMethod(methodName, fieldType);
	}

	/**
	 * Name-only form of getSetter(Class, Field): it capitalizes the first letter and strips "Is"
	 * for boolean fields.
	 */
	public static String getSetterName(final Field field) {
		final String fieldName = field.getName();
		final Class<?> fieldType = field.getType();

		String baseName = fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);
		if ((fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) && baseName.startsWith("Is"))
			baseName = baseName.substring("Is".length());

		return "set" + baseName;
	}

	/**
	 * Uses the first public constructor whose parameters accept the runtime classes of the
	 * arguments. Every argument must be non-null, because getConstructor calls getClass on each
	 * one.
	 */
	public static Object getNewInstance(final Class<? extends Object> classType, final Object[] constructorParameters) throws ReflectionException {
		Constructor<?> constructor = getConstructor(classType, constructorParameters);
		if (constructor == null)
			throw new ReflectionException("No constructor found", null);

		return invokeConstructor(classType, constructor, constructorParameters);
	}

	private static Constructor<?> getConstructor(final Class<? extends Object> classType, final Object[] args) {
		final int argCount = args.length;
		final Class<?>[] argTypes = new Class[argCount];
		for (int argIndex = 0; argIndex < argCount; argIndex++) {
			// Runtime classes are used, not declared types, so a String argument still matches an
			// Object parameter through isAssignableFrom.
			argTypes[argIndex] = args[argIndex].getClass();
		}

		return getConstructor(classType, argTypes);
	}

	private static Constructor<?> getConstructor(final Class<? extends Object> classType, final Class<?>[] argTypes) {
		Constructor<?> returnValue = null;

		// getConstructors returns public constructors in no particular order. When several
		// overloads accept the same arguments, the one that wins is whichever comes first.
		Constructor<?>[] constructors = classType.getConstructors();
		for (Constructor<?> constructor : constructors) {
			Class<?> parameterTypes[] = constructor.getParameterTypes();
			boolean areAssignable = areClassesAssignableFrom(parameterTypes, argTypes);
			if (areAssignable) {
				returnValue = constructor;
				break;
			}
		}
		return returnValue;
	}

	/**
	 * Both arrays must be non-null and the same length. Two empty arrays match, which selects a
	 * no-arg member. A null entry in fromClasses stands for a null argument and matches only a
	 * non-primitive parameter. Primitive parameters are widened to their wrappers first, so (int,
	 * String) accepts (Integer, null). Varargs parameters are not expanded.
	 */
	private static boolean areClassesAssignableFrom(final Class<?>[] toClasses, final Class<?>[] fromClasses) {
		boolean areAssignable = false;

		if (toClasses != null && fromClasses != null && toClasses.length == fromClasses.length) {
			areAssignable = true;
			for (int classIndex = 0; classIndex < toClasses.length; classIndex++) {
				if (fromClasses[classIndex] == null ? toClasses[classIndex].isPrimitive()
						: ! getWrapperClass(toClasses[classIndex]).isAssignableFrom(fromClasses[classIndex])) {
					areAssignable = false;
					break;
				}
			}
		}
		return areAssignable;
	}

	private static Object invokeConstructor(final Class<? extends Object> classType, final Constructor<? extends Object> constructor,
			final Object[] args) throws ReflectionException {

		try {
			// Any Throwable is caught, including an exception thrown by the constructor body,
			// which newInstance wraps in InvocationTargetException. It is rethrown as
			// ReflectionException with the original as the cause.
			return constructor.newInstance(args);
		} catch (Throwable t) {
			StringBuffer buffer = new StringBuffer();
			for (int argIndex = 0; argIndex < args.length; argIndex++) {
				if (argIndex > 0)
					buffer.append(',');
				buffer.append(args[argIndex].getClass().getName()).append('=').append(args[argIndex]);
			}

			throw new ReflectionException("Reflection invoke failure", t);
		}
	}

	/**
	 * Single-key form of the multi-key comparator.
	 */
	public static <T> Comparator<T> getComparator(final Class<T> comparableClass, final String methodName, final boolean ascendingIndicator) {
		return getComparator(comparableClass, new String[] { methodName }, new boolean[] { ascendingIndicator } );
	}

	/**
	 * This will take a set of getter methods, assemble them into methods, and compare the objects you send in
	 * via the methods in the order the methods are in.  It will stop and return the comparison at the first
	 * non-equal comparison, or will continue comparison on equal items, or will return 0 if every method's
	 * values are exactly equal.  An example might be getting a JPA object based off an ID and comparing against
	 * the object you have locally.  First method might be getId and indicator to sort ascending (low to high),
	 * then getLastModifiedDate and indicator (set it to false if you want this sorted high to low), etc.
	 */
	public static <T> Comparator<T> getComparator(final Class<T> comparableClass, final String[] methodNames, final boolean[] ascendingIndicators) {
		// A name with no public no-arg method is logged and left as a null entry. The comparator
		// skips null entries, so the other keys still apply.
		final Method[] methods = new Method[methodNames.length];
		for (int i = 0; i < methods.length; i++) {
			try {
				methods[i] = comparableClass.getMethod(methodNames[i]);
			} catch (NoSuchMethodException nsme) {
				if (logger.isWarnEnabled())
					logger.warn("Comparable genration failure", nsme);
				methods[i] = null;
			}
		}

		return getComparator(comparableClass, methods, ascendingIndicators);
	}

	private static <T> Comparator<T> getComparator(final Class<T> comparableClass, final Method[] methods, final boolean[] ascendingIndicators) {
		// Null objects sort before non-null ones whatever the ascending flags say, and two nulls
		// are equal. If the method and flag arrays differ in length or are empty, every pair
		// compares as 0. Otherwise the first key with unequal values decides the result.
		Comparator<T> comparator = new Comparator<T>() {

			@Override
			public int compare(T o1, T o2) {
				int returnValue = 0;
				if (o1 == null || o2 == null)
					return (o1 == o2) ? 0 : (o1 == null ? -1 : 1);
				if (methods == null || ascendingIndicators == null || methods.length <= 0
						|| methods.length != ascendingIndicators.length)
					return returnValue;

				returnValue = 0;
				for (int i = 0; i < methods.length; i++) {

					Method compareMethod = methods[i];
					if (compareMethod == null)
						continue;

					Class<?> returnType = compareMethod.getReturnType();
					// A key is skipped if its declaring class is not a supertype of
					// comparableClass, if it takes parameters, or if it returns neither a
					// Comparable nor a primitive.
					if (! compareMethod.getDeclaringClass().isAssignableFrom(comparableClass) || compareMethod.getParameterTypes().length != 0
							|| ! (Comparable.class.isAssignableFrom(returnType) || returnType.isPrimitive()))
						continue;

					try {
						// Booleans are compared by their string forms. Ascending, "false" against
						// "true" gives 'f' minus 't' = 102 − 116 = −14, so false sorts first.
						if (returnType.equals(Boolean.class) || returnType.equals(boolean.class)){
							Boolean c1 = (Boolean)compareMethod.invoke(o1);
							Boolean c2 = (Boolean)compareMethod.invoke(o2);

							if (c1 == null && c2 == null)
								continue;

							if (c1 == null || c2 == null) {
								// A null key value sorts first when ascending and last when
								// descending.
								returnValue = c1 == null ? (ascendingIndicators[i] ? -1 : 1) : (ascendingIndicators[i] ? 1 : -1);
								break;
							}

							if (! c1.equals(c2)) {
								returnValue = ascendingIndicators[i] ? c1.toString().compareTo(c2.toString()) :
									c2.toString().compareTo(c1.toString());
								break;
							}
						} else {
							// Method.invoke boxes primitive results, so an int getter yields an
							// Integer and the Comparable cast holds.
							Comparable c1 = (Comparable)compareMethod.invoke(o1);
							Comparable c2 = (Comparable)compareMethod.invoke(o2);

							if (c1 == null && c2 == null)
								continue;

							if (c1 == null || c2 == null) {
								returnValue = c1 == null ? (ascendingIndicators[i] ? -1 : 1) : (ascendingIndicators[i] ? 1 : -1);
								break;
							}

							if (c1.compareTo(c2) != 0) {
								// Descending order swaps the operands instead of negating the
								// result, so the sign stays correct even if compareTo returns
								// Integer.MIN_VALUE.
								returnValue = ascendingIndicators[i] ? c1.compareTo(c2) : c2.compareTo(c1);
								break;
							}
						}
					} catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) { // ok, there are some methods that might not be comparable
					}
				}
				return returnValue;
			}

		};

		return comparator;
	}

	/**
	 * Return the corresponding wrapper type for the given primitive {@code type}.
	 * @param primitiveClass the primitive type to return the wrapper for
	 * @return the corresponding wrapper type, or the given class itself if not a primitive type
	 */
	public static final <T> Class<T> getWrapperClass(Class<T> primitiveClass) {
		// Non-primitive classes and null come back unchanged. For example, int.class gives
		// Integer.class and String.class gives String.class.
		Object result = primitiveClass;

		if (primitiveClass != null && primitiveClass.isPrimitive()) {
			if (primitiveClass.equals(boolean.class))
				result = Boolean.class;
			else if (primitiveClass.equals(char.class))
				result = Character.class;
			else if (primitiveClass.equals(byte.class))
				result = Byte.class;
			else if (primitiveClass.equals(short.class))
				result = Short.class;
			else if (primitiveClass.equals(int.class))
				result = Integer.class;
			else if (primitiveClass.equals(long.class))
				result = Long.class;
			else if (primitiveClass.equals(float.class))
				result = Float.class;
			else if (primitiveClass.equals(double.class))
				result = Double.class;
			else if (primitiveClass.equals(void.class))
				result = Void.class;
		}

		// The cast only changes the static type. At runtime the caller receives the wrapper class
		// even though T was inferred from the primitive.
		@SuppressWarnings("unchecked")
		Class<T> finalResult = (Class<T>)result;

		return finalResult;
	}

	/**
	 * Class.forName here uses this class's own loader, not the context loader that loadClass uses.
	 * On failure it also accepts source-style names: "int[][]" strips to "int[]", then "int",
	 * which maps to int.class, and each level back wraps that class in an array type. Any other
	 * unknown name rethrows the original exception.
	 */
	public static final Class<?> getClass(String className) throws ClassNotFoundException {
		Class<?> theClass = null;

		try {
			theClass = Class.forName( className );
		} catch ( ClassNotFoundException cfne ) {
			if ( className.endsWith("[]") ) {
				String componentClassName = className.substring( 0, className.length() - 2);
				Class<?> componentClass = getClass( componentClassName );
				// The zero-length array exists only to obtain its array class.
				theClass = Array.newInstance( componentClass, 0 ).getClass();
			} else if ( boolean.class.getName().equals( className ) ){
				theClass = boolean.class;
			} else if ( char.class.getName().equals( className ) ){
				theClass =  char.class;
			} else if ( byte.class.getName().equals( className ) ){
				theClass = byte.class;
			} else if ( short.class.getName().equals( className ) ){
				theClass = short.class;
			} else if ( int.class.getName().equals( className ) ){
				theClass = int.class;
			} else if ( long.class.getName().equals( className ) ){
				theClass = long.class;
			} else if ( float.class.getName().equals( className ) ){
				theClass = float.class;
			} else if ( double.class.getName().equals( className ) ){
				theClass = double.class;
			} else if ( void.class.getName().equals( className ) ){
				theClass = void.class;
			} else {
				throw cfne;
			}
		}
		return theClass;
	}

	/**
	 * @param classA first Class, cannot be null
	 * @param classB second Class, cannot be null
	 * @return null or the common super class
	 */
	public static final Class<?> getCommonSuperClass(final Class<?> classA, final Class<?> classB) {
		// Climbs classA's superclass chain until a class accepts classB. Example: Integer and Long
		// leads to Number. Integer and String leads to Number, then Object. Two different
		// primitives return null. An interface classA that accepts neither returns null, because
		// its getSuperclass is null.
		Class<?> result = null;

		if (classA != null && classB != null) {
			if (classA.isAssignableFrom(classB))
				result = classA;
			else if (classB.isAssignableFrom(classA))
				result = classB;
			else if (! classA.isPrimitive() && ! classB.isPrimitive())
				result = getCommonSuperClass(classA.getSuperclass(), classB);
		}

		return result;
	}

	/**
	 * Looks through the object's public methods, inherited ones included, and uses the first one
	 * with a matching name whose parameters accept the runtime argument types; a null argument
	 * matches any reference parameter. If nothing is found, a warning is logged and null is
	 * returned. A null result therefore cannot be told apart from a method that returned null.
	 */
	public static final Object invokeMethod(final String methodName, final Object o, final Object... parameters) {
		Object result = null;
		Exception ex = null;

		if (o != null && methodName != null) {
			Method m = null;
			try {
				final Class<?>[] argTypes = new Class[parameters.length];
				for (int argIndex = 0; argIndex < parameters.length; argIndex++) {
					argTypes[argIndex] = parameters[argIndex] == null ? null : parameters[argIndex].getClass();
				}
				for (Method method : o.getClass().getMethods()) {
					// The m == null test keeps the first match in getMethods order, which is
					// unspecified.
					if (m == null && method.getName().equals(methodName) && areClassesAssignableFrom(method.getParameterTypes(), argTypes))
						m = method;
				}
				if (m == null)
					throw new NoSuchMethodException(o.getClass().getName() + "." + methodName);
				result = invokeMethod(m, o, parameters);
			} catch (SecurityException se) {
				ex = se;
			} catch (NoSuchMethodException nsme) {
				ex = nsme;
			}
		}

		// The warning lists only the argument types, for example "Error invoking method:
		// (java.lang.String, null)". The method name appears only in the NoSuchMethodException
		// message.
		if (ex != null && logger.isWarnEnabled()) {
			StringBuilder errorMessage = new StringBuilder("Error invoking method: (");
			for (Object parameter : parameters) {
				errorMessage.append((parameter == null ? "null" : parameter.getClass().getName())).append(", ");
			}
			// Removes the trailing ", " left after the last argument.
			if (parameters.length > 0)
				errorMessage.delete(errorMessage.length() - 2, errorMessage.length());
			errorMessage.append(")");

			logger.warn(errorMessage, ex);
		}

		return result;
	}

	/**
	 * o may be null for static methods. Access, argument and target exceptions are logged and give
	 * null. Method.invoke throws NullPointerException when o is null for an instance method, and
	 * that is not caught here.
	 */
	public static final Object invokeMethod(final Method m, final Object o, final Object... parameters) {
		Object result = null;

		if (m != null) {
			Exception ex = null;
			try {
				result = m.invoke(o, parameters);
			} catch (IllegalAccessException iae) {
				ex = iae;
			} catch (IllegalArgumentException iae) {
				ex = iae;
			} catch (InvocationTargetException ite) {
				ex = ite;
			}

			if (ex != null && logger.isWarnEnabled()) {
				StringBuilder errorMessage = new StringBuilder("Error invoking method: (");
				for (Object parameter : parameters) {
					errorMessage.append((parameter == null ? "null" : parameter.getClass().getName())).append(", ");
				}
				if (parameters.length > 0)
					errorMessage.delete(errorMessage.length() - 2, errorMessage.length());
				errorMessage.append(")");

				logger.warn(errorMessage, ex);
			}
		}

		return result;
	}

	/**
	 * Array targets get a new array filled element by element. Collection targets are created with
	 * the no-arg constructor, so they must be concrete: ArrayList works, while the interface List
	 * fails with InstantiationException, which is logged and gives null. Any other target is
	 * accepted only when the list holds exactly one element whose class it can take; otherwise a
	 * warning is logged and null is returned.
	 */
	public static final <T> T convertArrayListToType(final ArrayList<?> childObjects, final Class<T> parameterType) {
		T parameterValue = null;

		if (childObjects != null && parameterType != null) {
			String errorMessage = "";
			if (logger.isWarnEnabled()) {
				String sourceTypeName = null;
				if (childObjects.size() > 0 && childObjects.get(0) != null)
					sourceTypeName = childObjects.get(0).getClass().getName();
				errorMessage = "Unable to convert arrayList of " + sourceTypeName + " to " + parameterType.getName();
			}

			if (parameterType.isArray()) {
				// Array.set unboxes into primitive arrays, so Integers 1 and 2 with int[].class
				// give int[]{1, 2}. A mismatched element throws IllegalArgumentException out of
				// this method.
				parameterValue = (T)Array.newInstance(parameterType.getComponentType(), childObjects.size());
				int index = 0;
				for (Object childObject : childObjects) {
					Array.set(parameterValue, index++, childObject);
				}
			} else if (Collection.class.isAssignableFrom(parameterType)) {
				Collection<Object> childObjectCollection = null;
				try {
					childObjectCollection = (Collection<Object>) parameterType.newInstance();
					childObjectCollection.addAll(childObjects);
					parameterValue = (T) childObjectCollection;
				} catch (InstantiationException e) {
					if (logger.isWarnEnabled())
						logger.warn(errorMessage, e);
				} catch (IllegalAccessException e) {
					if (logger.isWarnEnabled())
						logger.warn(errorMessage, e);
				}
			} else if (childObjects.size() == 1 && parameterType.isAssignableFrom(childObjects.get(0).getClass())) {
				parameterValue = (T) childObjects.get(0);
			} else if (logger.isWarnEnabled())
				logger.warn(errorMessage, new Throwable());
		}

		return parameterValue;
	}

	/**
	 *
	 * Note: class wrappers, as well as date/time objects are probably just the (sometimes fluffy) beginning of what is supported here.
	 *
	 * @param s
	 * @param aClass
	 * @return the converted value, or null if the conversion failed
	 */
	public static <T> T convertString(final String s, final Class<T> aClass) {
		// Class targets go through loadClass, and Timestamp targets are parsed with the format
		// named XML. Any other type needs a public String constructor: "42" with int.class gives
		// Integer 42. Failures give null without any log, and "abc" with Integer gives null
		// because the NumberFormatException arrives wrapped in InvocationTargetException.
		T result = null;

		if (s != null && aClass != null) {
			if (aClass.equals(Class.class)) {
				try {
					result = (T)loadClass(s);
				} catch (ClassNotFoundException e) {
				}
			} else if (aClass.equals(Timestamp.class)) {
				try {
					result = (T) new Timestamp(DateFormatUtil.getDateFormatByName(DateFormatNameConstant.XML).parse(s).getTime());
				} catch (ParseException e) {
				}
			} else {
				Constructor<T> c = null;
				try {
					// Primitive targets are widened first, because primitive classes have no
					// constructors.
					c = getWrapperClass(aClass).getConstructor(String.class);
					result = c.newInstance(s);
				} catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
				}
			}
		}

		return result;
	}

	/**
	 * Collects each class from c up to Object, then reverses the list, so superclass fields come
	 * before subclass fields. getDeclaredFields includes private and static fields, and a field
	 * shadowed in a subclass appears once for each declaring class. Interface fields are not
	 * included, and a null c gives an empty array.
	 */
	public static final Field[] getAllFields(Class<?> c) {
		ArrayList<Field> fieldList = new ArrayList<Field>();
		ArrayList<Class<?>> classList = new ArrayList<Class<?>>();

		for (Class<?> currentClass = c; currentClass != null; currentClass = currentClass.getSuperclass()) {
			classList.add(currentClass);
		}

		Collections.reverse(classList);
		for (Class<?> clazz : classList) {
			fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
		}

		return fieldList.toArray(new Field[fieldList.size()]);
	}

	/**
	 * Keeps the getAllFields order. getAnnotation sees only annotations with runtime retention
	 * that are placed directly on the field.
	 */
	public static final Field[] getAllFieldsWithAnnotation(final Class<?> c, final Class<? extends Annotation> annotationClass) {
		ArrayList<Field> annotatedFieldList = new ArrayList<Field>();

		Field[] allFields = getAllFields(c);
		for (Field field : allFields) {
			Annotation annotation = field.getAnnotation(annotationClass);
			if (annotation != null)
				annotatedFieldList.add(field);
		}
		return annotatedFieldList.toArray(new Field[annotatedFieldList.size()]);
	}
}
