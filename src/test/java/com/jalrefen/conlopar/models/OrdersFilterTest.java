/*
 * Checks that OrdersFilter.toHttpQuery builds its query from the static filter fields, leaving out
 * every field that is unset.
 */
package com.jalrefen.conlopar.models;

import static org.junit.Assert.assertEquals;

import com.jalrefen.conlopar.AppTestCase;
import com.jalrefen.conlopar.utils.Session;

import org.junit.Test;

import java.util.GregorianCalendar;

public class OrdersFilterTest extends AppTestCase {

    @Test
    public void queryCarriesOnlyTheSetFilters() {
        Session.getInstance().setUser(new User().setCode("1234ABC").setAdmin(false));
        // Defaults for a non-admin user: status UNCOMPLETED, a page of 20 starting at offset 0.
        assertEquals("?status=UNCOMPLETED&limit=20&offset=0", OrdersFilter.toHttpQuery());

        OrdersFilter.status = OrderStatus.ANY;
        OrdersFilter.date = new GregorianCalendar(2024, 4, 14, 18, 30).getTime();
        OrdersFilter.usercode = "5678DEF";
        OrdersFilter.offset = 40;
        OrdersFilter.sortBy = "VLD_LIN_NUMDOC";
        // GregorianCalendar month 4 is May, so the date prints as 2024-05-14. The usercode is left
        // out while the user is not an admin.
        assertEquals("?status=ANY&date=2024-05-14&limit=20&offset=40&sort=VLD_LIN_NUMDOC&sort-asc=1",
                OrdersFilter.toHttpQuery());

        Session.getInstance().getUser().setAdmin(true);
        OrdersFilter.sortAsc = false;
        // Passing false drops limit and offset, and being an admin adds the usercode. sortAsc
        // false gives sort-asc=0.
        assertEquals("?status=ANY&date=2024-05-14&usercode=5678DEF&sort=VLD_LIN_NUMDOC&sort-asc=0",
                OrdersFilter.toHttpQuery(false));

        OrdersFilter.usercode = "";
        OrdersFilter.date = null;
        OrdersFilter.sortBy = "";
        // An empty usercode, an empty sortBy and a null date are all left out.
        assertEquals("?status=ANY", OrdersFilter.toHttpQuery(false));
    }
}
