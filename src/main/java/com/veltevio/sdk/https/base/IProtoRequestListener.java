package com.veltevio.sdk.https.base;

/**
 * Answer of a platform server request, heard on a background thread. body is the answer's text.
 */
public interface IProtoRequestListener {
    /**
     * cmd is one of GPServerRequest's CMD_ values; body is a String.
     */
    void onSuccess(int cmd, Object body);

    void onFailure(int cmd, Object body);

    void onNetException();
}
