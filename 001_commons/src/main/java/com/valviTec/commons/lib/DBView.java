package com.valviTec.commons.lib;

/**
 * Any class that implements this will be treated as a view of data.
 * No changes should be persisted to any simple object that implements
 * this interface.
 */
public interface DBView
{}
