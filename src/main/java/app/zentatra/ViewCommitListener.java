/*
 * Turns content committed by an input method into a payload and hands it to a view's content
 * receiver. On API 25 and up, when the read-URI grant flag is set, it first requests permission
 * and passes the platform content info in the extras. It then wraps the URI and description in a
 * ClipData, picks the API 31 or legacy builder, and adds the link URI and extras. It returns true
 * only if the view consumes everything.
 */
package app.zentatra;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import viewcontent.ContentPayload;
import viewcontent.ViewContentSupport;

public final class ViewCommitListener implements CommitContentListener {
   public final View view;

   public ViewCommitListener(View v) {
      this.view = v;
   }

   public final boolean onCommitContent(ContentInfoCompat inputContentInfo, int flags, Bundle opts) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         if((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
               inputContentInfo.impl.requestPermission();
            } catch (Exception e) {
               Log.w("InputConnectionCompat", "Can\'t insert content from IME; requestPermission() failed", e);
               // Without the permission the URI cannot be read, so the commit is rejected rather
               // than delivered.
               return false;
            }

            InputContentInfo info = (InputContentInfo)inputContentInfo.impl.getInputContentInfo();
            if(opts == null) {
               opts = new Bundle();
            } else {
               // Copying leaves the caller's bundle untouched by the key added below.
               opts = new Bundle(opts);
            }

            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
         }
      }

      ClipData clip = new ClipData(inputContentInfo.impl.getDescription(), new ClipData.Item(inputContentInfo.impl.getContentUri()));
      ContentPayload.Builder builder;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         builder = new ContentPayload.Api31Builder(clip, ContentInfo.SOURCE_INPUT_METHOD);
      } else {
         builder = new ContentPayload.LegacyBuilder(clip, ContentInfo.SOURCE_INPUT_METHOD);
      }

      builder.setLinkUri(inputContentInfo.impl.getLinkUri());
      builder.setExtras(opts);
      // A null result means the view consumed the whole payload
      return ViewContentSupport.receiveContent(this.view, builder.build()) == null;
   }
}
