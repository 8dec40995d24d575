/*
 * Checks Order's edit merging and its status rules. saveModifications(edited, false) copies the
 * edited values and the sync flag without writing to StorageLab. The one-argument form writes to
 * storage, and marks the order unsynchronized, only when it detects a field change itself.
 * getStatus() is UNCOMPLETED only for one unpicked unit, and getStatus(true) reports
 * UNSYNCHRONIZED ahead of that.
 */
package com.jalrefen.conlopar.models;

import static org.junit.Assert.assertEquals;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.JsonMapper;

import org.junit.Test;

public class OrderTest extends AppTestCase {

    @Test
    public void saveModificationsCopiesTheEditsAndStoresOnlyWhatItDetects() {
        StorageLab lab = StorageLab.getInstance();
        Order stored = JsonMapper.mapOrder(server.order(1001));
        lab.insert(stored);
        Order edited = stored.clone();
        edited.setContainer(2);
        edited.setQuantity(80.5);
        edited.setUsercode("5678DEF");
        edited.setDeliveryDate("2024-06-01 00:00:00.0");
        edited.setGrossWeight(100.5);
        edited.setContainerWeight(20);

        Order plain = stored.clone();
        plain.saveModifications(edited, false);
        assertEquals(80.5, plain.getQuantity(), 0);
        // A quantity of 80.5 is not 1, so the order counts as completed, and no sync flag is set
        // yet.
        assertEquals(OrderStatus.COMPLETED, plain.getStatus(true));
        edited.setHasToSync(true);
        plain.saveModifications(edited, false);
        // The second call shows that the sync flag is copied along with the fields.
        assertEquals(OrderStatus.UNSYNCHRONIZED, plain.getStatus(true));
        Order carried = stored.clone();
        carried.saveModifications(edited);
        assertEquals(OrderStatus.UNSYNCHRONIZED, carried.getStatus(true));
        // A copied flag alone stores nothing: the stored copy of 1001 is still UNCOMPLETED.
        assertEquals(OrderStatus.UNCOMPLETED, lab.findOne(1001).getStatus(true));

        Order same = stored.clone();
        same.saveModifications(stored.clone());
        // Neither an identical copy nor null changes anything.
        same.saveModifications(null);
        assertEquals(OrderStatus.UNCOMPLETED, same.getStatus(true));

        // With the flag cleared, only the detected field differences can make the order
        // UNSYNCHRONIZED.
        edited.setHasToSync(false);
        Order detected = stored.clone();
        detected.saveModifications(edited);
        assertEquals(OrderStatus.UNSYNCHRONIZED, detected.getStatus(true));
        // The stored copy now carries all six edits and the unsynchronized status.
        Order local = lab.findOne(1001);
        assertEquals(OrderStatus.UNSYNCHRONIZED, local.getStatus(true));
        assertEquals(2, local.getContainer());
        assertEquals(80.5, local.getQuantity(), 0);
        assertEquals("5678DEF", local.getUsercode());
        assertEquals("2024-06-01 00:00:00.0", local.getDeliveryDate());
        assertEquals(100.5, local.getGrossWeight(), 0);
        assertEquals(20, local.getContainerWeight(), 0);
    }

    @Test
    public void getStatusIsUncompletedOnlyForOneUnpickedUnitUnlessUnsynchronized() {
        Order order = new Order();
        // One unpicked unit is the only case shown here that is UNCOMPLETED.
        order.setQuantity(1);
        assertEquals(OrderStatus.UNCOMPLETED, order.getStatus());
        order.setHasToSync(true);
        assertEquals(OrderStatus.UNSYNCHRONIZED, order.getStatus(true));
        // Without the argument, the sync flag is ignored.
        assertEquals(OrderStatus.UNCOMPLETED, order.getStatus());
        order.setPicked(true);
        assertEquals(OrderStatus.COMPLETED, order.getStatus());
        order.setPicked(false);
        order.setQuantity(2);
        assertEquals(OrderStatus.COMPLETED, order.getStatus());
        order.setQuantity(0);
        // Zero units counts as completed, just like two.
        assertEquals(OrderStatus.COMPLETED, order.getStatus());
    }
}
