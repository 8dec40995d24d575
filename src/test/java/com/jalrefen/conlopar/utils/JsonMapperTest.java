/*
 * Checks that JsonMapper.mapOrder falls back on bad input instead of failing. Missing, null or
 * wrongly typed fields become 0, "" or false. A fractional id is cut down to an int, and only an
 * upper-case 'T' counts as picked.
 */
package com.jalrefen.conlopar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.models.Order;

import org.junit.Test;

public class JsonMapperTest extends AppTestCase {

    @Test
    public void missingNullAndWrongFieldsFallBack() {
        // Gson's parser is lenient here, so unquoted keys and single quotes are accepted.
        Order order = JsonMapper.mapOrder(json("{IDLIN: 'x', DESCLIN: null, IS_DELIVERING: {},"
                + " VLD_CONLOPAR_RECOGIDO: 't', TELENT1: null}"));
        assertEquals(0, order.getId());
        assertEquals("", order.getDescription());
        assertEquals("", order.getUsercode());
        assertFalse(order.isDelivering());
        // A lower-case 't' does not count as picked.
        assertFalse(order.isPicked());
        assertEquals(0, order.getContainer());
        assertEquals("", order.getDeliveryAddress().getPhone());

        order = JsonMapper.mapOrder(json("{IDLIN: 1012.9, VLD_CONLOPAR_RECOGIDO: 'T', VLD_CONLOPAR_CONTENEDOR: 7,"
                + " IS_DELIVERING: true}"));
        // 1012.9 is truncated to 1012, not rounded.
        assertEquals(1012, order.getId());
        assertTrue(order.isPicked());
        assertEquals(7, order.getContainer());
        assertTrue(order.isDelivering());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
