/*
 * Requests the ticket of one order as a PNG on a new thread; 403 responses are handled by
 * SessionCheckerCallback before the caller sees them.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

public class DownloadTicketService extends RestAPI {
    private int id;

    public DownloadTicketService(int id) {
        this.id = id;
    }

    @Override
    public void execute(IRestApiCallback afterRunnable) {
        new Thread(() -> {
            try {
                IRestApiCallback callback = new SessionCheckerCallback(afterRunnable);
                HttpHandler http = new HttpHandler(callback);
                // For id 15 this yields API_URL + "/ticket/15", and the request then adds
                // ?format=png.
                String serviceUrl = URI_TICKET.replace("{id}", id + "");
                LogHandler.append("Descargando ticket del pedido (id=" + id + ") ");
                http.get(serviceUrl + "?format=png");
            } catch (IOException e) {
                // Errors thrown while starting the request go straight to the caller, skipping the
                // session check.
                afterRunnable.onFailure(e);
                Log.e("DownloadTicketService", "IOException: \n\n" + e);
                LogHandler.append(e);
            }
        }).start();
    }
}
