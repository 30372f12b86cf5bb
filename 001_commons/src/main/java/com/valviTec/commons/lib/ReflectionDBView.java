/*
 * Base for database view classes; at construction it looks up the column-to-field mapping for its
 * concrete class from ReflectionDBViewInfo.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.exception.ReflectionDBHandlerException;

public abstract class ReflectionDBView implements DBView {

	protected ReflectionDBViewInfo viewInfo = null;

	public ReflectionDBView() throws ReflectionDBHandlerException {
		super();
		viewInfo = ReflectionDBViewInfo.get(getClass());
	}

	
}
