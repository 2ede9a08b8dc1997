package com.mk.overseas.sdk.http;

/**
 * Receives the answer of a request on the main thread: onStart, then onSuccess with the body or
 * onFailure with the error, then onFinish. Each does nothing unless overridden.
 */
public class MKAsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error) {
    }

    public void onFinish() {
    }
}
