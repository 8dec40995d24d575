/*
 * Logs in by posting the user code and password as JSON to the auth endpoint on a new thread, then
 * reports the result to the caller's callback.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.google.gson.JsonObject;
import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

public class AuthenticationService extends RestAPI {
    private String userCode;
    private String password;

    public AuthenticationService(String userCode, String password) {
        this.userCode = userCode;
        this.password = password;
    }

    @Override
    public void execute(IRestApiCallback afterRunnable) {
        new Thread(() -> {
            // The callback is used directly, without SessionCheckerCallback, so every status, 403
            // included, reaches the caller.
            HttpHandler http = new HttpHandler(afterRunnable);
            JsonObject params = new JsonObject();
            params.addProperty("usercode", this.userCode);
            params.addProperty("password", this.password);
            try {
                LogHandler.append("Iniciando sesión con el usuario " + userCode + "...");
                http.postJson(URI_AUTH, params);
            } catch (IOException e) {
                // Network failures arrive through the callback; only errors thrown while starting
                // the request are handled here.
                afterRunnable.onFailure(e);
                Log.e("AuthenticationService", "IOException: \n\n" + e);
                LogHandler.append(e);
            }
        }).start();
    }
}
