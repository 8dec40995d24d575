/*
 * Checks StorageLab.insertAndKeep and delete. Five local copies are stored flagged, with container
 * 5. Server copies that changed in quantity, delivering flag, usercode or LAST_UPDATE replace the
 * local copy. A server copy differing only in description keeps the local container and the flag.
 * Nulls are dropped, and the result keeps the input order.
 */
package com.jalrefen.conlopar.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.utils.JsonMapper;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class StorageLabTest extends AppTestCase {

    @Test
    public void insertAndKeepTakesTheServerCopyOnlyWhenItChangedAndKeepsLocalEditsOtherwise() {
        StorageLab lab = StorageLab.getInstance();
        for (int id : new int[]{1001, 1002, 1003, 1005, 1007}) {
            Order local = order(id);
            local.setContainer(5);
            // The second argument stores each copy flagged for syncing.
            lab.insert(local, true);
        }
        Order completed = order(1001);
        completed.setQuantity(150);
        Order delivering = order(1002);
        delivering.setDelivering(true);
        Order recoded = order(1003);
        recoded.setUsercode("5678DEF");
        Order newer = order(1005);
        newer.setLastUpdate(2);
        Order unchanged = order(1007);
        unchanged.setDescription("Nueva descripción");

        List<Order> merged = lab.insertAndKeep(Arrays.asList(
                completed, null, delivering, recoded, newer, unchanged, order(1006), order(1008)));

        // Eight inputs, one of them null, give seven results.
        assertEquals(7, merged.size());
        for (int i = 0; i < 4; i++) {
            Order stored = lab.findOne(merged.get(i).getId());
            // The first four took the server copy: container back to 0 both in the result and in
            // storage, and no longer unsynchronized.
            assertEquals(0, merged.get(i).getContainer());
            assertEquals(0, stored.getContainer());
            assertNotEquals(OrderStatus.UNSYNCHRONIZED, stored.getStatus(true));
        }
        Order kept = merged.get(4);
        // Order 1007 shows the server's description but keeps the local container 5 and its
        // unsynchronized status.
        assertEquals("Nueva descripción", kept.getDescription());
        assertEquals(5, kept.getContainer());
        assertEquals(OrderStatus.UNSYNCHRONIZED, kept.getStatus(true));
        assertEquals(5, lab.findOne(1007).getContainer());
        assertEquals(OrderStatus.UNSYNCHRONIZED, lab.findOne(1007).getStatus(true));
        // Of the two orders not stored before, 1006 is left out of storage while 1008 is added.
        assertNull(lab.findOne(1006));
        assertNotNull(lab.findOne(1008));
    }

    @Test
    public void deleteRemovesTheOrderStoredUnderItsId() {
        StorageLab lab = StorageLab.getInstance();
        lab.insert(order(1001));
        assertTrue(lab.delete(1001));
        assertNull(lab.findOne(1001));
        // Deleting a missing id returns false instead of failing.
        assertFalse(lab.delete(1001));
    }

    private Order order(int id) {
        return JsonMapper.mapOrder(server.order(id));
    }
}
