/*
 * Asks the server, with a GET on a new thread, to mark one order; responses pass through
 * SessionCheckerCallback, so an expired session logs the user out.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

public class MarkOrderService extends RestAPI {
    private int id;

    public MarkOrderService(int id) {
        this.id = id;
    }

    @Override
    public void execute(IRestApiCallback afterRunnable) {
        new Thread(() -> {
            try {
                IRestApiCallback callback = new SessionCheckerCallback(afterRunnable);
                HttpHandler http = new HttpHandler(callback);
                // Id 9 gives API_URL + "/orders/9/mark".
                String serviceUrl = URI_MARK_ORDER.replace("{id}", id + "");
                // The message is logged before the request is enqueued, whatever the server later
                // answers.
                LogHandler.append("Se ha marcado el pedido (id=" + id + ")" + ". Su nuevo estado es EN CAMINO");
                http.get(serviceUrl);
            } catch (IOException e) {
                afterRunnable.onFailure(e);
                Log.e("MarkOrderService", "IOException: \n\n" + e);
                LogHandler.append(e);
            }
        }).start();
    }
}
