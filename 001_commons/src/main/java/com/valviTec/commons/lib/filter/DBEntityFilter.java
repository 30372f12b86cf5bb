/*
 * Entity predicate that also supplies a query string and its bound parameters.
 */
package com.valviTec.commons.lib.filter;

import com.valviTec.commons.lib.DBEntity;

public interface DBEntityFilter<T extends DBEntity> extends BNFilter<T> {
    public String getQuery();

    public Object[] getParameters();
}
