/*
 * Marks a bundle key whose value BNResourceBundleFactory formats with String.format, or returns as
 * !key! when the value is missing or cannot be formatted.
 */
package com.valviTec.commons.i18n;

public abstract class AbstractBNResourceBundleMessageKey extends
	AbstractBNResourceBundleKey
{

	protected AbstractBNResourceBundleMessageKey(String resourceBundleKey)
	{
		super(resourceBundleKey);
	}

}
