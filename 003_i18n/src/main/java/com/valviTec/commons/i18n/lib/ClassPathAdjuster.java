package com.valviTec.commons.i18n.lib;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

/**
 * Adds jar files to the classpath at runtime. The jars are kept in one
 * <code>URLClassLoader</code> (the system class loader of current Java
 * versions cannot be extended), which becomes the current thread's context
 * <code>ClassLoader</code> and is searched by the
 * {@link com.valviTec.commons.i18n.control.BNResourceBundleControl}.
 */
public final class ClassPathAdjuster
{
	/**
	 * The <code>ClassLoader</code> that holds all added jars, or
	 * <code>null</code> if none was added.
	 */
	private static URLClassLoader classLoader = null;

	private ClassPathAdjuster()
	{
		super();
	}

	/**
	 * Add a jar file to the classpath.
	 * 
	 * @param file
	 *            The jar file to add.
	 * @throws IOException
	 *             If the file is no readable jar file.
	 */
	public static synchronized void addFile(final File file) throws IOException
	{
		new JarFile(file).close();
		ClassLoader parent = classLoader != null ? classLoader : Thread.currentThread().getContextClassLoader();
		classLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}, parent);
		Thread.currentThread().setContextClassLoader(classLoader);
	}

	/**
	 * @return The <code>ClassLoader</code> that holds all added jars, or
	 *         <code>null</code> if none was added.
	 */
	public static synchronized ClassLoader getClassLoader()
	{
		return classLoader;
	}
}
