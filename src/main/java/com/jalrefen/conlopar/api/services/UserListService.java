/*
 * Fetches the user list with a GET on a new thread, routing the response through
 * SessionCheckerCallback so that a 403 ends the session instead of reaching restCallback.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

public class UserListService extends RestAPI {
    @Override
    public void execute(IRestApiCallback restCallback) {
        new Thread(() -> {
            try {
                IRestApiCallback callback = new SessionCheckerCallback(restCallback);
                HttpHandler http = new HttpHandler(callback);
                LogHandler.append("Obteniendo listado de matrículas\n");
                http.get(URI_USERS);
            } catch (IOException e) {
                // Errors thrown before the request is enqueued bypass the session check.
                restCallback.onFailure(e);
                Log.e("UserListService", "IOException: \n\n" + e);
                LogHandler.append(e);
            }

        }).start();
    }
}
