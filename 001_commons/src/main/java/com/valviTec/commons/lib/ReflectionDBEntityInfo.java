/*
 * Builds and caches, per entity class, the table annotation, the single primary key, and a mapping
 * from column names to annotated fields and their DBEntityField annotations. get scans the fields
 * once, checks the annotations, and stores the result in a static map under the method's lock, so
 * later calls return the same instance. The other methods derive views from that mapping. The full
 * maps are returned as the live internal objects, while the non-primary-key and cacheable variants
 * return filtered shallow copies.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.exception.ReflectionDBHandlerException;
import com.valviTec.commons.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

final public class ReflectionDBEntityInfo {
	
	/**
	 * Shared by all threads and only read or filled inside the synchronized get.
	 */
	private static HashMap<Class<? extends ReflectionDBEntity>, ReflectionDBEntityInfo> entityInfoList = new HashMap<Class<? extends ReflectionDBEntity>, ReflectionDBEntityInfo>();

	private Class<? extends ReflectionDBEntity> entityClass = null;
	private DBEntityClass tableAnnotation = null;
	private HashMap<String, Field> columnFields = new HashMap<String, Field>();
	private HashMap<String, DBEntityField> columnAnnotations = new HashMap<String, DBEntityField>();
	private  Field primaryKeyField = null;
	private DBEntityField primaryKeyAnnotation = null;

	
	private ReflectionDBEntityInfo() {
		// empty
	}
	
	public static synchronized ReflectionDBEntityInfo get(Class<? extends ReflectionDBEntity> forClass) throws ReflectionDBHandlerException {
		if (entityInfoList.containsKey(forClass)) {
			return entityInfoList.get(forClass);
		}
		DBEntityClass tableAnnotation = forClass.getAnnotation(DBEntityClass.class);
		// The class needs a DBEntityClass annotation with a non-empty table name. A failed check
		// caches nothing, so every later call scans again and throws again.
		if ((tableAnnotation == null) || (tableAnnotation.tableName() == null) || (tableAnnotation.tableName().equals(""))) {
			throw new ReflectionDBHandlerException("Invalid table annotation", null);
		}
		Field primaryKeyField = null;
		DBEntityField primaryKeyAnnotation = null;
		HashMap<String, Field> columnFields = new HashMap<String, Field>();
		HashMap<String, DBEntityField> columnAnnotations = new HashMap<String, DBEntityField>();		
		Field[] allFields = ReflectionUtil.getAllFields(forClass);
		for (Field thisField : allFields) {
			if (thisField.isAnnotationPresent(DBEntityField.class)) {
				DBEntityField thisAnno = thisField.getAnnotation(DBEntityField.class);
				// Column names must be non-empty and unique across every field that
				// ReflectionUtil.getAllFields returns; for example, two fields both naming column
				// "id" throw here.
				if ((thisAnno.columnName() == null) || (thisAnno.columnName().equals("")) || (columnFields.containsKey(thisAnno.columnName()))) {
					throw new ReflectionDBHandlerException("Invalid or duplicate column name", null);
				}
				columnFields.put(thisAnno.columnName(), thisField);
				columnAnnotations.put(thisAnno.columnName(), thisAnno);
				if (thisAnno.isPrimaryKey()) {
					if (primaryKeyField == null) {
						primaryKeyField = thisField;
						primaryKeyAnnotation = thisAnno;
					} else {
						throw new ReflectionDBHandlerException("Multiple primary keys", null);
					}
				}
			}
		}
		
		// Because at least one column and exactly one primary key are guaranteed after these
		// checks, getNonPrimaryKeyColumnNames can size its array as the column count minus one.
		if (columnFields.size() == 0) {
			throw new ReflectionDBHandlerException("No columns found", null);
		}
		if (primaryKeyField == null) {
			throw new ReflectionDBHandlerException("No primary key", null);
		}
		
		ReflectionDBEntityInfo newInfo = new ReflectionDBEntityInfo();
		newInfo.entityClass = forClass;
		newInfo.tableAnnotation = tableAnnotation;
		newInfo.columnFields = columnFields;
		newInfo.columnAnnotations = columnAnnotations;
		newInfo.primaryKeyField = primaryKeyField;
		newInfo.primaryKeyAnnotation = primaryKeyAnnotation;
		
		// Only info that passed every check is cached.
		entityInfoList.put(forClass, newInfo);
		
		return newInfo;
		
	}

	public Class<? extends ReflectionDBEntity> getEntityClass() {
		return entityClass;
	}

	public DBEntityClass getTableAnnotation() {
		return tableAnnotation;
	}

	public HashMap<String, Field> getColumnFields() {
		return columnFields;
	}

	public HashMap<String, DBEntityField> getColumnAnnotations() {
		return columnAnnotations;
	}

	public Field getPrimaryKeyField() {
		return primaryKeyField;
	}

	public DBEntityField getPrimaryKeyAnnotation() {
		return primaryKeyAnnotation;
	}

	public String getTableName() {
		return tableAnnotation.tableName();
	}
	
	public String[] getNonPrimaryKeyColumnNames() {
		// Exactly one annotation is the primary key, so three columns give an array of two. The
		// order follows the HashMap's iteration order, not the order in which the fields are
		// declared.
		String[] result = new String[columnAnnotations.size() - 1];
		int resultCounter = -1;
		for (DBEntityField thisAnnotation : columnAnnotations.values()) {
			if (thisAnnotation.isPrimaryKey() == false) {
				resultCounter++;
				result[resultCounter] = thisAnnotation.columnName();
			}
		}
		
		return result;
	}
	
	public String getPrimaryKeyColumnName() {
		return primaryKeyAnnotation.columnName();
	}
	
	public HashMap<String, Field> getNonPrimaryKeyColumnFields() {
		HashMap<String, Field> result = (HashMap<String, Field>) columnFields.clone();
		// The loop breaks right after the one removal, so the changed key set is never read again.
		for (String thisKey : result.keySet()) {
			if (thisKey.equals(primaryKeyAnnotation.columnName())) {
				result.remove(thisKey);
				break;
			}
		}
		
		return result;
		
	}

	public HashMap<String, DBEntityField> getNonPrimaryKeyColumnAnnotations() {
		HashMap<String, DBEntityField> result = (HashMap<String, DBEntityField>) columnAnnotations.clone();
		for (String thisKey : result.keySet()) {
			if (thisKey.equals(primaryKeyAnnotation.columnName())) {
				result.remove(thisKey);
				break;
			}
		}
		
		return result;
		
	}

	/**
	 * Cacheable columns are the primary key plus any unique columns; for example, id (key), email
	 * (unique) and note give id and email.
	 */
	public String[] getCacheableColumnNames() {
		ArrayList<String> colNames = new ArrayList<String>();
		for (DBEntityField thisAnnotation : columnAnnotations.values()) {
			if ((thisAnnotation.isPrimaryKey()) || (thisAnnotation.isUnique())) {
				colNames.add(thisAnnotation.columnName());
			}
		}

		return colNames.toArray(new String[colNames.size()]);
		
	}

	public HashMap<String, Field> getCacheableColumnFields() {
		HashMap<String, Field> result = (HashMap<String, Field>) columnFields.clone();
		// The keys are copied into an array first, so entries can be removed from the map while
		// looping.
		for (String thisKey : result.keySet().toArray(new String[result.keySet().size()])) {
			if ((columnAnnotations.get(thisKey).isPrimaryKey() == false) && (columnAnnotations.get(thisKey).isUnique() == false)) {
				result.remove(thisKey);
			}
		}
		
		return result;
		
	}

	public HashMap<String, DBEntityField> getCacheableColumnAnnotations() {
		HashMap<String, DBEntityField> result = (HashMap<String, DBEntityField>) columnAnnotations.clone();
		for (String thisKey : result.keySet().toArray(new String[result.keySet().size()])) {
			if ((result.get(thisKey).isPrimaryKey() == false) && (result.get(thisKey).isUnique() == false)) {
				result.remove(thisKey);
			}
		}
		
		return result;
		
	}

}
