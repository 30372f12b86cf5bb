package com.valviTec.commons.lib;

import javax.swing.ImageIcon;

/**
 * The Displayable interface provides the text, tool tip and icon used to display an object.
 */
public interface Displayable
{
  /**
   * This is used to define the text to be shown for this object
   * (in tables, etc)
   *
   * @return String - The text for this object.
   */
  public String getDisplayText();

  /**
   * Text shown on hover. Which implementations may return null is up to each class.
   */
  public String getToolTipText();

  public ImageIcon getDisplayableIcon(final IconKey iconKey);
}
