package com.valviTec.commons.lib;

import com.valviTec.commons.util.HashCodeUtil;

/**
 * Base class whose equality and hash code are defined by its identity values.
 */
public abstract class SimpleObject {

   /**
    * Each deriving class will have its "identity" values
    * (i.e. the values for the fields which constitute it identity) returned
    * from its implementation of this method.
    */
   protected abstract Object[] getEqualityComparisonValues();

   /**
    * Equal only to an object of exactly the same runtime class, so a subclass instance never
    * equals a parent instance even with identical values.
    */
   public final boolean equals(Object otherObject) {
      boolean result = false;

      if (otherObject != null && this.getClass().equals(otherObject.getClass())) {
         Object[] values = getEqualityComparisonValues();
         Object[] otherValues = ((SimpleObject) otherObject).getEqualityComparisonValues();

         result = true;

         if (values == null && otherValues == null) {
            result = true;
         } else if (
            (values == null && otherValues != null)
               || (values != null && otherValues == null)
               || values.length != otherValues.length) {
            result = false;
         } else {
            // Values are compared position by position; two nulls at the same index count as
            // equal.
            for (int i = 0; i < values.length; i++) {
               if (
                  (values[i] == null && otherValues[i] != null)
                     || (values[i] != null && otherValues[i] == null)
                     || (values[i] != null && !values[i].equals(otherValues[i]))) {
                  result = false;
                  break;
               }
            }
         }
      }

      return result;
   }

   /**
    * Built from the same identity values as equals, so equal objects get equal hash codes.
    */
   public final int hashCode() {
      return HashCodeUtil.hash(getEqualityComparisonValues());
   }
}
