/*
 * Supplies a Comparator that orders IndexedString objects by the value each returns from getIndex.
 */
package com.valviTec.commons.constants.lib;

import java.util.Comparator;

/**
 * Orders IndexedStrings by their index, ascending.
 */
public class IndexedStringComparator implements Comparator<IndexedString> {

	@Override
	public int compare(IndexedString o1, IndexedString o2) {
		// Long.compare avoids the overflow that subtracting indexes could cause; equal indexes
		// give zero.
		return Long.compare(o1.getIndex(), o2.getIndex());
	}

}
