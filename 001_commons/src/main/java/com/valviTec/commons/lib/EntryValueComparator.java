/*
 * Orders map entries by their values, using the values' own compareTo.
 */
package com.valviTec.commons.lib;

import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator<T extends Map.Entry<?,?>>
  implements Comparator<T>
{
  // only Comparable values are compared; null entries and non Comparable values sort first
  @Override
  public int compare(T e1, T e2)
  {
    // The -1 default covers the cases that fall through, such as a null e1 with a non-null e2, or
    // a non-Comparable value against a Comparable one.
    int result = -1;

    if (e1 == null)
    {
      if (e2 == null)
      {
        result = 0;
      }
    }
    else
    {
      if (e2 == null)
      {
        result = 1;
      }
      else
      {
        final Object o1 = e1.getValue();
        final Object o2 = e2.getValue();

        if (!(o1 instanceof Comparable<?>))
        {
          if (!(o2 instanceof Comparable<?>))
          {
            result = 0;
          }
        }
        else if (!(o2 instanceof Comparable<?>))
        {
          result = 1;
        }
        else
        {
          @SuppressWarnings("unchecked")
          final Comparable<? super Comparable<?>> c1 = (Comparable<? super Comparable<?>>)o1;
          final Comparable<?> c2  = (Comparable<?>)o2;

          // Comparable values of unlike types can make compareTo throw ClassCastException.
          result = c1.compareTo(c2);
        }
      }
    }

    return result;
  }
}
