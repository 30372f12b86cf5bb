/*
 * Typed constants for the two request protocols, http and https, whose names are used to fetch the
 * matching client protocol; lookups by number or name delegate to the parent valueOf, keyed by
 * this class, and cast the result.
 */
package com.valviTec.commons.util.http;

import com.valviTec.commons.constants.lib.NameValueConstant;

public final class ProtocolConstant extends NameValueConstant {

	private static final long serialVersionUID = -1127527465558647169L;

	public final static ProtocolConstant HTTP = new ProtocolConstant(1, "http");
	public final static ProtocolConstant HTTPS = new ProtocolConstant(2, "https");

	private ProtocolConstant(int type, String name) {
		super(type, name);
	}
	
	public static ProtocolConstant valueOf(int type) {
		return (ProtocolConstant)NameValueConstant.valueOf(ProtocolConstant.class, type);
	}
	
	public static ProtocolConstant valueOf(String name) {
		return (ProtocolConstant)NameValueConstant.valueOf(ProtocolConstant.class, name);
	}
	
	/**
	 * Returns null, so it supplies no type-specific text.
	 */
	protected String getSpecificToString() {
		return null;
	}
}
