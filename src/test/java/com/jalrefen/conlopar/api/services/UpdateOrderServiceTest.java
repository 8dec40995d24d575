/*
 * Checks which fields UpdateOrderService writes to the test server. An order that is stored and
 * not flagged sends only the fields that differ from its stored copy. A flagged order, or one
 * never stored, sends all six. An order equal to its stored copy fails locally with
 * NoChangesFoundException. update() first sets every field of the server copy to "9", so any field
 * the service leaves out still reads "9" afterwards.
 */
package com.jalrefen.conlopar.api.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.JsonMapper;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;

public class UpdateOrderServiceTest extends AppTestCase {
    /**
     * The six server keys the service may write; update() sets each of them to "9" before the
     * call.
     */
    private static final String[] FIELDS = {"FECENTREGA", "VLD_CONLOPAR_MATRICULA", "UNIDADES",
            "VLD_CONLOPAR_CONTENEDOR", "CONTAINER_WEIGHT", "GROSS_WEIGHT"};

    @Test
    public void sendsTheChangedFieldsOnlyOrAllOfThemForAnUnsynchronizedOrNotStoredOrder() {
        signIn("1234ABC", false);
        Order stored = order(1001);
        StorageLab.getInstance().insert(stored);
        Order edited = stored.clone();
        edited.setContainer(2);
        // Only the container differs from the stored copy, so VLD_CONLOPAR_CONTENEDOR comes back
        // as 2 and the other five keep the "9" written by update().
        assertEquals(200, update(edited, 1001));
        JsonObject sent = server.order(1001);
        assertEquals(2, sent.get("VLD_CONLOPAR_CONTENEDOR").getAsInt());
        for (String field : FIELDS) {
            if (!field.equals("VLD_CONLOPAR_CONTENEDOR")) {
                assertEquals(field, "9", sent.get(field).getAsString());
            }
        }

        Order unsynced = order(1002);
        StorageLab.getInstance().insert(unsynced);
        // The sync flag is set after insert; with it the service sends every field, although none
        // differs from what was stored.
        unsynced.setHasToSync(true);
        assertEquals(200, update(unsynced, 1002));
        assertAllSent(unsynced);
        // Order 1003 is never inserted, so there is no stored copy to compare with and all fields
        // are sent.
        Order notStored = order(1003);
        assertEquals(200, update(notStored, 1003));
        assertAllSent(notStored);
    }

    @Test
    public void anUnchangedOrderFailsWithNoChangesFound() {
        signIn("1234ABC", false);
        Order stored = order(1001);
        StorageLab.getInstance().insert(stored);
        Object result = update(stored.clone(), 1001);
        assertTrue(result instanceof NoChangesFoundException);
        assertEquals("No hay cambios que guardar", ((IOException) result).getMessage());
        // The server copy's LAST_UPDATE still reads 1 after the failed call.
        assertEquals(1, server.order(1001).get("LAST_UPDATE").getAsInt());
    }

    private void assertAllSent(Order order) {
        JsonObject sent = server.order(order.getId());
        assertEquals(order.getDeliveryDateAsIso(), sent.get("FECENTREGA").getAsString());
        assertEquals(order.getUsercode(), sent.get("VLD_CONLOPAR_MATRICULA").getAsString());
        // A delta of 0 demands the exact number back from the server.
        assertEquals(order.getQuantity(), sent.get("UNIDADES").getAsDouble(), 0);
        assertEquals(order.getContainer(), sent.get("VLD_CONLOPAR_CONTENEDOR").getAsInt());
        assertEquals(order.getContainerWeight(), sent.get("CONTAINER_WEIGHT").getAsDouble(), 0);
        assertEquals(order.getGrossWeight(), sent.get("GROSS_WEIGHT").getAsDouble(), 0);
    }

    /** Puts the order after the server's copy got other values in every field; returns the code or the failure. */
    private Object update(Order order, int id) {
        for (String field : FIELDS) {
            // server.order(id) hands back the live object, which is why the later reads of sent
            // fields see these "9" values.
            server.order(id).addProperty(field, "9");
        }
        // The callback may run on another thread; the reference ends up holding either the Integer
        // code or the IOException.
        AtomicReference<Object> result = new AtomicReference<>();
        new UpdateOrderService(order).execute(new IRestApiCallback() {
            @Override
            public void onResponse(Response response) {
                result.set(response.code());
            }

            @Override
            public void onFailure(IOException e) {
                result.set(e);
            }
        });
        // Polls until either callback has filled the result.
        waitUntil("the update's result", () -> result.get() != null);
        return result.get();
    }

    private Order order(int id) {
        // Maps the server's current JSON for that id into an Order, used as the local starting
        // copy.
        return JsonMapper.mapOrder(server.order(id));
    }
}
