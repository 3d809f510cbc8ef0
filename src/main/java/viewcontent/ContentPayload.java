/*
 * Exactly one of info and parts is set. Api31Builder builds the platform ContentInfo into info,
 * while LegacyBuilder passes itself as parts. Callers pick a builder by SDK level, set the
 * optional link and extras, then call build.
 */
package viewcontent;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Content offered to a view: a clip, its source, a link URI and extras. From API 31 it stands on
 * the platform's ContentInfo; before that the LegacyBuilder keeps the parts.
 */
public final class ContentPayload {
   final ContentInfo info;
   /**
    * This is the builder object itself, not a copy, so setter calls on that builder after build
    * still change this payload.
    */
   final LegacyBuilder parts;

   ContentPayload(ContentInfo info, LegacyBuilder parts) {
      this.info = info;
      this.parts = parts;
   }

   public interface Builder {
      void setLinkUri(Uri linkUri);

      void setExtras(Bundle extras);

      ContentPayload build();
   }

   public static final class Api31Builder implements Builder {
      final ContentInfo.Builder builder;

      public Api31Builder(ClipData clip, int source) {
         // ContentInfo.Builder exists only from API 31, so this builder must not be made below
         // that level.
         this.builder = new ContentInfo.Builder(clip, source);
      }

      public void setLinkUri(Uri linkUri) {
         this.builder.setLinkUri(linkUri);
      }

      public void setExtras(Bundle extras) {
         this.builder.setExtras(extras);
      }

      public ContentPayload build() {
         // A null parts marks a payload that stands on the platform's object.
         return new ContentPayload(this.builder.build(), null);
      }
   }

   public static final class LegacyBuilder implements Builder {
      final ClipData clip;
      final int source;
      Uri linkUri;
      Bundle extras;

      public LegacyBuilder(ClipData clip, int source) {
         this.clip = clip;
         this.source = source;
      }

      public void setLinkUri(Uri linkUri) {
         this.linkUri = linkUri;
      }

      public void setExtras(Bundle extras) {
         this.extras = extras;
      }

      public ContentPayload build() {
         return new ContentPayload(null, this);
      }
   }
}
