/*
 * Wraps the bundle base name that BNResourceBundleFactory hands to ResourceBundle.getBundle.
 */
package com.valviTec.commons.i18n;

public final class BNResourceBundleNameConstant
{

	private String name = null;

	public BNResourceBundleNameConstant(final String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}
}
