/*
 * Holds the key string for a resource bundle lookup, and each subclass names the bundle to search,
 * so BNResourceBundleFactory reads both.
 */
package com.valviTec.commons.i18n;

import java.io.Serializable;

public abstract class AbstractBNResourceBundleKey implements Serializable
{

	private final String key;

	protected AbstractBNResourceBundleKey(String key)
	{
		this.key = key;
	}

	public final String getKey()
	{
		return key;
	}

	/**
	 * Its getName() result is the base name that BNResourceBundleFactory passes to
	 * ResourceBundle.getBundle for this key.
	 */
	public abstract BNResourceBundleNameConstant getAssociatedBundleNameConstant();

}
