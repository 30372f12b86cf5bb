/*
 * Base for database entities whose column values are read and written through getters and setters
 * found by reflection. It uses the column-to-field mapping that ReflectionDBEntityInfo builds once
 * per concrete class. Values are read by column name, and GenericEnum values are reduced to their
 * underlying value. The primary key is handled as a long. The non-key value array follows the
 * order of getNonPrimaryKeyColumnNames, so callers must pair it with column names in that same
 * order.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.constants.lib.GenericEnum;
import com.valviTec.commons.constants.lib.LongEnum;
import com.valviTec.commons.exception.ReflectionDBHandlerException;
import com.valviTec.commons.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public abstract class ReflectionDBEntity implements DBEntity {
	
	public static final String REFLECTED_FIELD_PREFIX = "rf";

	protected ReflectionDBEntityInfo entityInfo = null;
	
	

	public ReflectionDBEntity() throws ReflectionDBHandlerException {
		super();
		// The info is resolved for the concrete subclass, so a subclass without a valid table
		// annotation, with no columns, or without a single primary key fails here at construction.
		entityInfo = ReflectionDBEntityInfo.get(getClass());
	}
	
	public Object getDBFieldValue(String columnName) throws ReflectionDBHandlerException {
		Field thisField = entityInfo.getColumnFields().get(columnName);
		Object fieldValue = null;
		try {
			// Any failure to find or invoke the getter, including an exception thrown by the
			// getter itself, is rethrown as ReflectionDBHandlerException.
			fieldValue = ReflectionUtil.getGetter(getClass(), thisField, REFLECTED_FIELD_PREFIX).invoke(this, (Object[]) null);
		} catch (Exception e) {
			throw new ReflectionDBHandlerException("No such DBEntity Method", e);
		}
		if (fieldValue != null) {
			// Enum-like values are passed on as their underlying value rather than as the enum
			// object.
			if (fieldValue instanceof GenericEnum) {
				fieldValue = ((GenericEnum) fieldValue).getValue();
			}
		}
		
		return fieldValue;
	}

	@Override
	public Object[] getNonPrimaryKeys() throws ReflectionDBHandlerException {
		HashMap<String, Field> columnFields = entityInfo.getNonPrimaryKeyColumnFields();
		Object[] returnArray = new Object[columnFields.size()];
		int fieldCounter = -1;
		for (String thisCol : entityInfo.getNonPrimaryKeyColumnNames()) {
			fieldCounter++;
			Object fieldValue = getDBFieldValue(thisCol);
			// check for illegal nulls
			if (fieldValue == null) {
				// A null value is accepted when the column is nullable or is a create-date or
				// update-date column, which setCreateDates and setUpdateDates can fill.
				if ((entityInfo.getColumnAnnotations().get(thisCol).isNullable() == false) && 
						(entityInfo.getColumnAnnotations().get(thisCol).isCreateDate() == false) && (entityInfo.getColumnAnnotations().get(thisCol).isUpdateDate() == false)) {
					throw new ReflectionDBHandlerException(String.format("Field not nullable [%1$s]", thisCol), null);
				}
			}
			
			
			returnArray[fieldCounter] = fieldValue;
		}
		return returnArray;
	}

	@Override
	public Long getPrimaryKey() throws ReflectionDBHandlerException {
		Object key = null;
		try {
			key = ReflectionUtil.getGetter(getClass(), entityInfo.getPrimaryKeyField(), REFLECTED_FIELD_PREFIX).invoke(this);
		} catch (Exception e) {
			throw new ReflectionDBHandlerException("No such DBEntity Method", e);
		}
		if (key instanceof LongEnum) {
			// A LongEnum key is unwrapped to its value. Any other key that is not a Long makes the
			// cast throw a ClassCastException, which is not wrapped.
			return (Long) ((LongEnum) key).getValue();
		} else {
			return (Long) key;
		}
	}
	
	@Override
	public void setPrimaryKey(long newKey) throws ReflectionDBHandlerException {
		try {
			ReflectionUtil.getSetter(getClass(), entityInfo.getPrimaryKeyField(), REFLECTED_FIELD_PREFIX).invoke(this, newKey);
		} catch (Exception e) {
			throw new ReflectionDBHandlerException("No such DBEntity Method", e);
		}	
	}
	
	public void setCreateDates(Timestamp createDate) throws ReflectionDBHandlerException {
		for (Map.Entry<String, DBEntityField> thisColumn : entityInfo.getColumnAnnotations().entrySet()) {
			if (thisColumn.getValue().isCreateDate() == true) {
				try {
					// Every column flagged as a create date gets the same timestamp. A failing
					// setter stops the loop, and columns set before it stay set.
					ReflectionUtil.getSetter(getClass(), entityInfo.getColumnFields().get(thisColumn.getKey()), REFLECTED_FIELD_PREFIX).invoke(this, createDate);
				} catch (Exception e) {
					throw new ReflectionDBHandlerException("Unable to set create date field", e);
				}
			}
		}
	}
	
	public void setUpdateDates(Timestamp updateDate) throws ReflectionDBHandlerException {
		for (Map.Entry<String, DBEntityField> thisColumn : entityInfo.getColumnAnnotations().entrySet()) {
			if (thisColumn.getValue().isUpdateDate() == true) {
				try {
					ReflectionUtil.getSetter(getClass(), entityInfo.getColumnFields().get(thisColumn.getKey()), REFLECTED_FIELD_PREFIX).invoke(this, updateDate);
				} catch (Exception e) {
					throw new ReflectionDBHandlerException("Unable to set update date field", e);
				}
			}
		}
	}
	
}
