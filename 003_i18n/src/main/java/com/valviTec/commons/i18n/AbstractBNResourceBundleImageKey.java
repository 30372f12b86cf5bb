/*
 * Marks a bundle key whose value BNResourceBundleFactory loads from below images/ as an ImageIcon,
 * falling back to a missing-image icon.
 */
package com.valviTec.commons.i18n;

public abstract class AbstractBNResourceBundleImageKey extends
	AbstractBNResourceBundleKey
{

	private static final long serialVersionUID = 8343631835125117981L;

	protected AbstractBNResourceBundleImageKey(String resourceBundleKey)
	{
		super(resourceBundleKey);
	}

}
