/*
 * Holds an immutable pair of a string key and a string value, with static helpers that convert
 * between lists of pairs and string maps. Both helpers return null for null input, skip null keys
 * and null pairs, and drop null values unless includeNullValues is true. The one-argument
 * overloads drop null values.
 */
package com.valviTec.commons.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SimpleNameValuePair {
	
	private final String key;
	private final String value;
	
	public SimpleNameValuePair(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
	
	public static final HashMap<String, String> listToStringMap(List<SimpleNameValuePair> list, boolean includeNullValues) {
		HashMap<String, String> newMap = null;
		if (list != null) {
			newMap = new HashMap<String, String>();
			// A later pair overwrites an earlier one with the same key; for example, [(a,1),(a,2)]
			// gives {a=2}.
			for (SimpleNameValuePair thisPair : list) {
				if (thisPair != null) {
					if ((thisPair.getKey() != null) && ((includeNullValues == true) || (thisPair.getValue() != null))) {
						newMap.put(thisPair.getKey(), thisPair.getValue());
					}
				}
			}
		}
		return newMap;
	}

	public static final HashMap<String, String> listToStringMap(List<SimpleNameValuePair> list) {
		return listToStringMap(list, false);
	}

	public static final ArrayList<SimpleNameValuePair> stringMapToList(Map<String, String> map, boolean includeNullValues) {
		ArrayList<SimpleNameValuePair> newList = null;
		if (map != null) {
			newList = new ArrayList<SimpleNameValuePair>();
			String thisKey;
			String thisValue;
			Iterator<String> keyIterator = map.keySet().iterator();
			// The list order follows the map's key iteration order, so a HashMap gives no fixed
			// order.
			while (keyIterator.hasNext()) {
				thisKey = keyIterator.next();
				if (thisKey != null) {
					thisValue = map.get(thisKey);
					if ((includeNullValues == true) || (thisValue != null)) {
						newList.add(new SimpleNameValuePair(thisKey, thisValue));
					}
				}
			}
		}
		return newList;
	}

	public static final ArrayList<SimpleNameValuePair> stringMapToList(Map<String, String> map) {
		return stringMapToList(map, false);
	}

}
