package com.s1.lib.internal;

/** Gets the answer of a request to the SDK's server. */
public interface RequestCallback {
    void onSuccess(String response);

    void onFail(String error);
}
