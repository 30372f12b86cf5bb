/*
 * Lifecycle contract: start and stop can fail with ControlableException, while kill cannot report
 * failure.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.exception.ControlableException;

public interface Controlable
{
  public void start() throws ControlableException;
  public void stop() throws ControlableException;
  public void kill();
}
