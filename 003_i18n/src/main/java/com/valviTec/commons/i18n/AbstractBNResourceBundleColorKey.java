/*
 * Marks a bundle key whose value BNResourceBundleFactory parses into a Color, from r,g,b or
 * r,g,b,a parts or through Color.decode.
 */
package com.valviTec.commons.i18n;

public abstract class AbstractBNResourceBundleColorKey extends
	AbstractBNResourceBundleKey
{

	private static final long serialVersionUID = 7705702783417948614L;

	protected AbstractBNResourceBundleColorKey(String resourceBundleKey)
	{
		super(resourceBundleKey);
	}

}
