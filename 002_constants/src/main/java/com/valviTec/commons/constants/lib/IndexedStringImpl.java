package com.valviTec.commons.constants.lib;

import java.util.Collection;

public class IndexedStringImpl implements IndexedString, Comparable<IndexedString> {

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Private Member Data                 *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	private long index = -1;
	private String string = null;

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Constructor                         *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on

	public IndexedStringImpl(long index, String string) {
		this.index = index;
		this.string = string;
	}

	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Properties                   *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on
	@Override
	public long getIndex() {
		return index;
	}

	@Override
	public String getString() {
		return string;
	}

	@Override
	public int compareTo(IndexedString o) {
		if (o == null) {
			// Any instance sorts after null.
			return 1;
		} else {
			// Only the index is compared, so two entries with the same index and different text
			// compare as equal. Long.compare avoids the overflow that subtracting, say,
			// Long.MAX_VALUE and -1 would cause.
			return Long.compare(getIndex(), o.getIndex());
		}
	}

	/**
	 * Adds an empty element to the given Collection of IndexedStrings, if and
	 * only if one does not already exist.
	 * 
	 * @param <T>
	 *            A class that implements Collection<IndexedString>
	 * @param list
	 *            The list to add the empty element to.
	 * @param noneString
	 *            The text to associate with an empty element (can be HTML).
	 *            Defaults to Use -1 Index with value "[ None ]".
	 * @return true if and only if an empty IndexedString element was added to
	 *         the given list.
	 */
	public static <T extends Collection<IndexedString>> boolean addEmptyIndexedStringToList(
			T list, String noneString) {
		// Does the list already contain an empty?
		if (list != null) {
			boolean foundNone = false;
			for (IndexedString thisItem : list) {
				// Index -1 marks the empty element; any entry with that index counts, whatever its
				// text.
				if (thisItem.getIndex() == -1) {
					foundNone = true;
					break;
				}
			}
			if (!foundNone) {
				// This goes through the collection's own add, so a sorting list such as
				// IndexedStringList places it by index.
				list.add(new IndexedStringImpl(-1, noneString != null ? noneString : "[ None ]"));
				return true;
			} else {
				return false;
			}
		} else {
			// No collection to be modified.
			return false;
		}
	}

	/**
	 * Adds an empty element to the given Collection of IndexedStrings, if and
	 * only if one does not already exist.
	 * 
	 * @param <T>
	 *            A class that implements Collection<IndexedString>
	 * @param list
	 *            The list to add the empty element to.
	 * @return true if and only if an empty IndexedString element was added to
	 *         the given list.
	 */
	public static <T extends Collection<IndexedString>> boolean addEmptyIndexedStringToList(
			T list) {
		return IndexedStringImpl.addEmptyIndexedStringToList(list, null);
	}
}
