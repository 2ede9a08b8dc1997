/*
 * Callback pair that reports success or failure of one action, with no arguments.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleCommentListener {
    void googleCommentSuceess();

    void googleCommentFail();
}
