package com.valviTec.commons.lib;

/**
 * Provides the means for wrapping small actions as functions.
 * If more is desired, a parameter object can be passed to one of these,
 * cast, and used by the action.
 *
 * S = the parameter used by the function.
 * T = the return.
 */
public interface FunctionWrapper<S,T>
{
  /**
   * Implementations with no result use Void and return null, as I18nTranslateDOMProcessor does.
   */
  public T execute(S parameter);
}
