package com.valviTec.commons.i18n;

import com.valviTec.commons.i18n.control.BNResourceBundleControl;
import com.valviTec.commons.i18n.lib.ClassPathAdjuster;

import java.awt.Color;
import java.awt.MediaTracker;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * Access all of our <code>ResourceBundle</code> data at one place in our
 * application.
 */
public final class BNResourceBundleFactory
{
	/**
	 * This is the property (read from the product configuration, then from the
	 * System properties) we will use to find the directories that contain the
	 * properties files that contain our resource bundle data. If this property
	 * is not set, then the library is expected to be in the application
	 * classpath and be found as part of the deployed jar.<br>
	 * <br>
	 * Value of <code>bn.i18n</code>
	 */
	public static final String I18N_PROPERTY = "bn.i18n";

	/**
	 * Default i18n path.<br>
	 * <br>
	 * Value of <code>./i18n</code>
	 */
	public static final String I18N_DEFAULT_PATH = "./i18n";

	/**
	 * The 16x16 "image not found" icon to be used for the default missing
	 * image.<br>
	 * <br>
	 * Value of <code>image-missing_16x16.png</code>
	 */
	private static final String IMAGE_MISSING_16X16_PNG = "image-missing_16x16.png";

	/**
	 * The default missing color.
	 */
	private static final Color MISSING_COLOR = Color.PINK;

	/**
	 * This is the root path (within the classpath) where image files are stored
	 * in the library.<br>
	 * <br>
	 * Value of <code>images/</code>
	 */
	private static final String IMAGES_PATH = "images/";

	/**
	 * The <code>HashMap</code> that caches color bundle values.
	 */
	private static final HashMap<String, Color> COLOR_CACHE = new HashMap<String, Color>();

	/**
	 * The <code>HashMap</code> that caches image bundle values.
	 */
	private static final HashMap<String, ImageIcon> IMAGE_CACHE = new HashMap<String, ImageIcon>();

	/**
	 * The map is used to do look ups between the LCID of a language and the
	 * locale string representing the same thing in Java.
	 */
	private static final HashMap<String, String> LCID_TO_LOCALE_MAP = new HashMap<String, String>();

	/**
	 * Matches Windows-style <code>%VARIABLE_NAME%</code> environment variable
	 * references.
	 */
	private static final Pattern ENVIRONMENT_VARIABLE_PATTERN = Pattern
		.compile("\\%([a-zA-Z0-9_]+)\\%");

	/**
	 * Variable holds a {@link ClassLoader} specifically used for i18n
	 * resources.
	 */
	private static URLClassLoader customResourceBundleClassLoader = null;

	// Need to do this "load on class load" since the constructor for this
	// class should never be called!
	static
	{
		// Create the customResourceBundleClassLoader as soon as possible so any
		// accesses will immediately get the correct message.
		String i18nDirectoryPathProperty = null;

		// Attempt to load the default property from the built application
		InputStream productConfigStream = BNResourceBundleFactory
			.getResourceAsStream("com/valviTec/productconfig/productconfig.properties");
		// The product configuration wins; the System property is consulted only when this file is
		// absent or leaves bn.i18n empty.
		if (productConfigStream != null)
		{
			Properties props = new Properties();
			try
			{
				props.load(productConfigStream);
			}
			catch (IOException ioex)
			{
				// A failed load leaves props empty, so the lookup below yields null and the System
				// property is tried instead.
				System.err.println("Unable to load productconfig i18n property.");
			}
			finally
			{
				try
				{
					productConfigStream.close();
				}
				catch (IOException ioex)
				{
					// nothing more can be done with it
				}
			}

			// Get the i18nDirectoryPath and validate it
			i18nDirectoryPathProperty = props
				.getProperty(BNResourceBundleFactory.I18N_PROPERTY);
		}

		// Now try and load it from the System if needed
		if (BNResourceBundleFactory
			.isNullOrEmpty(i18nDirectoryPathProperty))
		{
			i18nDirectoryPathProperty = System
				.getProperty(BNResourceBundleFactory.I18N_PROPERTY);
		}

		// With no property set the custom loader stays null and getBundle uses the plain
		// ResourceBundle lookup.
		if (!BNResourceBundleFactory
			.isNullOrEmpty(i18nDirectoryPathProperty))
		{
			// Several directories may be listed, separated by ';', for example
			// "./i18n;%HOME%/i18n".
			String[] tmpi18nDirectoryList = i18nDirectoryPathProperty.split(";");
			ArrayList<String> i18nDirectoryList = new ArrayList<String>();

			// Add all temporary i18n locations to the list
			for (String tmpi18nDirectory : tmpi18nDirectoryList)
			{
				i18nDirectoryList.add(tmpi18nDirectory);
			}

			// Validate each i18n directory in the list to determine if they are
			// valid (existing, readable, directory, etc)
			for (int idx = 0; idx < i18nDirectoryList.size(); idx++)
			{
				String i18nDirectoryPath = i18nDirectoryList.get(idx);
				// Backslashes become '/' and a trailing '/' is added, so "C:\bn\i18n" becomes
				// "C:/bn/i18n/".
				i18nDirectoryPath = i18nDirectoryPath.replace('\\', '/');
				if (!i18nDirectoryPath.endsWith("/"))
				{
					i18nDirectoryPath += "/";
				}

				// Expansion runs after the slash normalization, so a variable's value is inserted
				// unchanged, backslashes included.
				i18nDirectoryPath = expandStringWithEmbeddedEnvironmentVariables(i18nDirectoryPath);

				File i18nDirectory = new File(i18nDirectoryPath);
				// Entries that do not exist, are not readable or are not directories are skipped
				// without a message.
				if (i18nDirectory.exists() && i18nDirectory.canRead()
					&& i18nDirectory.isDirectory())
				{
					try
					{
						// Each accepted directory gets a loader whose parent is the previous one,
						// or the system loader for the first. Lookups ask the parent first, so
						// earlier directories in the list take precedence over later ones.
						customResourceBundleClassLoader = new URLClassLoader(
							new URL[]{i18nDirectory.toURI().toURL()}, customResourceBundleClassLoader != null
								? customResourceBundleClassLoader : ClassLoader.getSystemClassLoader());

						// Find jars and add them to the classpath
						File[] jarFiles = i18nDirectory
							.listFiles(new FilenameFilter()
							{
								// The match ignores case, so ".JAR" is accepted too.
								public boolean accept(File dir, String name)
								{
									return name.toLowerCase().endsWith(".jar");
								}
							});

						// A jar that cannot be added is reported, and the remaining jars are still
						// processed.
						for (File jar : jarFiles)
						{
							try
							{
								ClassPathAdjuster.addFile(jar);
							}
							catch (IOException e)
							{
								System.err
									.println("Unable to add jar to classpath: "
										+ jar.getAbsolutePath());
							}
						}
					}
					catch (MalformedURLException e)
					{
						// Do nothing
					}
				}
			}
		}

		// This sets the Windows LCID to Java Locale mapping
		if (null != BNResourceBundleFactory.LCID_TO_LOCALE_MAP)
		{
			// Only these three LCIDs are known to setDefaultLocaleFromLanguageId; any other id
			// leaves the default locale unchanged.
			BNResourceBundleFactory.LCID_TO_LOCALE_MAP.put("2057", "en_UK");
			BNResourceBundleFactory.LCID_TO_LOCALE_MAP.put("1030", "da_DK");
			BNResourceBundleFactory.LCID_TO_LOCALE_MAP.put("1036", "fr_FR");
		}
	}

	/**
	 * There is no reason for this class to be "constructed" since it is only
	 * used to access other static data.
	 */
	private BNResourceBundleFactory()
	{
		super();
	}

	/**
	 * Use the {@link AbstractBNResourceBundleMessageKey} passed in to get the
	 * appropriate String value from the associated locale
	 * {@link BNResourceBundleNameConstant} .
	 * 
	 * @param locale
	 *            The {@link Locale} used to control the return string.
	 * @param bundleKey
	 *            The {@link AbstractBNResourceBundleMessageKey} that defines
	 *            the document and key to access the message value.
	 * @param messageArguments
	 *            The arguments for the associated {@link String} Format.
	 *            <code>java.lang.String.format(String, Object[])</code>.
	 * @return Returns a <code>String</code> with the appropriate Locale's value
	 *         in the Resource Bundle. If not found or not formattable, the key
	 *         passed in is returned surrounded by <code>!</code>.
	 */
	public static final String get(final Locale locale,
		final AbstractBNResourceBundleMessageKey bundleKey,
		final Object... messageArguments)
	{
		String bundleValue = getInternalBundleValue(locale, bundleKey);

		if (bundleValue != null)
		{
			// Without arguments the raw value is returned unformatted, so a literal "%" stays as
			// written. With arguments the value must be a valid String.format pattern.
			if (messageArguments != null && messageArguments.length > 0)
			{
				try
				{
					return String.format(bundleValue, messageArguments);
				}
				catch (IllegalFormatException ifEx)
				{
					System.err.println("Resource Bundle Formatting Exception: "
						+ ifEx.getLocalizedMessage());
					// A bad pattern or mismatched arguments give the same marker as a missing key.
					// For example, key "app.title" yields "!app.title!".
					return new StringBuilder().append('!')
						.append(bundleKey.getKey()).append('!').toString();
				}
			}

			return bundleValue;
		}

		// Reached when either the bundle or the key is missing.
		return new StringBuilder().append('!').append(bundleKey.getKey())
			.append('!').toString();
	}

	/**
	 * Use the {@link AbstractBNResourceBundleImageKey} passed in to get the
	 * appropriate Image file path name from the default locale
	 * {@link BNResourceBundleNameConstant} . The 16x16 "not found" icon will be
	 * returned if there is a loading or missing key error.
	 * 
	 * @param bundleKey
	 *            The {@link AbstractBNResourceBundleImageKey} that defines the
	 *            document and key to access the image value.
	 * @return Returns an <code>ImageIcon</code> with the appropriate Image file
	 *         value. If not found, the 16x16 "not found" image is returned.
	 */
	public static final ImageIcon get(final AbstractBNResourceBundleImageKey bundleKey)
	{
		// Image and color lookups always use the JVM default locale, so setDefaultLocaleFromString
		// changes their results.
		Locale locale = Locale.getDefault();
		String bundleValue = getInternalBundleValue(locale, bundleKey);

		if (bundleValue != null)
		{
			// The cache is keyed by the file name from the bundle, not by the key, so keys naming
			// the same file share one icon.
			ImageIcon image = IMAGE_CACHE.get(bundleValue);
			if (image == null)
			{
				image = loadImage(bundleValue);
				// Only fully loaded images are cached. The placeholder is never stored, so a
				// missing image is retried on every call.
				if (image.getImageLoadStatus() != MediaTracker.COMPLETE)
				{
					image = loadImage(IMAGE_MISSING_16X16_PNG);
				}
				else
				{
					IMAGE_CACHE.put(bundleValue, image);
				}
				return image;
			}
			return image;
		}

		return loadImage(IMAGE_MISSING_16X16_PNG);
	}

	/**
	 * Use the {@link AbstractBNResourceBundleColorKey} passed in to get the
	 * appropriate color as defined in the Resource Bundle of the default
	 * locale, either as <code>r,g,b</code>, <code>r,g,b,a</code> or a value
	 * accepted by {@link Color#decode(String)}. The default {@link Color}
	 * <code>MISSING_COLOR</code> will be returned if there is a loading or
	 * missing key error.
	 * 
	 * @param bundleKey
	 *            The {@link AbstractBNResourceBundleColorKey} that defines the
	 *            document and key to access the color value.
	 * @return Returns a <code>Color</code> that is the appropriate color as
	 *         defined in the Resource Bundle file. If not found, the
	 *         <code>MISSING_COLOR</code> is returned.
	 */
	public static final Color get(final AbstractBNResourceBundleColorKey bundleKey)
	{
		Locale locale = Locale.getDefault();
		String bundleValue = getInternalBundleValue(locale, bundleKey);

		if (bundleValue != null)
		{
			// The cache is keyed by the raw bundle text, so "255,0,0" and "#FF0000" are parsed and
			// cached separately.
			Color color = COLOR_CACHE.get(bundleValue);
			if (color == null)
			{
				try
				{
					String[] rgbString = bundleValue.split(",");
					// Three or more comma parts are read as r,g,b, and a fourth part as alpha;
					// parts beyond the fourth are ignored. "255,0,0" gives opaque red, and
					// "255,0,0,128" gives red with alpha 128. Anything else, such as "#FF0000",
					// goes to Color.decode.
					if (rgbString.length > 2)
					{
						// Parts are not trimmed, so "255, 0, 0" fails to parse and yields
						// MISSING_COLOR.
						int rValue = Integer.parseInt(rgbString[0]);
						int gValue = Integer.parseInt(rgbString[1]);
						int bValue = Integer.parseInt(rgbString[2]);
						if (rgbString.length > 3)
						{
							int aValue = Integer.parseInt(rgbString[3]);
							color = new Color(rValue, gValue, bValue, aValue);
						}
						else
						{
							color = new Color(rValue, gValue, bValue);
						}
					}
					else
					{
						color = Color.decode(bundleValue);
					}
					// A value that fails to parse or lies outside 0..255 is never cached. It is
					// parsed again on each call and returns MISSING_COLOR each time.
					COLOR_CACHE.put(bundleValue, color);
				}
				catch (Throwable t)
				{
					// Ignore..
					// No reason to handle the exception since we are going to
					// return a default value.
					color = MISSING_COLOR;
				}

				return color;
			}

			return color;
		}

		return MISSING_COLOR;
	}

	/**
	 * Get a <code>HashMap<String, String></code> of all values for a specific
	 * locale. The <code>HashMap</code> will contain all of the localized
	 * resource bundle values where the Key is the key value of the string found
	 * in the specified resource bundle, and the value of the String is the
	 * associated string value for said key.
	 * 
	 * @param locale
	 *            The <code>Locale</code> to use as the bundle context.
	 * @param bundleName
	 *            This is the static constant of the resource bundle name you
	 *            wish to access.
	 * @return The <code>HashMap<String, String></code> of all values for the
	 *         provided Locale.
	 */
	public static final HashMap<String, String> getAll(final Locale locale,
		final BNResourceBundleNameConstant bundleName)
	{
		// Always returns a map, empty when the bundle is missing; never null.
		HashMap<String, String> returnMap = new HashMap<String, String>();
		try
		{
			ResourceBundle bundle = getBundle(locale, bundleName);
			if (bundle == null)
			{
				return returnMap;
			}
			// getKeys also lists keys inherited from parent bundles in the locale chain, so
			// fallback values appear alongside localized ones.
			Enumeration<String> bundleKeys = bundle.getKeys();
			while (bundleKeys.hasMoreElements())
			{
				String key = bundleKeys.nextElement();
				returnMap.put(key, bundle.getString(key));
			}
		}
		catch (MissingResourceException mrEx)
		{
			System.err.println("Missing Resource Exception: "
				+ mrEx.getLocalizedMessage());
		}
		return returnMap;
	}

	/**
	 * Get the <code>String</code> object that is the internal value from the
	 * Resource Bundle file. The value may be used for message localization, or
	 * it may be an internal key such as a file name for an Image reference.
	 * 
	 * @param locale
	 *            The <code>Locale</code> to use as the bundle context.
	 * @param bundleKey
	 *            The <code>AbstractBNResourceBundleKey</code> used to find the
	 *            value from the <code>ResourceBundle</code>.
	 * @return This is the <code>String</code> value of the resource bundle's
	 *         key, or <code>null</code> if it is missing.
	 */
	private static final String getInternalBundleValue(
		final Locale locale, final AbstractBNResourceBundleKey bundleKey)
	{
		String bundleValue = null;

		try
		{
			ResourceBundle bundle = getBundle(locale, bundleKey
				.getAssociatedBundleNameConstant());
			if (bundle != null)
			{
				// An absent key throws MissingResourceException, which is logged below and turned
				// into null.
				bundleValue = bundle.getString(bundleKey.getKey());
			}
		}
		catch (MissingResourceException mrEx)
		{
			System.err.println("Missing Resource Exception: "
				+ mrEx.getLocalizedMessage());
		}

		return bundleValue;
	}

	/**
	 * Get the Java {@link ResourceBundle} object using a
	 * {@link BNResourceBundleControl} to get the intended resource location. If
	 * the {@link ResourceBundle} is not found, <code>null</code> is returned.
	 * 
	 * @param locale
	 *            The <code>Locale</code> to use as the bundle context.
	 * @param bundleName
	 *            This is the static constant of the resource bundle you wish to
	 *            access.
	 * @return The <code>ResourceBundle</code> for the provided Locale and Bundle
	 *         name. If not found, <code>null</code> will be returned.
	 */
	private static final ResourceBundle getBundle(final Locale locale,
		final BNResourceBundleNameConstant bundleName)
	{
		try
		{
			ResourceBundle resourceBundle;

			// The custom loader exists only when at least one bn.i18n directory was accepted
			// during class initialization.
			if (customResourceBundleClassLoader != null)
			{
				resourceBundle = ResourceBundle.getBundle(
					bundleName.getName(), locale,
					customResourceBundleClassLoader,
					new BNResourceBundleControl());
			}
			else
			{
				resourceBundle = ResourceBundle.getBundle(
					bundleName.getName(), locale,
					new BNResourceBundleControl());
			}

			return resourceBundle;
		}
		catch (MissingResourceException mrEx)
		{
			System.err.println("Missing Resource Exception: "
				+ mrEx.getLocalizedMessage());
		}

		return null;
	}

	/**
	 * Test the <code>String</code> to determine if it is <code>null</code> or
	 * consists of no characters.
	 * 
	 * @param string
	 *            The <code>String</code> to be tested.
	 * @return If either the test string is <code>null</code> or the length is
	 *         zero, a <code>TRUE</code> value is returned; otherwise
	 *         <code>FALSE</code> is returned.
	 */
	private static final boolean isNullOrEmpty(final String string)
	{
		return string == null || string.length() == 0;
	}

	/**
	 * Get a <code>URL</code> to a resource or <code>null</code> if not found.
	 * The resource is searched in the <code>ClassPath</code> using the current
	 * thread's context <code>ClassLoader</code>.
	 * 
	 * @param resourceName
	 *            The <code>String</code> path and file name of the asset to
	 *            get.
	 * @return A <code>URL</code> pointing to the desired asset.
	 */
	private static final URL getResource(final String resourceName)
	{

		ClassLoader threadClassLoader = Thread.currentThread()
			.getContextClassLoader();
		return threadClassLoader.getResource(resourceName);

	}

	/**
	 * Try to get an <code>ImageIcon</code> for an image file below
	 * <code>images/</code>. The image is first searched in the
	 * <code>ClassPath</code> using the current thread's context
	 * <code>ClassLoader</code>. If that fails with an exception, the image is
	 * loaded as a file path, and if that also fails the 16x16 "not found" image
	 * file is used.
	 * 
	 * @param bundleValue
	 *            The <code>String</code> path and file name of the image file
	 *            to get.
	 * @return An <code>ImageIcon</code> that is the image from the file path or
	 *         the 16x16 "not found" image.
	 */
	private static final ImageIcon loadImage(final String bundleValue)
	{
		ImageIcon image = null;

		try
		{
			// Both attempts prefix images/, so bundle values are names relative to that folder;
			// "open.png" becomes "images/open.png".
			image = new ImageIcon(getResource(new StringBuilder()
				.append(IMAGES_PATH).append(bundleValue).toString()));
		}
		catch (Throwable t)
		{
			// Any throwable from the class path attempt falls back to the same name as a file path
			// relative to the working directory.
			try
			{
				image = new ImageIcon(new StringBuilder()
					.append(IMAGES_PATH).append(bundleValue).toString());
			}
			catch (Throwable t1)
			{
				image = new ImageIcon(new StringBuilder()
					.append(IMAGES_PATH).append(IMAGE_MISSING_16X16_PNG).toString());
			}
		}

		return image;
	}

	/**
	 * Provide a convenience method to extract the "Windows Environment Variable
	 * format" from a the provided string. The Windows environment variable
	 * format is <code>"%VARIABLE_NAME%"</code> where VARIABLE_NAME is a string
	 * of alphanumeric characters and underlines. The string will retain all
	 * other characters as they had previously been put into the original
	 * string.
	 * 
	 * @param stringToExpand
	 *            The original string to have Windows environment variables
	 *            extracted into their values.
	 * @return The <code>String</code> with all embedded Windows-formatted
	 *         environment variables expanded into their values. If a variable
	 *         is not present, the text <code>null</code> is placed into the
	 *         final string.
	 */
	private static final String expandStringWithEmbeddedEnvironmentVariables(
		final String stringToExpand)
	{
		Matcher matcher = ENVIRONMENT_VARIABLE_PATTERN
			.matcher(stringToExpand);
		StringBuilder newValue = new StringBuilder();
		int lastEndIndex = 0;
		// With HOME set to /u, "%HOME%/i18n/" becomes "/u/i18n/". Text such as "%%" or "%a-b%"
		// does not match and stays literal.
		while (matcher.find())
		{
			int startIndex = matcher.start();
			if (lastEndIndex < startIndex)
			{
				newValue.append(stringToExpand.substring(lastEndIndex,
					startIndex));
			}
			newValue.append(System.getenv(matcher.group(1)));
			lastEndIndex = matcher.end();
		}
		// Copies the tail after the last match, or the whole string when nothing matched.
		if (lastEndIndex < stringToExpand.length())
		{
			newValue.append(stringToExpand.substring(lastEndIndex,
				stringToExpand.length()));
		}
		return newValue.toString();
	}

	/**
	 * Attempt to get the property InputStream for the resourceName that is
	 * provided. 1st: The method will attempt to load the resource using the
	 * current thread's ContextClassLoader. 2nd: If that fails, the method will
	 * try using the BNResourceBundleFactory class.
	 * 
	 * @param resourceName
	 *            The name of the properties file to be loaded.
	 * @return If the file is found, a valid InputStream is returned for the
	 *         resource. If not, <code>null</code> is returned.
	 */
	private static InputStream getResourceAsStream(final String resourceName)
	{
		// The class fallback needs the leading '/' because Class resolves names without it
		// relative to its own package. ClassLoader names must not start with '/'.
		InputStream is = null;

		// Trying to load the file using the thread ClassLoader
		ClassLoader threadClassLoader = Thread.currentThread()
			.getContextClassLoader();
		is = threadClassLoader.getResourceAsStream(resourceName);

		// If the previous load failed, try using the class ClassLoader
		if (is == null)
		{
			is = BNResourceBundleFactory.class.getResourceAsStream("/" + resourceName);
		}
		return is;
	}

	/**
	 * Provides a convenience method to construct and return a representative
	 * <code>Locale</code> based on a <code>String</code> value that represents a
	 * valid language and country pairing.
	 * 
	 * @param locale
	 *            This is the <code>String</code> that represents a valid
	 *            language and country pairing, separated by an underscore
	 *            (i.e.: <code>en_US</code>).
	 * @return This will return a representative <code>Locale</code> object for
	 *         the provided <code>String</code>.
	 */
	public static Locale getLocalefromString(final String locale)
	{
		// "en_US" gives Locale("en", "US"), and "fr" gives an empty country. A third token, such
		// as a variant, is dropped. StringTokenizer does not accept a null argument.
		StringTokenizer tempStringTokenizer = new StringTokenizer(locale, "_");
		String language = "";
		String country = "";

		if (tempStringTokenizer.hasMoreTokens())
		{
			language = tempStringTokenizer.nextToken();
		}
		if (tempStringTokenizer.hasMoreTokens())
		{
			country = tempStringTokenizer.nextToken();
		}

		return new Locale(language, country);
	}

	/**
	 * Provides a convenience method to construct and set a representative
	 * <code>Locale</code> based on a <code>String</code> value that represents a
	 * valid language and country pairing.
	 * 
	 * @param locale
	 *            This is the <code>String</code> that represents a valid
	 *            language and country pairing, separated by an underscore
	 *            (i.e.: <code>en_US</code>).
	 */
	public static void setDefaultLocaleFromString(final String locale)
	{
		Locale l = getLocalefromString(locale);

		if (l != null)
		{
			// This changes the JVM-wide default, which the image and color getters read on every
			// call.
			Locale.setDefault(l);
		}
	}

	/**
	 * Provides a convenience method to construct and set a representative
	 * <code>Locale</code> based on a <code>String</code> value that represents
	 * the LCID associated to a valid language and country pairing.
	 * 
	 * @param languageId
	 *            This is the <code>String</code> that represents the LCID of a
	 *            valid language and country pairing. If the
	 *            <code>String</code> is not configured in the mapping, the
	 *            default <code>Locale</code> is left unchanged.
	 */
	public static void setDefaultLocaleFromLanguageId(final String languageId)
	{
		// For example, "1036" maps to fr_FR; unmapped ids yield null here.
		String localeString = BNResourceBundleFactory.LCID_TO_LOCALE_MAP
			.get(languageId);

		if (null != localeString)
		{
			Locale l = getLocalefromString(localeString);

			if (l != null)
			{
				Locale.setDefault(l);
			}
		}
	}
}
