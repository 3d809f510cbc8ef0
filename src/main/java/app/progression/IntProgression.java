/*
 * Snaps last in the constructor to a value the steps actually reach; isEmpty and the iterator both
 * use the snapped value.
 */
package app.progression;

/**
 * The ints from first by step, ending on last: the last value that the steps reach without
 * passing the given bound.
 */
public class IntProgression implements Iterable<Integer> {
   public final int first;
   public final int last;
   public final int step;

   public IntProgression(int first, int last, int step) {
      this.first = first;
      this.step = step;
      // 1 to 10 by 2 ends on 9, so the iterator, which stops only on last, ends.
      if(step > 0 && first < last) {
         this.last = last - (int)(((long)last - first) % step);
      } else if(step < 0 && first > last) {
         // 10 down to 2 by -3: (10 - 2) % 3 = 2, so last becomes 2 + 2 = 4.
         this.last = last + (int)(((long)first - last) % -(long)step);
      } else {
         this.last = last;
      }
   }

   public boolean isEmpty() {
      // A step against the direction of the bounds leaves last unsnapped, so 1 to 10 by -1 is
      // empty.
      return this.step > 0 ? this.first > this.last : this.first < this.last;
   }

   @Override
   public IntProgressionIterator iterator() {
      return new IntProgressionIterator(this.first, this.last, this.step);
   }
}
