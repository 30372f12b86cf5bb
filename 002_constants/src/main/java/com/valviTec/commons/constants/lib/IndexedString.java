package com.valviTec.commons.constants.lib;

/**
 * An index/string combination used for column headers, where the index is used
 * for sorting, and the string (index value) is descriptive text/titles that can
 * be used as values on visual page elements.
 */
public interface IndexedString {
	//@formatter:off
	/* * * * * * * * * * * * * * * * * * * *
	 * Public Methods                      *
	 * * * * * * * * * * * * * * * * * * * */
	//@formatter:on
	/**
	 * The index to sort this Object by.
	 * 
	 * @return The index to sort this Object by.
	 */
	public long getIndex();

	/**
	 * An associated string value mapped to a (sorting)
	 * index.
	 * 
	 * @return The text associated with this Object.
	 */
	public String getString();
}
