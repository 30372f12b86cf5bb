/*
 * Properties whose lookups prefer a JVM system property with the same key over the values in this
 * table and its defaults.
 */
package com.valviTec.commons.lib;

import java.util.Properties;

public class BNProperties extends Properties
{
  private static final long serialVersionUID = -183827468716552371L;

  public BNProperties()
  {
    super();
  }

  public BNProperties(Properties defaults)
  {
    super(defaults);
  }

  @Override
  public String getProperty(String key)
  {
    String systemValue = System.getProperty(key);
    return (systemValue == null ? super.getProperty(key) : systemValue);
  }
  
  @Override
  public String getProperty(String key, String defaultValue) 
  {
    String systemValue = System.getProperty(key);
    // The default value applies only when neither the system properties nor this table hold the
    // key.
    return (systemValue == null ? super.getProperty(key, defaultValue) : systemValue);
  }  
}
