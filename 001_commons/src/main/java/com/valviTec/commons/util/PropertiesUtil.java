package com.valviTec.commons.util;

import com.valviTec.commons.exception.LoadFailureException;
import com.valviTec.commons.logging.BNLogger;
import com.valviTec.commons.logging.BNLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for loading, resolving, comparing and printing Properties and maps. Methods that
 * open files close their streams in finally blocks.
 */
public final class PropertiesUtil {

  /** Logger. */
  private static final BNLogger logger = BNLoggerFactory.getLogger(PropertiesUtil.class);

  /**
   * Regex pattern to identify variable replacements for dynamic property construction.
   */
  private static final Pattern PROPERTY_VARIABLE_PATTERN = Pattern.compile("\\$\\{([a-zA-Z0-9.]+)\\}");

  /**
   * Prevent instantiation of this class.
   */
  private PropertiesUtil() {
    super();
  }

  /**
   * Load a {@link Properties} object from the filename passed in.
   * 
   * @param propertiesFile to load from
   * @return a {@link Properties} object correlated to the file passed in
   * @throws LoadFailureException return if something goes wrong loading
   */
  public static final Properties loadFromFile(File propertiesFile) throws LoadFailureException {
    // Protect against null.
    if (null == propertiesFile) {
      // The checks run in this order so each failure gets its own message: null, missing, not a
      // file, unreadable.
      throw new LoadFailureException("Unable to load properties [Reason: NULL argument]");
    }

    // Check that the file exists.
    if (!propertiesFile.exists()) {
      throw new LoadFailureException(String.format("Unable to load properties [Reason: %1$s does not exist]",
          propertiesFile.getAbsolutePath()));
    }

    // Check that it's a file.
    if (!propertiesFile.isFile()) {
      throw new LoadFailureException(String.format("Unable to load properties [Reason: %1$s is not a file]",
          propertiesFile.getAbsolutePath()));
    }

    // Now it should be safe to load.
    if (propertiesFile.canRead()) {
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(propertiesFile);
        Properties returnProps = new Properties();
        returnProps.load(fis);
        // Returning inside try still runs the finally block, so the stream is closed.
        return (returnProps);
      } catch (IOException ioEx) {
        throw new LoadFailureException(String.format("Unable to load properties [Reason: %1$s]", ioEx.getMessage()),
            ioEx);
      } finally {
        StreamUtil.closeStream(fis);
      }
    } else {
      throw new LoadFailureException(String.format("Unable to load properties [Reason: %1$s is not readable]",
          propertiesFile.getAbsolutePath()));
    }
  }

  /**
   * This method loads application property files.
   * 
   * @param applicationPropertiesFilePath Name of the application properties file.
   * @return A complete {@link Properties} object in all cases.
   */
  public static final Properties loadApplicationProperties(String applicationPropertiesFilePath) {
    // Never throws for a missing file or a failed load. It logs a warning and returns an empty or
    // partly loaded map.
    Properties applicationProperties = new Properties();
    File applicationPropertiesFile = new File(applicationPropertiesFilePath);
    if (applicationPropertiesFile.exists() && applicationPropertiesFile.isFile()) {
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(applicationPropertiesFile);
        // If loading fails part way, the keys read so far are kept and still resolved below.
        applicationProperties.load(fis);
      } catch (Throwable t) {
        if (PropertiesUtil.logger.isWarnEnabled()) {
          PropertiesUtil.logger.warn("Unable to load: " + applicationPropertiesFilePath, t);
        }
      } finally {
        StreamUtil.closeStream(fis);
      }

      // At most 10 passes. A chain nested deeper than that leaves the whole map unresolved.
      PropertiesUtil.processDynamicProperties(applicationProperties, 10);
    } else {
      if (PropertiesUtil.logger.isWarnEnabled()) {
        PropertiesUtil.logger.warn(applicationPropertiesFilePath + " does not exist or is not a file");
      }
    }
    return (applicationProperties);
  }

  /**
   * Make multiple passes through a {@link Properties} map and replace ${variable.name} values as well as environment
   * variables.
   * 
   * @param prop The properties map to modify. If {@code maxPassThroughs} passes are made without the values settling, the map will not be deemed a success and will be left unmodified.
   * @param maxPassThroughs the number of passes through to make in trying to replace for each property key/value pair.
   */
  public static final void processDynamicProperties(Properties prop, int maxPassThroughs) {
    Properties masterProperties = new Properties();
    Map<String, String> environmentVariables = System.getenv();
    // Works on a copy, so prop changes only once every value has settled.
    masterProperties.putAll(prop);

    boolean success = false;
    boolean valuesChanged = false;
    // Example: a=1, b=${a}2, c=${b}3 settles within three changing passes, and one more pass with
    // no change marks success. With maxPassThroughs of 0 or less the loop never runs and the map
    // stays unmodified. A value that contains itself, such as a=x${a}, grows on every pass and
    // never settles.
    for (int passCount = 0; passCount < maxPassThroughs; ++passCount) {
      valuesChanged = false;
      // Replacing the value of an existing key is not a structural change, so putting while
      // iterating keySet does not throw ConcurrentModificationException. Later keys in a pass see
      // values already updated earlier in the same pass. Non-String keys are left untouched.
      for (Object key : masterProperties.keySet()) {
        if (key instanceof String) {
          String value = masterProperties.getProperty((String) key);
          String newValue = PropertiesUtil.replaceVariablesFromMap(value, PropertiesUtil.PROPERTY_VARIABLE_PATTERN,
              masterProperties);
          // Property variables are replaced first, then environment variables in the resulting
          // text.
          newValue = PropertiesUtil.replaceVariablesFromMap(newValue, StringUtil.ENVIRONMENT_VARIABLE_PATTERN,
              environmentVariables);
          if (!newValue.equals(value)) {
            masterProperties.put(key, newValue);
            valuesChanged = true;
          }
        }
      }

      // Since the values didn't change we're done.
      if (!valuesChanged) {
        success = true;
        break;
      }
    }

    if (success) {
      prop.putAll(masterProperties);
    } else {
      if (PropertiesUtil.logger.isWarnEnabled()) {
        PropertiesUtil.logger.warn("Reached maximum recursion depth processing properties ... leaving map unmodified");
      }
    }
  }

  /**
   * Find variables inside an input string using a provided regex pattern and replace them with values from the given replacement map.
   * 
   * @param input The input string to parse and replace variables.
   * @param variablePattern The regex pattern used to find variable names in the input string. Must contain one capturing group that represents the variable name.
   * @param replacementMap Map containing replacement variable names and their respective values.
   * @return The input string with all variables replaced with the values passed in. If no values match and no system property is found the values remain unmodified.
   */
  private static final String replaceVariablesFromMap(String input, Pattern variablePattern, Map<String, String> replacementMap) {
    Properties properties = new Properties();
    // Copied into a Properties object so environment lookups share the System property fallback.
    properties.putAll(replacementMap);
    return (PropertiesUtil.replaceVariablesFromMap(input, variablePattern, properties));
  }

  /**
   * Find variables inside an input string using a provided regex pattern and replace them with values from the given replacement map. If no values are found to
   * replace a variable, a check for the existence of a system property is applied. If found, that value is used.
   * 
   * @param input The input string to parse and replace variables.
   * @param variablePattern The regex pattern used to find variable names in the input string. Must contain one capturing group that represents the variable name.
   * @param replacementMap Map containing replacement variable names and their respective values.
   * @return The input string with all variables replaced with the values passed in. If no values match and no system property is found the values remain unmodified.
   */
  private static final String replaceVariablesFromMap(String input, Pattern variablePattern, Properties replacementMap) {
    // Replacement text is not scanned again in this call; variables it brings in wait for the next
    // pass. Example: "x${a}y" with a=1 gives "x1y". With no a in the map and no system property a,
    // it stays "x${a}y". The property pattern accepts only letters, digits and dots in a name.
    Matcher matcher = variablePattern.matcher(input);
    StringBuilder newValue = new StringBuilder();

    int lastEndIndex = 0;
    while (matcher.find()) {
      int startIndex = matcher.start();
      int endIndex = matcher.end();
      String key;
      String value;

      // Copy the content in between the find
      if (lastEndIndex < startIndex) {
        newValue.append(input.substring(lastEndIndex, startIndex));
      }

      // Get the key from the matcher.
      key = matcher.group(1);

      // Get the replacement text
      // from the key
      value = replacementMap.getProperty(key);

      // Now, if we didn't get the value
      // from the map let's try the java
      // System properties
      if (null == value) {
        // Map entries take precedence over System properties of the same name.
        value = System.getProperty(key);
      }

      // Now if we have a value, append it
      // if we don't append what was there
      // originally.
      if (null != value) {
        newValue.append(value);
      } else {
        newValue.append(input.substring(startIndex, endIndex));
      }

      lastEndIndex = endIndex;
    }

    // Copies the text after the last match, or the whole input when nothing matched.
    if (lastEndIndex < input.length()) {
      newValue.append(input.substring(lastEndIndex, input.length()));
    }

    return (newValue.toString());
  }

  /**
   * This method retrieves a property from a properties object and coerces it to be a boolean using
   * {@link StringUtil#getStringAsBoolean(String)}.
   * 
   * @param prop A properties object to read.
   * @param key The key used to lookup the property object.
   * @return The property value converted to a boolean.
   */
  public static boolean getPropertyAsBoolean(Properties prop, String key) {
    return (StringUtil.getStringAsBoolean(prop.getProperty(key)));
  }

  /**
   * This method returns all the available properties as a string, sorted by key where possible.
   * 
   * @param prop The {@link Properties} object instance to list all the properties for.
   * 
   * @return A string representing all the properties in the {@link Properties} object instance, one {@code key=value} per line
   */
  public static String getAllProperties(Properties prop) {
    String result = "";
    if (prop != null) {
      ArrayList<String> keyList = new ArrayList<String>();
      for (Object object : prop.keySet()) {
        keyList.add((String) object);
      }

      // Create the sort array
      String[] keyArray = keyList.toArray(new String[keyList.size()]);
      try {
        Arrays.sort(keyArray);
      } catch (Throwable e) {
        // This is allowed to fail.
        // If the properties are not sorted then we'll
        // just print them out as we see them.
      }

      StringWriter sw = null;
      PrintWriter pw = null;
      try {
        // The output begins with an empty line, then one key=value per line, using the platform
        // line separator.
        sw = new StringWriter();
        pw = new PrintWriter(sw);
        // Write out each key/value combination.
        pw.println();
        for (String key : keyArray) {
          // get returns the raw value, so non-String values print through toString.
          Object value = prop.get(key);
          pw.println(key + '=' + value);
        }
        result = sw.toString();
      } finally {
        pw.close();
      }
    }
    return(result);
  }

  /**
   * This method creates an inversion of {@code map}.
   * 
   * @param map To invert.
   * 
   * @return An inverted {@link HashMap}.
   */
  public static <S, T> HashMap<S, HashSet<T>> getInverseMap(Map<T, S> map) {
    HashMap<S, HashSet<T>> inverseMap = null;
    // A null map yields null, not an empty map.
    if (map != null) {
      inverseMap = new HashMap<S, HashSet<T>>();
      for (T key : map.keySet()) {
        S value = map.get(key);
        // Keys sharing a value are grouped: {a=1, b=1, c=2} becomes {1=[a, b], 2=[c]}. A null
        // value becomes a null key, which HashMap allows.
        HashSet<T> hashSet = inverseMap.get(value);
        if (hashSet == null) {
          hashSet = new HashSet<T>();
          inverseMap.put(value, hashSet);
        }
        hashSet.add(key);
      }
    }
    return (inverseMap);
  }

  /**
   * This method prints {@code map} into {@code output}, sub-maps indented one level deeper.
   * 
   * @param map The map object to sort the keys from and print into the outputBuffer StringBuffer.
   * @param depth The number of indentations to use. Good top level value is 0.
   * @param output Prints the {@code map} into the output string buffer.
   */
  public static void printMap(Map<? extends Object, ? extends Object> map, int depth, StringBuffer output) {

    // Create a padding buffer for better letting the user know that this is
    // a sub-structure.
    StringBuffer padding = new StringBuffer();
    // Four spaces per level of depth.
    for (int x = 0; x < depth; ++x) {
      padding.append("    ");
    }

    HashMap<Object, Map<?, ?>> subMap = new HashMap<Object, Map<?, ?>>();
    ArrayList<Object> subMapKeys = new ArrayList<Object>();

    // Cache the keys locally. Then sort the keys.
    Object[] keys = map.keySet().toArray();

    // We want the properties sorted
    // to make navigation easier.
    // This is allowed to fail as
    // we may throw a classcast
    // exception.
    try {
      // Mixed key types make the sort throw; the keys then keep the map's own order.
      Arrays.sort(keys);
    } catch (Throwable e) {
      // This is allowed to fail.
      // If the properties are not sorted then we'll
      // just print them out as we see them.
    }

    // Iterate over the keys.
    for (Object key : keys) {
      Object value = map.get(key);

      // If this is a mapping object
      // then we send it to pull the
      // keys as well.
      if (value instanceof Map) {
        // Sub-maps are set aside and printed after every plain entry of this level, each under a
        // dashed header line.
        subMapKeys.add(key);
        subMap.put(key, (Map) value);
      }
      // Is this an int, long or String array?
      else if ((value instanceof int[]) || (value instanceof long[]) || (value instanceof String[])) {
        // Only int[], long[] and String[] are expanded; other arrays print their default toString.
        output.append(padding.toString() + key + " = " + StringUtil.arrayToString(value) + StringUtil.EOL);
      } else {
        output.append(padding.toString() + key + " = " + value + StringUtil.EOL);
      }
    }

    // Now go back and iterate over
    // for *each* submap and process
    // that as well :). This is recursion
    // folks.
    for (int index = 0; index < subMapKeys.size(); ++index) {
      Object key = subMapKeys.get(index);
      output.append(padding.toString() + key + " = " + "----------------------------------");
      output.append(StringUtil.EOL);
      // Each level of nesting adds one indentation.
      PropertiesUtil.printMap(subMap.get(key), depth + 1, output);
    }
  }

  /**
   * This method prints a map as a string.
   * 
   * @param map The map object to sort the keys from and print into the outputBuffer StringBuffer.
   * @param depth The number of indentations to use. Good top level value is 0.
   * 
   * @return The map as a {@link String}.
   */
  public static String getMapAsString(Map<? extends Object, ? extends Object> map, int depth) {
    StringBuffer sb = new StringBuffer();
    PropertiesUtil.printMap(map, depth, sb);
    return (sb.toString());
  }

  /**
   * This method takes a string of key/value pairs and converts them into a properties object. Only meant to parse simple string structures such as
   * {@code key1=value1;key2=value2}. Each pair is split at its first "="; pairs without "=" are skipped. Quotes are not treated specially.
   * @param rawPropertiesString The raw string of properties formatted as {@code key=value}. Each key/value pair is then delimited by the {@code delimiter} parameter.
   *
   * @param properties If this parameter is non-null then the parsed properties will be put inside this Properties object otherwise a new properties object will
   * be created.
   *
   * @param delimiter The text that delimits each key=value; pair. If empty, {@code rawPropertiesString} is stored as both key and value.
   *
   * @return The Properties object containing the parsed properties from {@code rawPropertiesString}.
   */
  public static Properties parseStringToProperties(String rawPropertiesString, Properties properties, String delimiter) {
    // Parsed pairs overwrite same-named keys in a supplied Properties object.
    Properties outProperties = properties;
    if (outProperties == null) {
      outProperties = new Properties();
    }
    if (!CollectionUtil.isNullOrEmpty(rawPropertiesString)) {
      if (CollectionUtil.isNullOrEmpty(delimiter)) {
        outProperties.setProperty(rawPropertiesString, rawPropertiesString);
      } else {
        // StringTokenizer treats every character of the delimiter as a separator and drops empty
        // tokens. Example: "a=1;;b=" with ";" gives a=1 and b with an empty value.
        StringTokenizer tokenizer = new StringTokenizer(rawPropertiesString, delimiter);
        while (tokenizer.hasMoreTokens()) {
          String nameValuePair = tokenizer.nextToken();
          // Splits at the first "=", so "a=b=c" stores key a with value "b=c". Keys and values are
          // not trimmed.
          int index = nameValuePair.indexOf("=");
          if (index == -1) {
            continue;
          }

          String name = nameValuePair.substring(0, index);
          String value = "";

          if ((index + 1) != nameValuePair.length()) {
            value = nameValuePair.substring(index + 1);
          }

          outProperties.setProperty(name, value);
        }
      }
    }
    return (outProperties);
  }

  /**
   * Convert a {@link Properties} instance to the name value pair format used in HTTP POSTs.
   * 
   * @param properties Instance of the {@link Properties} object to convert.
   * 
   * @return HTTP GET style representation of the properties object.
   */
  public static String convertPropertiesToNameValuePair(Properties properties) {
    String result = "";

    if (!CollectionUtil.isNullOrEmpty(properties)) {
      StringBuffer buffer = new StringBuffer();
      Object[] keyNames = properties.keySet().toArray();

      try {
        // Sorted when possible, so the same properties always give the same string: {b=2, a=1}
        // becomes "a=1&b=2".
        Arrays.sort(keyNames);
      } catch (Throwable e) {
        // This is allowed to fail.
        // If the properties are not sorted then we'll
        // just print them out as we see them.
      }

      for (Object keyName : keyNames) {
        if (buffer.length() > 0) {
          buffer.append("&");
        }
        // Keys and values are appended as they are, without URL encoding.
        buffer.append(keyName);
        buffer.append("=");
        buffer.append(String.valueOf(properties.get(keyName)));
      }

      result = buffer.toString();
    }
    return (result);
  }

  /**
   * This method returns the size of {@code o} in terms of how many leaf entries are contained within it. This method recursively enumerates
   * map values, collections and object arrays; an empty container counts as one.
   * @param o An object to recursively measure.
   *
   * @return The number of leaf entries within {@code o}, or {@link Integer#MIN_VALUE} if enumeration fails.
   */
  public static int getObjectSizeAsTree(Object o) {
    int size = 0;

    try {
      // Start with a map.
      if (o instanceof Map) {
        Map<?, ?> m = (Map<?, ?>) o;
        if (m.size() == 0) {
          ++size;
        } else {
          size += PropertiesUtil.getObjectSizeAsTree(m.values());
        }
      }
      // This is now a collection.
      else if (o instanceof Collection) {
        Collection<?> c = (Collection<?>) o;
        if (c.isEmpty()) {
          ++size;
        } else {
          for (Object element : c) {
            size += PropertiesUtil.getObjectSizeAsTree(element);
          }
        }
      }
      // This is now just a normal array.
      else if (o instanceof Object[]) {
        Object[] oa = (Object[]) o;
        if (oa.length == 0) {
          ++size;
        } else {
          for (Object element : oa) {
            size += PropertiesUtil.getObjectSizeAsTree(element);
          }
        }
      }
      // Otherwise we're by default an object.
      else {
        ++size;
      }
    } catch (Throwable t) {
      size = Integer.MIN_VALUE;
    }
    return (size);
  }

  /**
   * Compare two {@link Properties} files and prints the keys missing from each to System.out.
   * 
   * @param props1File The first properties file to compare
   * @param props2File The second properties file to compare
   */
  public static final void compareProperties(File props1File, File props2File) {
    // Check the properties file before going any further.
    if ((null != props1File) && (props1File.exists()) && (props1File.isFile()) && (props1File.canRead())) {
      // File 2 must also be present.
      if ((null != props2File) && (props2File.exists()) && (props2File.isFile()) && (props2File.canRead())) {
        // Both files must pass the checks. Otherwise a message goes to System.err and nothing is
        // compared.
        FileInputStream props1fis = null;
        FileInputStream props2fis = null;
        try {
          props1fis = new FileInputStream(props1File);
          props2fis = new FileInputStream(props2File);

          // Save the file paths to the properties. Used for printing the names of the files
          // when we compare them.
          String props1FilePath = props1File.getAbsolutePath();
          String props2FilePath = props2File.getAbsolutePath();

          Properties props1 = new Properties();
          Properties props2 = new Properties();

          // Load the properties.
          props1.load(props1fis);
          props2.load(props2fis);

          // Make the comparisons.
          Set<Object> props1KeySet = props1.keySet();
          Set<Object> props2KeySet = props2.keySet();

          // Keys from 2 not in 1
          System.out.println("===========================================================================================");
          System.out.println(String.format("The following keys were found in\n" + "\t%1$s\n" + "but not in\n" + "\t%2$s", props2FilePath,
              props1FilePath));
          System.out.println("===========================================================================================");
          // Keys print in the table's iteration order, not sorted.
          Enumeration<Object> props2Enumeration = props2.keys();
          while (props2Enumeration.hasMoreElements()) {
            Object props2Key = props2Enumeration.nextElement();
            if (!props1KeySet.contains(props2Key)) {
              System.out.println(props2Key);
            }
          }

          // Newline separation.
          System.out.println("\n\n");

          // Keys from 1 not in 2
          System.out.println("===========================================================================================");
          System.out.println(String.format("The following keys were found in\n" + "\t%1$s\n" + "but not in\n" + "\t%2$s", props1FilePath,
              props2FilePath));
          System.out.println("===========================================================================================");
          Enumeration<Object> props1Enumeration = props1.keys();
          while (props1Enumeration.hasMoreElements()) {
            Object props1Key = props1Enumeration.nextElement();
            if (!props2KeySet.contains(props1Key)) {
              System.out.println(props1Key);
            }
          }
        } catch (IOException ioEx) {
          // Load failures are reported here and not rethrown.
          System.err.println("Unable to compare properties files.");
          ioEx.printStackTrace(System.err);
        } finally {
          StreamUtil.closeStream(props1fis);
          StreamUtil.closeStream(props2fis);
        }
      } else {
        System.err.println("Unable to compare properties files.");
        System.err.println("Props2File is either null, doesn't exist, not a file or unreadable!");
      }
    } else {
      System.err.println("Unable to compare properties files.");
      System.err.println("Props1File is either null, doesn't exist, not a file or unreadable!");
    }
  }

  /**
   * This method takes a {@link Properties} object and sets the java system variable values with the key/value pairs in these properties.
   *
   * @param props The properties to add to the java system properties.
   */
  public static void setSystemProperties(Properties props) {
    if (null != props) {
      for (Map.Entry<Object, Object> entry : props.entrySet()) {
        // Overwrites any existing system property of the same name for the whole JVM. Properties
        // rejects null keys and values, so toString always has an object to call.
        System.setProperty(entry.getKey().toString(), entry.getValue().toString());
      }
    }
  }
}
