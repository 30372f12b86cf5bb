package com.valviTec.commons.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime and inherited, so subclasses of an annotated class report the same table name
 * when read by reflection.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DBEntityClass
{
  /**
   * If this is non-blank, it will be used as the table name. Otherwise, the class name will be used.
   */
  public String tableName() default "";
}
