/*
 * Fixed set of named date-format constants, each pairing an integer code with a name, with lookups
 * by code or by name going through the NameValueConstant registry for this class.
 */
package com.valviTec.commons.constants;

import com.valviTec.commons.constants.lib.NameValueConstant;

public final class DateFormatNameConstant extends NameValueConstant {
	private static final long serialVersionUID = -4409834489233012443L;

	public static final DateFormatNameConstant DEFAULT = new DateFormatNameConstant(1, "DEFAULT");
	public static final DateFormatNameConstant ZULU    = new DateFormatNameConstant(2, "ZULU");
	public static final DateFormatNameConstant XML     = new DateFormatNameConstant(4, "XML");
	public static final DateFormatNameConstant TOOLTIP = new DateFormatNameConstant(5, "TOOLTIP");
	public static final DateFormatNameConstant ATP45	 = new DateFormatNameConstant(6, "ATP45");
	
	/**
	 * The class is final and the constructor private, so the five static fields are the only
	 * instances that can exist.
	 */
	private DateFormatNameConstant(int type, String name) {
		super(type, name);
	}
	
	/**
	 * Both lookups cast the shared registry result to this type.
	 */
	public static DateFormatNameConstant valueOf(int type) {return (DateFormatNameConstant) NameValueConstant.valueOf(DateFormatNameConstant.class, type);}
	public static DateFormatNameConstant valueOf(String name) {return (DateFormatNameConstant) NameValueConstant.valueOf(DateFormatNameConstant.class, name);}	

	@Override
	protected String getSpecificToString() {return null;}
	
}
