/*
 * Keeps a single application-wide order list filter in static fields and renders it as an HTTP
 * query string. Since there are no instances, every caller reads and changes the same status,
 * date, user code, paging and sort values. setAsDefault puts them back to the DEFAULT_ constants.
 */
package com.jalrefen.conlopar.models;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.utils.Session;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrdersFilter {

    public static final OrderStatus DEFAULT_STATUS      = OrderStatus.UNCOMPLETED;
    public static final Date        DEFAULT_DATE        = null;
    public static final int         DEFAULT_LIMIT       = 20;
    public static final int         DEFAULT_OFFSET      = 0;
    public static final String      DEFAULT_SORT        = "";
    public static final boolean     DEFAULT_SORT_ASC    = true;
    public static final String      DEFAULT_USERCODE    = "";

    public static OrderStatus   status      = DEFAULT_STATUS;
    public static Date          date        = DEFAULT_DATE;
    public static String        usercode    = DEFAULT_USERCODE;
    public static int           limit       = DEFAULT_LIMIT;
    public static int           offset      = DEFAULT_OFFSET;
    public static String        sortBy      = DEFAULT_SORT;
    public static boolean       sortAsc     = DEFAULT_SORT_ASC;

    public static String        lastQuery   = "";

    /**
     * Filled while the class initializes, so App.getContext() must already work the first time
     * OrdersFilter is touched.
     */
    public static final String[] SORT_OPTIONS    = new String[]{
        App.getContext().getString(App.getResourceId("order_sort_default", "string")),
        App.getContext().getString(App.getResourceId("order_sort_num_asc", "string")),
        App.getContext().getString(App.getResourceId("order_sort_num_desc", "string"))
    };

    /**
     * lastQuery is not reset here.
     */
    public static void setAsDefault() {
        status = DEFAULT_STATUS;
        date = DEFAULT_DATE;
        usercode = DEFAULT_USERCODE;
        limit = DEFAULT_LIMIT;
        offset = DEFAULT_OFFSET;
        sortBy = DEFAULT_SORT;
        sortAsc = DEFAULT_SORT_ASC;
    }

    public static String toHttpQuery() {
        return toHttpQuery(true);
    }

    /**
     * Parameters come out in the order status, date, limit/offset, usercode, sort. Example with
     * the defaults, pagination on and a non-admin user: "?status=UNCOMPLETED&limit=20&offset=0".
     * The status enum appears by its constant name.
     */
    public static String toHttpQuery(boolean pagination) {

        String myDate = (date != null) ? "&date=" + date() : "";
        // usercode is added only for an admin session with a non-empty code, so Session must hold
        // a user when this runs.
        String user = (Session.getInstance().getUser().isAdmin() && !usercode.equals("")) ? "&usercode=" + usercode : "";
        // Direction is sent as 1 for ascending and 0 for descending, and only when a sort column
        // is set.
        String sort = sortBy.equals("") ? "" : "&sort=" + sortBy + "&sort-asc=" + (sortAsc ? 1 : 0);
        String lim = pagination ? "&limit=" + limit + "&offset=" + offset : "";

        return "?status=" + status + myDate + lim + user + sort;
    }

    /**
     * The yyyy-MM-dd form used in the query, or "" when no date is chosen.
     */
    public static String date() {

        if (date == null) return "";

        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * The dd/MM/yyyy form for display, or the localized no_date_selected text when no date is
     * chosen.
     */
    public static String dateCustom() {

        if (date == null) return App.getContext().getResources().getString(R.string.no_date_selected);

        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }
}
