/*
 * Routes a payload to a view by SDK level in one static call.
 */
package viewcontent;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ViewContentSupport {

   private ViewContentSupport() {
   }

   /**
    * Hands the payload to the view and returns what it leaves, or null when it keeps all.
    */
   public static ContentPayload receiveContent(View view, ContentPayload payload) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         // Only info is read here, so on API 31 and later the payload must come from Api31Builder.
         ContentInfo remaining = view.performReceiveContent(payload.info);
         return remaining == null ? null : new ContentPayload(remaining, null);
      }

      // Before API 31 no view takes content, so it comes back whole.
      return payload;
   }
}
