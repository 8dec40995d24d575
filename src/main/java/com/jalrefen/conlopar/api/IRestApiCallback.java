/*
 * Receives the outcome of one REST request: a server response of any status, or an I/O failure.
 */
package com.jalrefen.conlopar.api;

import java.io.IOException;

import okhttp3.Response;

public interface IRestApiCallback {
    /**
     * Called after a server response
     * @param response
     */
    void onResponse(Response response);
    void onFailure(IOException e);
}
