/*
 * One callback per commit, given the content, its flags and options.
 */
package app.zentatra;

import android.os.Bundle;

/**
 * Takes the content that an input method commits.
 */
public interface CommitContentListener {
   boolean onCommitContent(ContentInfoCompat inputContentInfo, int flags, Bundle opts);
}
