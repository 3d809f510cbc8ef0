/*
 * Yields the ints of a progression from first to last by step, one per nextInt call. Emptiness is
 * decided once in the constructor; after that, hasMore and next carry all the state, and iteration
 * stops only when next equals last exactly.
 */
package app.progression;

import collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
   public final int last;
   public boolean hasMore;
   public int next;
   public final int step;

   public IntProgressionIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      boolean nonEmpty = true;
      if(step > 0) {
         if(first > last) {
            nonEmpty = false;
         }
      } else if(first < last) {
         nonEmpty = false;
      }

      this.hasMore = nonEmpty;
      if(!nonEmpty) {
         // Parking next on last means a later nextInt reaches the last branch with hasMore false
         // and throws.
         first = last;
      }

      this.next = first;
   }

   @Override
   public final boolean hasNext() {
      return this.hasMore;
   }

   @Override
   public final int nextInt() {
      int value = this.next;
      if(value == this.last) {
         if(!this.hasMore) {
            throw new NoSuchElementException();
         }

         this.hasMore = false;
      } else {
         this.next = value + this.step;
      }

      return value;
   }
}
