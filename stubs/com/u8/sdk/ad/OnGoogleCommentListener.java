// Stand-in for the U8 channel layer's OnGoogleCommentListener: the end of a store review flow.
package com.u8.sdk.ad;

public interface OnGoogleCommentListener {
    void googleCommentSuceess();

    void googleCommentFail();
}
