/*
 * Fetches one order by id with a GET on a new thread; a 403 reply starts the session-expiry flow
 * in SessionCheckerCallback, and any other reply reaches the caller.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

public class OrderByIdService extends RestAPI {
    private int id;

    public OrderByIdService(int id) {
        this.id = id;
    }

    @Override
    public void execute(IRestApiCallback afterRunnable) {
        new Thread(() -> {
            try {
                IRestApiCallback callback = new SessionCheckerCallback(afterRunnable);
                HttpHandler http = new HttpHandler(callback);
                // Id 3 gives API_URL + "/orders/3"; the same template serves the PUT in
                // UpdateOrderService.
                String serviceUrl = URI_ORDER_ID.replace("{id}", id + "");
                LogHandler.append("Buscando información del pedido (id=" + id + ") ");
                http.get(serviceUrl);
            } catch (IOException e) {
                afterRunnable.onFailure(e);
                Log.e("OrderByIdService", "IOException: \n\n" + e);
                LogHandler.append(e);
            }
        }).start();
    }
}
