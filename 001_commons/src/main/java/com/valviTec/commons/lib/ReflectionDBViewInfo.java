/*
 * Caches, per view class, a mapping from column names to fields annotated with DBViewField and to
 * their annotations. Unlike the entity version, it needs no table annotation and no primary key.
 * get only checks that column names are non-empty and unique and that at least one column exists.
 * The getters return the live cached maps, so changing them affects every instance of that view
 * class.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.exception.ReflectionDBHandlerException;
import com.valviTec.commons.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

final public class ReflectionDBViewInfo {

	private static HashMap<Class<? extends ReflectionDBView>, ReflectionDBViewInfo> viewInfoList = new HashMap<Class<? extends ReflectionDBView>, ReflectionDBViewInfo>();
	
	private Class<? extends ReflectionDBView> viewClass = null;
	private HashMap<String, Field> columnFields = new HashMap<String, Field>();
	private HashMap<String, DBViewField> columnAnnotations = new HashMap<String, DBViewField>();

	private ReflectionDBViewInfo() {
		super();
	}

	/**
	 * The method is synchronized so the static map is never read and filled at the same time. A
	 * class that fails the checks is not cached and is scanned again on each call.
	 */
	public static synchronized ReflectionDBViewInfo get(Class<? extends ReflectionDBView> forClass) throws ReflectionDBHandlerException {
		if (viewInfoList.containsKey(forClass) == true) {
			return viewInfoList.get(forClass);
		}
		HashMap<String, Field> columnFields = new HashMap<String, Field>();
		HashMap<String, DBViewField> columnAnnotations = new HashMap<String, DBViewField>();

		Field[] allFields = ReflectionUtil.getAllFields(forClass);
		for (Field thisField : allFields) {
			if (thisField.isAnnotationPresent(DBViewField.class)) {
				DBViewField thisAnno = thisField.getAnnotation(DBViewField.class);
				// For example, two fields both annotated with column "name" throw here.
				if ((thisAnno.columnName() == null) || (thisAnno.columnName().equals("")) || (columnFields.containsKey(thisAnno.columnName()))) {
					throw new ReflectionDBHandlerException("Invalid or duplicate column name", null);
				}
				columnFields.put(thisAnno.columnName(), thisField);
				columnAnnotations.put(thisAnno.columnName(), thisAnno);
			}
		}

		if (columnFields.size() == 0) {
			throw new ReflectionDBHandlerException("No columns found", null);
		}

		ReflectionDBViewInfo newInfo = new ReflectionDBViewInfo();
		newInfo.viewClass = forClass;
		newInfo.columnFields = columnFields;
		newInfo.columnAnnotations = columnAnnotations;

		viewInfoList.put(forClass, newInfo);

		return newInfo;
	}

	public Class<? extends ReflectionDBView> getViewClass() {
		return viewClass;
	}

	public HashMap<String, Field> getColumnFields() {
		return columnFields;
	}

	public HashMap<String, DBViewField> getColumnAnnotations() {
		return columnAnnotations;
	}
}
