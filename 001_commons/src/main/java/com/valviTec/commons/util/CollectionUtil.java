package com.valviTec.commons.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CollectionUtil {
	/**
	 * Orders null before non-null, then orders by hashCode. Explicit comparison avoids the
	 * overflow of h1 - h2: Integer.MIN_VALUE - 1 wraps to Integer.MAX_VALUE and would invert the
	 * order. Equal hashes compare as 0, so unequal objects sharing a hash have no defined order.
	 */
	private static final Comparator<Object> HASH_COMPARATOR = new Comparator<Object> () {
		@Override
        public int compare(Object o1, Object o2) {
			int result = 0;
			if (o1 == null) {
				result = (o2 == null ? 0 : -1);
			} else if (o2 == null) {
				result = 1;
			} else {
				int h1 = o1.hashCode();
				int h2 = o2.hashCode();
				result = (h1 < h2) ? -1 : (h1 > h2 ? 1 : 0);
			}
			return result;
        }
	};
	
	private CollectionUtil() { }

	/**
	 * Returns <tt>true</tt> if both <tt>c1</tt> and <tt>c2</tt> have the same
	 * length and contain the same elements, regardless of their order, where
	 * <tt>(null == null) = true</tt>, but <tt>(null != non-null object)</tt>.
	 * <p />
	 * <u>
	 * 	<b>NOTE:</b> - this method relies heavily on the <tt>hashCode</tt> method
	 * 					of the elements of both collections to determine which are "equal."  So,
	 * 					if the <tt>hashCode</tt> method is not implemented consistently with
	 * 					<tt>equals</tt> for the objects contained in both collections, this
	 * 					method will not be able to detect <i>semantic equality</i>.
	 * </u>
	 * @param c1
	 * @param c2
	 * @return	- <tt>true</tt> if the collections are equal, or <tt>false</tt>
	 * 				otherwise
	 */
	@SuppressWarnings("unchecked")
    public static boolean equalsIgnoreOrder(Collection<? extends Object> c1, Collection<? extends Object> c2) {
		boolean result = true;
		if (c1 == null) {
			result = (c2 == null);
		} else if (c2 == null) {
			result = false;
		} else {
			
			// Working on array snapshots means the input collections are never reordered or
			// emptied.
			Object[] oa1 = c1.toArray();
			Object[] oa2 = c2.toArray();
					
			if (oa1.length != oa2.length) {
				result = false;
			} else {
				
				// After sorting, nulls lead both arrays and elements with equal hashes sit
				// together in one run.
				Arrays.sort(oa1, HASH_COMPARATOR);
				Arrays.sort(oa2, HASH_COMPARATOR);
				ArrayList<Object> l1 = new ArrayList<Object>(Arrays.asList(oa1));
				ArrayList<Object> l2 = new ArrayList<Object>(Arrays.asList(oa2));
				
				boolean l1HasNulls = (l1.size() > 0 && l1.get(0) == null);
				// Leading nulls are paired off one for one. An extra null on either side means the
				// null counts differ.
				while (result && l1HasNulls) {
					if (l2.get(0) == null) {
						l1.remove(0);
						l2.remove(0);
						l1HasNulls = (l1.size() > 0 && l1.get(0) == null);
					} else {
						result = false;
					}
				}
				boolean l2HasNulls = (l2.size() > 0 && l2.get(0) == null);
				if (l2HasNulls) {
					result = false;
				}

				while (result && l1.size() > 0) {
					Object o1 = l1.get(0);
					int o1Hash = o1.hashCode();
					
					int l2Size = l2.size();
					boolean foundO1InL2 = false;
					// Scans the whole run of equal hashes in l2, since sorting leaves unequal
					// objects with the same hash in arbitrary order. Each match removes one
					// element from each list, so duplicates are counted: [a, a, b] and [a, b, b]
					// differ.
					for (int l2Index = 0; (!foundO1InL2) && (l2Index < l2Size); l2Index++) {
						Object o2 = l2.get(l2Index);
						if (o2.hashCode() != o1Hash) {
							result = false;
							break; // both lists are sorted by hash, so no match can follow
						} else {
							if (o2.equals(o1)) {
								l1.remove(0);
								l2.remove(l2Index);
								foundO1InL2 = true;
								break; // must break regardless, not "SEARCHING" any more on this 'o1' element
							}
						}
					}
					if (!foundO1InL2) {
						result = false;
					}
				}
			}
		}
		return result;
	}
	
	
	public static boolean equalsIgnoreOrder(Object[] o1, Object[] o2) {
		// Both arrays must be non-null; Arrays.asList throws NullPointerException on a null array.
		return equalsIgnoreOrder(Arrays.asList(o1), Arrays.asList(o2));
	}
	
	/**
	 * Determine if a passed-in object can be determined to be empty - which is tricky, because it can be one of a number
	 * of similar but different classes.  This checks <tt>java.lang.String</tt>, <tt>java.util.Collection</tt>, <tt>java.util.Map</tt>,
	 * <tt>java.lang.StringBuffer</tt> and all major array classes (<tt>Object[]</tt>, <tt>byte[]</tt>, etc.).
	 * @param o	- the <tt>Object</tt> whose length needs to be checked (can be <tt>null</tt>, but that always returns <tt>true</tt>).
	 * @return true if <tt>o</tt> is <tt>null</tt> or o's relevant <tt>size()</tt> is 0, or <tt>false</tt> otherwise.
	 */
	public static boolean isNullOrEmpty(Object o) {
		boolean result = false;
		if (o == null) {
			result = true;
		} else if (o instanceof String) {
			// Only the zero-length string counts as empty; whitespace does not. Types not listed
			// here, such as StringBuilder, are never empty.
			result = "".equals(o);
		} else if (o instanceof Collection) {
			result = ((Collection<?>) o).size() == 0;
		} else if (o instanceof Map) {
			result = ((Map<?, ?>) o).size() == 0;
		} else if (o instanceof Object[]) {
			// Object[] matches every array of reference elements, such as String[]. Primitive
			// arrays are not Object[], so they need the separate checks below.
			result = ((Object[]) o).length == 0;
		} else if (o instanceof boolean[]) {
			result = ((boolean[]) o).length == 0;
		} else if (o instanceof char[]) {
			result = ((char[]) o).length == 0;
		} else if (o instanceof byte[]) {
			result = ((byte[]) o).length == 0;
		} else if (o instanceof short[]) {
			result = ((short[]) o).length == 0;
		} else if (o instanceof int[]) {
			result = ((int[]) o).length == 0;
		} else if (o instanceof long[]) {
			result = ((long[]) o).length == 0;	
		} else if (o instanceof float[]) {
			result = ((float[]) o).length == 0;
		} else if (o instanceof double[]) {
			result = ((double[]) o).length == 0;
		} else if (o instanceof StringBuffer) {
			result = ((StringBuffer) o).length() == 0;
		}
		return result;
	}
	
	public static String collectionToString(Collection<? extends Object> o) {
		return collectionToString(o, "{", "\"", "\"", ",", "}");
	}
	
	public static String collectionToString(Collection<? extends Object> o, String start, String frontWrapper, String backWrapper, String delimiter, String end) {
		StringBuffer sb = new StringBuffer();
		// A null collection prints as "null" without start or end.
		if (o == null) {
			sb.append(String.valueOf(o));
		} else {
			
			sb.append(StringUtil.nullToEmpty(start));
			
			Iterator<?> it = o.iterator();
			while (it.hasNext()) {
				Object oi = it.next();
				if (oi == null) {
					// Null elements are written bare, without wrappers. The delimiter goes only
					// between elements. Example: ["a", null] gives {"a",null}.
					sb.append(String.valueOf(oi)).append((it.hasNext() ? StringUtil.nullToEmpty(delimiter) : ""));
				} else {
					sb.append(StringUtil.nullToEmpty(frontWrapper))
						.append(String.valueOf(oi))
						.append(StringUtil.nullToEmpty(backWrapper))
						.append((it.hasNext() ? StringUtil.nullToEmpty(delimiter) : ""));
				}	
			}
			
			sb.append(StringUtil.nullToEmpty(end));
		}
		return String.valueOf(sb);
	}
	
	/**
	 * Method will return the "complement" list of <tt>sourceList</tt> within
	 * <tt>domainList</tt>.
	 * 
	 * @param sourceList A subset of <tt>domainList</tt> 
	 * @param domainList A superset (possibly equal) of <tt>sourceList</tt> for which the 
	 * complement is desired.
	 * @return <tt>null</tt> if domainList is <tt>null</tt>,
	 *  but otherwise an {@link ArrayList} (may be empty) containing all objects in <tt>domainList</tt> that
	 * 	are not in <tt>sourceList</tt>.  Note that {@link List#contains} is used to determine
	 *  membership of the source list, so if the source list contains an object "equal 
	 *  semantically" to one in the domainList, the entry in the domainList is <b> not</b>
	 *  considered a member of the complement list.
	 */
	public static <T> List<T> getComplementList(List<T> sourceList, List<T> domainList) {
		ArrayList<T> complementList = null;
		// A null domain gives null, and a null source gives a copy of the domain. Domain order and
		// duplicates are kept. Each domain element costs one contains scan of the source.
		if (domainList != null) { 
			if (sourceList == null) {
				complementList = new ArrayList<T>();
				complementList.addAll(domainList);
			} else {
				complementList = new ArrayList<T>();
				for (T item : domainList) 
					if (!sourceList.contains(item))
						complementList.add(item);
			}
		}
		return complementList;
	}
	
	/**
	 * Method to determine equality of two {@link Map}s
	 * @param map1 - the first {@link Map}
	 * @param map2 - the second {@link Map}
	 * @return - <tt>TRUE</tt> if map1 and map2 are equal, or <tt>FALSE</tt>
	 * 				otherwise.
	 */
	public static final boolean areMapsEquals(Map<?, ?> map1, Map<?, ?> map2) {
		if (map1 == null) {
			return (map2 == null);
		} else if (map2 == null) {
			return false;
		} else if (map1.size() != map2.size()) {
			return false;
		} else {
			for (Map.Entry<?, ?> entry : map1.entrySet()) {
				// containsKey is checked separately because get returns null both for an absent
				// key and for a key mapped to null. With equal sizes, finding every map1 key in
				// map2 means the key sets match.
				if ( ! map2.containsKey(entry.getKey())) {
					return false;
				} else {
					Object value1 = entry.getValue();
					Object value2 = map2.get(entry.getKey());
					if (value1 == null) {
						if (value2 != null) {
							return false;
						} else {
							// do nothing - they're equal
						}
					} else if (value2 == null) {
						return false;
					} else if ( ! value1.equals(value2)) {
						return false;
					} 
				}
			}
			return true;
		}
	}

	/**
	 * Sorts a map (a map is not sorted in and of itself, per se) by value and returns a {@link List} of
	 * the keys, ordered by their values (per value's {@link Comparable} interface).  Entries with
	 * <tt>null</tt> values are placed at the end when <tt>descending</tt>, or at the start otherwise.
	 * @param map - the provided {@link Map} to use for evaluation (if <tt>null</tt>, an empty list is returned)
	 * @param descending - TRUE if highest values are first, or FALSE if the highest values
	 * are at the end.  For example, score could be the values and descending should be TRUE.
	 * @return a {@link List} containing the keys for the map, expressed in the order requested (<tt>descending</tt>)
	 */
	public static final <T, S extends Comparable<? super S>> ArrayList<T> getKeysSortedByValue(Map<T, S> map, boolean descending) {
		ArrayList<T> result = new ArrayList<T>();
		if (map != null) {
			ArrayList<Map.Entry<T, S>> entryList = new ArrayList<Map.Entry<T,S>>();
			// The comparator compares o2 to o1, so 1 gives descending order and -1 ascending. Null
			// values sort last when descending and first when ascending. Collections.sort is
			// stable, so equal values keep the map's iteration order. Example: {a=1, b=3, c=null}
			// gives [b, a, c] descending and [c, a, b] ascending.
			final int sortMultiplier = descending ? 1 : -1;
			entryList.addAll(map.entrySet());
			Collections.sort( entryList, new Comparator<Map.Entry<T, S>>() {
				@Override
				public int compare(Map.Entry<T, S> o1, Map.Entry<T, S> o2) {
					if (o1 == null || o1.getValue() == null) {
						return (o2 == null || o2.getValue() == null) ? 0 : 1 * sortMultiplier;
					} else if (o2 == null || o2.getValue() == null) {
						return -1 * sortMultiplier;
					} else if (o1 == o2) {
						return 0;
					} else {
						return sortMultiplier * o2.getValue().compareTo(o1.getValue());
					}
				}
				
			});
			for (Map.Entry<T, S> entry : entryList) {
				result.add(entry.getKey());
			}
		}
		return result;
	}
}
