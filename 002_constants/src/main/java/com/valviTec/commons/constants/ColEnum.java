/*
 * Gives subclasses enum-like constants identified by a column name. Each constructor call
 * registers the new instance in a shared static map, keyed first by its runtime class and then by
 * its name. valueOf and getCollection read that map back. Equality, hashing, ordering and toString
 * all rest on the column name, and every access to the map synchronizes on it.
 */
package com.valviTec.commons.constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public abstract class ColEnum<T extends ColEnum<T>>  implements Comparable<ColEnum<T>> {
	/**
	 * Entries are added in the constructor and never removed, so every instance stays reachable
	 * through this map.
	 */
	private static HashMap<Class<? extends ColEnum<?>>, HashMap<String, ColEnum<?>>> colMap = new HashMap<Class<? extends ColEnum<?>>, HashMap<String, ColEnum<?>>>();

	private String columnName = null;
	
	protected ColEnum(String columnName) {
		if(columnName == null) throw new IllegalArgumentException("Column Names may not be null");
		synchronized (colMap) {
			// A name may repeat across different subclasses but not within one. A repeat throws
			// before anything is registered.
			if(colMap.containsKey(getClass()) && 
			   colMap.get(getClass()).containsKey(columnName)) {
				throw new IllegalArgumentException("ColEnum [" + columnName + "] has already been defined for class [" + getClass() + "].");
			}
			
			this.columnName = columnName;
			
			HashMap<String,ColEnum<?>> columnMapForCurrentClass = colMap.get(getClass());
			if(columnMapForCurrentClass == null) {
				columnMapForCurrentClass = new HashMap<String, ColEnum<?>>();
				// The key is the runtime class, so a constant built from a further subclass is
				// filed under that subclass, and valueOf must be given that exact class.
				colMap.put((Class<? extends ColEnum<?>>) getClass(), columnMapForCurrentClass);
			}
			columnMapForCurrentClass.put(columnName, this);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <U extends ColEnum<U>> ColEnum<U> valueOf(Class<U> forClass, String key) {
		synchronized (colMap) {
			HashMap<String, ColEnum<?>> columnMap = colMap.get(forClass);
			// Returns null both when the class has no constants yet and when the key is unknown.
			return columnMap == null ? null : (ColEnum<U>)columnMap.get(key);
		}
	}
	 
	public static <U extends ColEnum<U>> ArrayList<ColEnum<U>> getCollection(Class<U> forClass) {
		ArrayList<ColEnum<U>> result = new ArrayList<ColEnum<U>>();
		synchronized (colMap) {
			if(colMap.containsKey(forClass)) {
				for(ColEnum<?> columnEnum: (colMap.get(forClass)).values()) {
					result.add((ColEnum<U>) columnEnum);
				}
			}
		}
		// Sorting runs on the private copy outside the lock and orders by column name, for example
		// "ids" before "name".
		Collections.sort(result);
		return result;
	}
	
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.columnName == null) ? 0 : this.columnName.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj == null) return false;
		if(getClass() != obj.getClass()) return false;
		ColEnum<?> other = (ColEnum<?>)obj;
		if(this.columnName == null) {
			if(other.columnName != null) return false;
		} else if(!this.columnName.equals(other.columnName)) return false;
		return true;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(ColEnum<T> o) {
		if(o == null || o.getColumnName() == null) return 1;
		if(getColumnName() == null) return -1;
		return getColumnName().compareTo(o.getColumnName());
	}	
	
	@Override
	public final String toString() {
		return getColumnName();
	}
}
