/*
 * Parses strings into Integer or Long in any radix and returns null, instead of throwing, for
 * empty input, a lone sign, a non-digit character or a value out of range. The one-argument forms
 * pass radix 10 to the two-argument forms. Both parsers build the value as a negative number and
 * fix the sign at the end, so the most negative value can be parsed without overflow.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public class StringNumberParser {
   public static final Integer toIntOrNull(String $this$toIntOrNull) {
      Intrinsics.checkParameterIsNotNull($this$toIntOrNull, "$this$toIntOrNull");
      return toIntOrNull($this$toIntOrNull, 10);
   }

   public static final Long toLongOrNull(String $this$toLongOrNull) {
      Intrinsics.checkParameterIsNotNull($this$toLongOrNull, "$this$toLongOrNull");
      return toLongOrNull($this$toLongOrNull, 10);
   }

   public static final Integer toIntOrNull(String $this$toIntOrNull, int radix) {
      Intrinsics.checkParameterIsNotNull($this$toIntOrNull, "$this$toIntOrNull");
      CharsKt.checkRadix(radix);
      int length = $this$toIntOrNull.length();
      if (length == 0) {
         return null;
      } else {
         char firstChar = $this$toIntOrNull.charAt(0);
         boolean isNegative = false;
         // The limit for a positive result is -Integer.MAX_VALUE; a leading '-' widens it to
         // Integer.MIN_VALUE.
         int limit = -2147483647;
         int index = 0;
         // Any first character below '0' is treated as a sign: a lone sign returns null, '-' (45)
         // and '+' (43) are accepted, and anything else returns null.
         if (firstChar < '0') {
            if (length == 1) {
               return null;
            }

            if (firstChar == 45) {
               limit = Integer.MIN_VALUE;
               isNegative = true;
               index = 1;
            } else {
               if (firstChar != 43) {
                  return null;
               }

               isNegative = false;
               index = 1;
            }
         }

         // the value is accumulated negatively so that MIN_VALUE fits
         int limitBeforeMultiply = limit / radix;
         int lastIndex = length - 1;
         int result;
         if (index <= lastIndex) {
            result = 0;

            while(true) {
               int digit = CharsKt.digitOf($this$toIntOrNull.charAt(index), radix);
               if (digit < 0) {
                  return null;
               }

               // Multiplying would pass the limit; in radix 10 for a positive value, limit / 10 is
               // -214748364, so a partial result of -214748365 is rejected before the next digit.
               if (result < limitBeforeMultiply) {
                  return null;
               }

               result *= radix;
               // Subtracting the digit would pass the limit; "2147483648" reaches -2147483640,
               // which is below -2147483647 + 8, so it returns null, while "-2147483648" passes
               // against MIN_VALUE + 8.
               if (result < limit + digit) {
                  return null;
               }

               result -= digit;
               if (index == lastIndex) {
                  break;
               }

               ++index;
            }
         } else {
            result = 0;
         }

         // Positive input is negated; for '-' input the negative running value is already the
         // result.
         return isNegative ? result : -result;
      }
   }

   /**
    * Follows the same steps as toIntOrNull, with long bounds.
    */
   public static final Long toLongOrNull(String $this$toLongOrNull, int radix) {
      Intrinsics.checkParameterIsNotNull($this$toLongOrNull, "$this$toLongOrNull");
      CharsKt.checkRadix(radix);
      int length = $this$toLongOrNull.length();
      if (length == 0) {
         return null;
      } else {
         char firstChar = $this$toLongOrNull.charAt(0);
         boolean isNegative = false;
         int index = 0;
         // -Long.MAX_VALUE bounds positive input; a leading '-' widens it to Long.MIN_VALUE.
         long limit = -9223372036854775807L;
         if (firstChar < '0') {
            if (length == 1) {
               return null;
            }

            if (firstChar == 45) {
               limit = Long.MIN_VALUE;
               index = 1;
               isNegative = true;
            } else {
               if (firstChar != 43) {
                  return null;
               }

               isNegative = false;
               index = 1;
            }
         }

         // the value is accumulated negatively so that MIN_VALUE fits
         long radixValue = (long)radix;
         long limitBeforeMultiply = limit / radixValue;
         int lastIndex = length - 1;
         long result = 0L;
         if (index <= lastIndex) {
            while(true) {
               int digit = CharsKt.digitOf($this$toLongOrNull.charAt(index), radix);
               if (digit < 0) {
                  return null;
               }

               if (result < limitBeforeMultiply) {
                  return null;
               }

               result *= radixValue;
               long digitValue = (long)digit;
               // "9223372036854775808" fails this check on its last digit, while the same digits
               // after '-' produce Long.MIN_VALUE.
               if (result < limit + digitValue) {
                  return null;
               }

               result -= digitValue;
               if (index == lastIndex) {
                  break;
               }

               ++index;
            }
         }

         Long value;
         if (isNegative) {
            value = result;
         } else {
            value = -result;
         }

         return value;
      }
   }
}
