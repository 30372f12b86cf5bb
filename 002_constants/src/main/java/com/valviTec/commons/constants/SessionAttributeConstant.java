/*
 * Named constants that pair an integer code with a camel-case string name, looked up by code or by
 * name through NameValueConstant, together with one-letter string values for modes.
 */
package com.valviTec.commons.constants;

import com.valviTec.commons.constants.lib.NameValueConstant;

public final class SessionAttributeConstant extends NameValueConstant { 
	private static final long serialVersionUID = 2173013052691325941L;
	
	public static final SessionAttributeConstant USERNAME = new SessionAttributeConstant(1, "username");
	public static final SessionAttributeConstant USER = new SessionAttributeConstant(2, "user");
	public static final SessionAttributeConstant MODE = new SessionAttributeConstant(3, "mode");
	public static final SessionAttributeConstant SESSION_MANAGER = new SessionAttributeConstant(4, "sessionManager");
	public static final SessionAttributeConstant LOCALE = new SessionAttributeConstant(5, "locale");
	public static final SessionAttributeConstant GRID_FORMAT = new SessionAttributeConstant(6, "gridFormat");

	/**
	 * These mode letters are plain Strings and not instances of this class, so neither valueOf
	 * overload can return them. Compare them with equals.
	 */
	public static final String MODE_OPERATIONAL = "O";
	public static final String MODE_EXERCISE    = "E";
	public static final String MODE_MODELING    = "M";
	public static final String MODE_TESTING    = "T";
	
	/**
	 * A private constructor in a final class limits the instances to the six declared constants.
	 */
	private SessionAttributeConstant(int type, String name) {
		super(type, name);
	}
	
	public static SessionAttributeConstant valueOf(int type) {return (SessionAttributeConstant)NameValueConstant.valueOf(SessionAttributeConstant.class, type);}
	public static SessionAttributeConstant valueOf(String name) {return (SessionAttributeConstant)NameValueConstant.valueOf(SessionAttributeConstant.class, name);}	

	@Override
	protected String getSpecificToString() {return null;}
	
}
