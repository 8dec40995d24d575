/*
 * Checks for an app release with a GET on a new thread; the callback is used without
 * SessionCheckerCallback, so every response, including 403, goes directly to the caller.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

public class UpdateAppService extends RestAPI {
    @Override
    public void execute(IRestApiCallback afterRunnable) {
        new Thread(() -> {
            try {
                HttpHandler http = new HttpHandler(afterRunnable);
                LogHandler.append("Verificando versión de la aplicación...");
                http.get(URI_UPDATE_APP);
            } catch (IOException e) {
                // Errors thrown while starting the request skip HttpHandler's logging, so they are
                // logged here.
                afterRunnable.onFailure(e);
                Log.e("MarkOrderService", "IOException: \n\n" + e);
                LogHandler.append(e);
            }
        }).start();
    }
}
