/*
 * Runs a real View under Robolectric. It checks how ViewCommitListener turns an input method's
 * commit into a received ContentInfo, and what the listener returns.
 */
package app.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewCommitListenerTest {

   final Uri content = Uri.parse("content://id.sch.smaba.simpat/gambar/1");
   final Uri link = Uri.parse("https://exam-portal.example/gambar/1");

   @Test
   public void viewKeepingAllTakesTheCommitWithItsParts() {
      View view = new View(RuntimeEnvironment.getApplication());
      ContentInfo[] taken = new ContentInfo[1];
      // Records the payload and returns null, meaning the view keeps all, which should make
      // onCommitContent return true.
      view.setOnReceiveContentListener(new String[] {"image/*"}, (v, payload) -> {
         taken[0] = payload;
         return null;
      });
      Bundle opts = new Bundle();
      opts.putString("asal", "keyboard");

      assertTrue(new ViewCommitListener(view).onCommitContent(commit(), 1, opts));
      assertEquals(content, taken[0].getClip().getItemAt(0).getUri());
      assertEquals(link, taken[0].getLinkUri());
      assertEquals(ContentInfo.SOURCE_INPUT_METHOD, taken[0].getSource());
      assertEquals("keyboard", taken[0].getExtras().getString("asal"));
      // The platform InputContentInfo is added only to the received extras, under its own key; the
      // caller's opts bundle is left without it.
      assertNotNull(taken[0].getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
      assertFalse(opts.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"));
   }

   @Test
   public void viewKeepingNothingRefusesTheCommit() {
      View view = new View(RuntimeEnvironment.getApplication());
      // With no receive listener set the view keeps nothing, so the commit is refused; a null opts
      // is accepted too.
      assertFalse(new ViewCommitListener(view).onCommitContent(commit(), 0, null));
   }

   private ContentInfoCompat commit() {
      // Each call builds a fresh commit from the content and link URIs held in the fields.
      return new ContentInfoCompat(content, new ClipDescription("gambar", new String[] {"image/png"}), link);
   }
}
