/*
 * Checks StorageLab.findUnsync. It returns only orders stored with the sync flag. With useFilter
 * true it narrows them by OrdersFilter.date, matching the whole calendar day, and by usercode;
 * with false it ignores both filters.
 */
package com.jalrefen.conlopar.storage;

import static org.junit.Assert.assertEquals;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.utils.JsonMapper;

import org.junit.Test;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

public class StorageLabUnsyncTest extends AppTestCase {

    @Test
    public void findUnsyncKeepsToTheFilterDateAndUserCodeOnlyWhenAsked() {
        store(1001, "1234ABC", "2024-05-13 10:30:00.0", true);
        store(1002, "5678DEF", "2024-05-13 00:00:00.0", true);
        store(1003, "1234ABC", "2024-05-14 00:00:00.0", true);
        store(1004, "1234ABC", "2024-05-13 00:00:00.0", false);
        // 1004 was stored unflagged, so it never appears.
        assertEquals(List.of(1001, 1002, 1003), unsync(true));

        OrdersFilter.date = new GregorianCalendar(2024, 4, 13).getTime();
        // GregorianCalendar month 4 is May, so the date is 2024-05-13. The 10:30 order still
        // matches, so only the day counts.
        assertEquals(List.of(1001, 1002), unsync(true));
        OrdersFilter.usercode = "1234ABC";
        assertEquals(List.of(1001), unsync(true));
        // False ignores both filters, even while both are set.
        assertEquals(List.of(1001, 1002, 1003), unsync(false));
        OrdersFilter.date = null;
        // Usercode alone keeps 1001 and 1003 across different days.
        assertEquals(List.of(1001, 1003), unsync(true));
    }

    private void store(int id, String usercode, String deliveryDate, boolean hasToSync) {
        Order order = JsonMapper.mapOrder(server.order(id));
        order.setUsercode(usercode);
        order.setDeliveryDate(deliveryDate);
        // The second argument decides whether the order is stored flagged for syncing.
        StorageLab.getInstance().insert(order, hasToSync);
    }

    private static List<Integer> unsync(boolean useFilter) {
        return StorageLab.getInstance().findUnsync(useFilter).stream().map(Order::getId).collect(Collectors.toList());
    }
}
