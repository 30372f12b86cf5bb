package com.valviTec.commons.constants.lib;

/**
 * Defines a required method for a class that may be usable in JDBC statements
 * as (byte, short, int, long, radix) or string values.
 * 
 * Standard initialization for a (JDBC) SQL call for the given classes is shown 
 * as examples below.
 * 
 * For elements that map to the SQL type 'tinyint,' "setByte(i, element.byteValue())".
 * For elements that map to the SQL type 'smallint,' you could use setShort or
 * setInt, but it is recommended you use setInt.
 * For elements that map to the SQL radix MySQL types "hex, octal, bin / binary,"
 * use "setString(i, Long.toRadixString(element.getValue()))".
 * For elements that normally map to the SQL types "int / integer," use setInt.
 * For elements that normally map to the SQL types "bigint / long," use setLong.
 *
 */
public interface JDBCCompatibleType {
	/**
	 * @return A value that can be set as the SQL value from the current instance's value.
	 * Implementations must define their own method for doing this. It is recommended to 
	 * provide overloaded versions (where p is PreparedStatement and i is the parameter 
	 * index) of the static methods prepareStatement() to allow for the currentValue
	 * of the parameterIx position to use this method to correctly initialize the value
	 * within the PreparedStatement call. These methods should be added to the concrete
	 * classes.
	 */
	public Object getJDBCValue();
}
