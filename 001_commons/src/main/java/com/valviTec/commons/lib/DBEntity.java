/*
 * Contract for persisted objects: a boxed primary key getter, a primitive long setter, and the
 * remaining non-key values as an Object array.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.exception.DBHandlerException;
import com.valviTec.commons.exception.ReflectionDBHandlerException;

public interface DBEntity
{
  public Long getPrimaryKey() throws ReflectionDBHandlerException;
  public void setPrimaryKey(long id) throws DBHandlerException;
  public Object[] getNonPrimaryKeys() throws DBHandlerException;
}
