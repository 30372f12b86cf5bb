/*
 * Single-method predicate deciding whether a given entity passes the filter.
 */
package com.valviTec.commons.lib.filter;

public interface BNFilter<T> {
    public boolean accept(T entity);
}
