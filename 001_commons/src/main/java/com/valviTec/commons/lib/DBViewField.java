package com.valviTec.commons.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field filled from a view column. It has no key or date flags because views are never
 * persisted.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBViewField
{
  /**
   * If this is non-blank then it will be used as the (read only) column name.
   * Otherwise, the annotated field name will be used.
   */
  public String columnName() default "";
}
