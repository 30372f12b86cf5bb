package com.valviTec.commons.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBEntityField
{
  /**
   * If this is non-blank, it will be used as the column name. Otherwise, the annotated field name will be used.
   */
  public String columnName() default "";

  /**
   * Every flag defaults to false, so a plain annotated field is a non-key, non-null, non-unique
   * column.
   */
  public boolean isPrimaryKey() default false;

  public boolean isCreateDate() default false;

  public boolean isUpdateDate() default false;
  
  public boolean isNullable() default false;

  //If true, then the non unique rows will be kept out.  If false, then non unique rows will be added.
  public boolean isUnique() default false;
}
