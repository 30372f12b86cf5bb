package com.valviTec.commons.i18n.control;

import com.valviTec.commons.i18n.lib.ClassPathAdjuster;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The <code>ResourceBundle.Control</code> used for all of our resource
 * bundles: they are <code>.properties</code> files, looked up in the given
 * <code>ClassLoader</code> and then in the jars added to the classpath by the
 * {@link ClassPathAdjuster}.
 */
public class BNResourceBundleControl extends ResourceBundle.Control
{
	@Override
	public List<String> getFormats(final String baseName)
	{
		return ResourceBundle.Control.FORMAT_PROPERTIES;
	}

	@Override
	public ResourceBundle newBundle(final String baseName, final Locale locale,
		final String format, final ClassLoader loader, final boolean reload)
		throws IllegalAccessException, InstantiationException, IOException
	{
		ResourceBundle bundle = super.newBundle(baseName, locale, format, loader, reload);
		ClassLoader jarClassLoader = ClassPathAdjuster.getClassLoader();
		if (bundle == null && jarClassLoader != null && jarClassLoader != loader)
		{
			bundle = super.newBundle(baseName, locale, format, jarClassLoader, reload);
		}
		return bundle;
	}
}
