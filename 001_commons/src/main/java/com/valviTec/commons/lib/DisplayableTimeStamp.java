/*
 * A java.sql.Timestamp that can be shown in the UI. Display text uses a formatter shared by all
 * instances. Tooltip text uses a per-instance formatter when one is set, and otherwise a shared
 * tooltip formatter. Both shared formatters start as the DEFAULT and TOOLTIP formats from
 * DateFormatUtil and can be replaced for every instance through the static setters. No icon is
 * supplied for any key.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.constants.DateFormatNameConstant;
import com.valviTec.commons.dateformat.DateFormatUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;

public final class DisplayableTimeStamp extends Timestamp implements Displayable, Serializable
{
  private static final long serialVersionUID = 7777940545752102865L;

  /**
   * Static, so setDateFormatter changes the display text of every instance at once.
   */
  private static SimpleDateFormat dateFormatter = DateFormatUtil.getDateFormatByName(DateFormatNameConstant.DEFAULT);
  private static SimpleDateFormat dateToolTipFormatter = DateFormatUtil.getDateFormatByName(DateFormatNameConstant.TOOLTIP);

  private SimpleDateFormat toolTipFormatter = null;

  public DisplayableTimeStamp(long time)
  {
    this(time, null);
  }

  /**
   * time is milliseconds since the epoch, as for Timestamp; a null toolTipFormatter means the
   * shared tooltip formatter is used.
   */
  public DisplayableTimeStamp(long time, SimpleDateFormat toolTipFormatter)
  {
    super(time);

    this.toolTipFormatter = toolTipFormatter;
  }

  @Override
  public String getDisplayText()
  {
    return dateFormatter.format(this);
  }

  @Override
  public ImageIcon getDisplayableIcon(IconKey iconKey)
  {
    return null;
  }

  @Override
  public String getToolTipText()
  {
    return (toolTipFormatter != null ? toolTipFormatter : dateToolTipFormatter).format(this);
  }

  /**
   * @return the toolTipFormatter
   */
  public SimpleDateFormat getToolTipFormatter()
  {
    return toolTipFormatter;
  }

  /**
   * @param toolTipFormatter the toolTipFormatter to set
   */
  public void setToolTipFormatter(SimpleDateFormat toolTipFormatter)
  {
    this.toolTipFormatter = toolTipFormatter;
  }

  /**
   * @param dateFormatter the dateFormatter to set
   */
  public static final void setDateFormatter(SimpleDateFormat dateFormatter)
  {
    DisplayableTimeStamp.dateFormatter = dateFormatter;
  }

  /**
   * @param dateToolTipFormatter the dateToolTipFormatter to set
   */
  public static final void setDateToolTipFormatter(
                            SimpleDateFormat dateToolTipFormatter)
  {
    DisplayableTimeStamp.dateToolTipFormatter = dateToolTipFormatter;
  }

  /**
   * @return the dateFormatter
   */
  public static final SimpleDateFormat getDateFormatter()
  {
    return dateFormatter;
  }

  /**
   * @return the dateToolTipFormatter
   */
  public static final SimpleDateFormat getDateToolTipFormatter()
  {
    return dateToolTipFormatter;
  }

  /**
   * Null gives null, and an existing DisplayableTimeStamp is returned as the same object. Any
   * other Timestamp is copied through getTime, so nanoseconds below one millisecond are not kept
   * and no per-instance tooltip formatter is set.
   */
  public static final DisplayableTimeStamp createFromTimestamp(final Timestamp timestamp)
  {
    DisplayableTimeStamp result = null;

    if (timestamp == null)
    {
      result = null;
    }
    else
    {
      if (timestamp instanceof DisplayableTimeStamp)
      {
        result = (DisplayableTimeStamp)timestamp;
      }
      else
      {
        result = new DisplayableTimeStamp(timestamp.getTime());
      }
    }

    return result;
  }
}
