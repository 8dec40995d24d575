/*
 * Checks PrinterTextFormatter on order 1001 from the test server. formatOrder writes one [L] line
 * per filled delivery field and leaves out blank ones, and clean turns tagged text into HTML-style
 * lines.
 */
package com.jalrefen.conlopar.views.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.models.DeliveryAddress;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.utils.JsonMapper;

import org.junit.Test;

public class PrinterTextFormatterTest extends AppTestCase {

    @Test
    public void blankOptionalLinesAreLeftOutAndCleanDropsTheAlignmentTags() {
        Order order = JsonMapper.mapOrder(server.order(1001));
        String text = PrinterTextFormatter.formatOrder(order);
        assertTrue(text, text.contains("[L]Explotación Los Álamos\n[L]Dirección: Paraje La Vega\n[L]Población: Carmona\n"
                + "[L]NIF: B41000000\n[L]Teléfono: 600123456\n[L]Teléfono 2: 650654321\n[C]\n"));

        DeliveryAddress address = order.getDeliveryAddress();
        address.setAddress("");
        address.setTown("");
        address.setNif("");
        address.setPhone("");
        address.setPhone2("");
        address.setAddress2("Nave 2");
        text = PrinterTextFormatter.formatOrder(order);
        assertTrue(text, text.contains("[L]Explotación Los Álamos\n[L]Dirección 2: Nave 2\n[C]\n"));
        assertFalse(text, text.contains("Teléfono"));

        // clean drops the alignment tags and turns each newline into <br/>. In "[L]B [R] C",
        // removing [R] leaves both spaces, which gives "B  C".
        assertEquals("Pedido #1<br/><br/>B  C<br/>", PrinterTextFormatter.clean("[C]Pedido #1\n[L]\n[L]B [R] C\n"));
    }
}
