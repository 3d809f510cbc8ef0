/*
 * A closed int range with step 1, empty whenever first exceeds last, as EMPTY is at 1..0.
 */
package app.progression;

public final class IntRange extends IntProgression {
   public static final IntRange EMPTY = new IntRange(1, 0);

   public IntRange(int first, int last) {
      super(first, last, 1);
   }

   @Override
   public final boolean equals(Object other) {
      if(other instanceof IntRange) {
         boolean empty = this.isEmpty();
         boolean result = true;
         // All empty ranges equal one another whatever their bounds, so 1..0 equals 5..2;
         // otherwise both bounds must match.
         if(empty) {
            if(((IntRange)other).isEmpty()) {
               return result;
            }
         }

         IntProgression progression = (IntProgression)other;
         if(!(this.first == progression.first && this.last == progression.last)) {
            result = false;
         }

         return result;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int hash;
      if(this.isEmpty()) {
         // Empty ranges share one hash to stay consistent with equals, which treats them all as
         // equal; for 2..5 the hash is 2*31+5 = 67.
         hash = -1;
      } else {
         hash = this.first * 31 + this.last;
      }

      return hash;
   }

   @Override
   public final boolean isEmpty() {
      return this.first > this.last;
   }

   @Override
   public final String toString() {
      return this.first + ".." + this.last;
   }
}
