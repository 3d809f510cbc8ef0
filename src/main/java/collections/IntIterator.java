/*
 * Subclasses give hasNext and nextInt; next is final, so boxing happens in one place.
 */
package collections;

import java.util.Iterator;

/**
 * An iterator over ints: next() boxes what nextInt() gives.
 */
public abstract class IntIterator implements Iterator<Integer> {

   public abstract int nextInt();

   @Override
   public final Integer next() {
      return this.nextInt();
   }
}
