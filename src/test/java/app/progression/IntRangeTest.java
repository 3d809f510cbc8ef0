/*
 * Checks IntRange's iteration, text form, equality and hash, and that every empty range equals
 * IntRange.EMPTY. It then checks IntProgression's snapped ends through its iterator.
 */
package app.progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntRangeTest {

   @Test
   public void rangeWalksInOrderAndComparesByBounds() {
      assertEquals(Arrays.asList(2, 3, 4), values(new IntRange(2, 4)));
      assertEquals("2..4", new IntRange(2, 4).toString());
      assertEquals(new IntRange(2, 4), new IntRange(2, 4));
      // The expected hash follows 31 * first + last for a non-empty range: 2 * 31 + 4 = 66.
      assertEquals(2 * 31 + 4, new IntRange(2, 4).hashCode());
      assertNotEquals(new IntRange(2, 4), new IntRange(2, 5));
      assertFalse(new IntRange(3, 3).isEmpty());

      IntRange empty = new IntRange(5, 1);
      assertTrue(empty.isEmpty());
      // 5..1 and EMPTY have different bounds yet are equal with the same hash, so all empty ranges
      // compare alike; 1..1 holds one value and differs.
      assertEquals(IntRange.EMPTY, empty);
      assertEquals(IntRange.EMPTY.hashCode(), empty.hashCode());
      assertNotEquals(empty, new IntRange(1, 1));
      assertThrows(NoSuchElementException.class, () -> empty.iterator().nextInt());
   }

   @Test
   public void steppedProgressionEndsOnTheValueItsStepsReach() {
      assertEquals(Arrays.asList(1, 3, 5, 7, 9), values(new IntProgression(1, 10, 2)));
      assertEquals(Arrays.asList(10, 7, 4), values(new IntProgression(10, 2, -3)));
      // A negative step with first below last leaves the progression empty rather than running
      // away.
      assertTrue(new IntProgression(1, 10, -1).isEmpty());
   }

   private static List<Integer> values(IntProgression progression) {
      List<Integer> values = new ArrayList<>();
      for(int i : progression) {
         values.add(i);
      }

      return values;
   }
}
