/*
 * The constructor picks the Impl once by SDK level, and every later read goes through impl, so
 * callers see the same three values on any level. Api25Impl forwards each call to the platform
 * object it wraps, while BaseImpl only stores the constructor's arguments.
 */
package app.zentatra;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

/**
 * What an input method commits: a content URI, its description and an optional link URI. From
 * API 25 the platform's InputContentInfo holds them; before that impl keeps them itself.
 */
public final class ContentInfoCompat {
   /**
    * Set once in the constructor and never replaced; all reads go through it.
    */
   public final Impl impl;

   public ContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
      // N_MR1 is API 25, the first level that has InputContentInfo.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         this.impl = new Api25Impl(new InputContentInfo(contentUri, description, linkUri));
      } else {
         this.impl = new BaseImpl(contentUri, description, linkUri);
      }
   }

   public interface Impl {
      Uri getContentUri();

      ClipDescription getDescription();

      Uri getLinkUri();

      void requestPermission();

      /**
       * The platform's InputContentInfo from API 25, else null.
       */
      Object getInputContentInfo();
   }

   /**
    * Holds only the platform object; requestPermission asks the platform for temporary read access
    * to the content URI.
    */
   static final class Api25Impl implements Impl {
      final InputContentInfo info;

      Api25Impl(InputContentInfo info) {
         this.info = info;
      }

      public Uri getContentUri() {
         return this.info.getContentUri();
      }

      public ClipDescription getDescription() {
         return this.info.getDescription();
      }

      public Uri getLinkUri() {
         return this.info.getLinkUri();
      }

      public void requestPermission() {
         this.info.requestPermission();
      }

      /**
       * Gives back the wrapped object itself, typed as Object so the interface names no API 25
       * class.
       */
      public Object getInputContentInfo() {
         return this.info;
      }
   }

   /**
    * Keeps the arguments as given, nulls included, and has no platform object to return.
    */
   static final class BaseImpl implements Impl {
      final Uri contentUri;
      final ClipDescription description;
      final Uri linkUri;

      BaseImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
         this.contentUri = contentUri;
         this.description = description;
         this.linkUri = linkUri;
      }

      public Uri getContentUri() {
         return this.contentUri;
      }

      public ClipDescription getDescription() {
         return this.description;
      }

      public Uri getLinkUri() {
         return this.linkUri;
      }

      // Before API 25 the input method grants no URI permission to take.
      public void requestPermission() {
      }

      public Object getInputContentInfo() {
         return null;
      }
   }
}
