/*
 * Sends the changed fields of one order to the server as a PUT on a new thread. loadJson compares
 * the order with the copy held in StorageLab and builds a JSON body of only the fields that
 * differ. It sends all fields when no stored copy exists or the order is UNSYNCHRONIZED. An empty
 * result fails with NoChangesFoundException, which reaches the caller's onFailure. Responses pass
 * through SessionCheckerCallback.
 */
package com.jalrefen.conlopar.api.services;

import android.util.Log;

import com.google.gson.JsonObject;
import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.HttpHandler;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.RestAPI;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderSchema;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;

public class UpdateOrderService extends RestAPI {
    /**
     * Becomes true once the PUT has been enqueued, not when the server accepts it; stays false if
     * loadJson throws.
     */
    private boolean executed = false;
    private Order order;

    public UpdateOrderService(Order order) {
        this.order = order;
    }

    @Override
    public void execute(IRestApiCallback afterRunnable) {
        new Thread(() -> {
            try {
                IRestApiCallback callback = new SessionCheckerCallback(afterRunnable);
                HttpHandler http = new HttpHandler(callback);
                String serviceUrl = URI_ORDER_ID.replace("{id}", order.getId() + "");
                // loadJson runs twice, once for the log line and again for the body, reading the
                // stored copy each time; a NoChangesFoundException from this first call stops the
                // update before anything is sent.
                JsonObject data = loadJson();
                LogHandler.append("Actualizando pedido #" + order.getOrderNum() + " (id=" + order.getId() + ")... \n" + data.toString());
                http.putJson(serviceUrl, loadJson());
                executed = true;
            } catch (IOException e) {
                afterRunnable.onFailure(e);
                LogHandler.append(e);
            }
        }).start();
    }

    public Boolean hasExecuted() { return executed; }

    // Builds the body with only the fields that differ from the stored copy
    private JsonObject loadJson() throws NoChangesFoundException {
        JsonObject json = new JsonObject();
        Order prev = StorageLab.getInstance().findOne(order.getId());

        // With no stored copy every field is sent, which also keeps the prev getters below from
        // running on null.
        boolean unsyncOrNull = (prev == null || order.getStatus(true) == OrderStatus.UNSYNCHRONIZED);

        if (unsyncOrNull || !prev.getDeliveryDate().equals(order.getDeliveryDate()))
            json.addProperty(OrderSchema.DELIVERY_DATE, order.getDeliveryDateAsIso());

        if (unsyncOrNull || !prev.getUsercode().equals(order.getUsercode()))
            json.addProperty(OrderSchema.USER_CODE, order.getUsercode());

        // Example: a stored quantity of 10 and a current one of 12, with nothing else changed,
        // gives a body holding only the QUANTITY key with value 12.
        if (unsyncOrNull || prev.getQuantity() != order.getQuantity())
            json.addProperty(OrderSchema.QUANTITY, order.getQuantity());

        if (unsyncOrNull || prev.getContainer() != order.getContainer())
            json.addProperty(OrderSchema.CONTAINER, order.getContainer());

        if (unsyncOrNull || prev.getContainerWeight() != order.getContainerWeight())
            json.addProperty(OrderSchema.CONTAINER_WEIGHT, order.getContainerWeight());

        if (unsyncOrNull || prev.getGrossWeight() != order.getGrossWeight())
            json.addProperty(OrderSchema.GROSS_WEIGHT, order.getGrossWeight());

        Log.w("UpdateOrderService", "JSON TO PUT: " + json.toString());

        // An object with no properties prints as {}, meaning no field differs.
        if (json.toString().equals("{}"))
            throw new NoChangesFoundException(App.getContext().getString(R.string.update_order_no_changes));
        return json;
    }
}
