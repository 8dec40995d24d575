/*
 * Fetches the order list on a new thread, using the query built by OrdersFilter and leaving it in
 * the shared static OrdersFilter.lastQuery. The one-argument execute sends the normal listing.
 * Passing true to the two-argument form appends "&fields=_minimal" so only minimal fields come
 * back.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

public class OrdersListService extends RestAPI {
    @Override
    public void execute(IRestApiCallback afterRunnable) {
        execute(afterRunnable, false);
    }

    public void execute(IRestApiCallback afterRunnable, boolean obtainAllOrdersIds) {
        new Thread(() -> {
            try {
                IRestApiCallback callback = new SessionCheckerCallback(afterRunnable);
                HttpHandler http = new HttpHandler(callback);
                // lastQuery is overwritten on every call, so when calls overlap it holds whichever
                // query was written last; toHttpQuery receives the inverse of obtainAllOrdersIds.
                OrdersFilter.lastQuery = OrdersFilter.toHttpQuery(!obtainAllOrdersIds);
                // Only the minimal fields are needed when fetching all order ids
                if (obtainAllOrdersIds)
                    OrdersFilter.lastQuery += "&fields=_minimal";
                LogHandler.append("Obteniendo listado de pedidos con el filtro: \n" + OrdersFilter.lastQuery);
                // The query string is appended straight after the path, so toHttpQuery's result
                // forms the whole query part of the URL.
                http.get(URI_ORDERS + OrdersFilter.lastQuery);
            } catch (IOException e) {
                afterRunnable.onFailure(e);
                Log.e("OrdersListService", "IOException: \n\n" + e);
                LogHandler.append(e);
            }

        }).start();
    }
}
