/*
 * Turns a choice in the sort spinner into OrdersFilter.sortBy and sortAsc, shows the chosen label
 * on the fragment's sort button and re-applies the filter through
 * OrdersFilterFragment.applyFilter.
 */
package com.jalrefen.conlopar.views.orders.filter;

import android.view.View;
import android.widget.AdapterView;

import com.jalrefen.conlopar.models.OrderSchema;
import com.jalrefen.conlopar.models.OrdersFilter;

public class OrdersFilterSortListener implements AdapterView.OnItemSelectedListener {

    OrdersFilterFragment fragment;

    public OrdersFilterSortListener(OrdersFilterFragment frag) { fragment = frag; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        String option = OrdersFilter.SORT_OPTIONS[pos];
        fragment.mSortBtn.setText(option);

        // Positions follow SORT_OPTIONS: 0 clears sorting and leaves sortAsc untouched, and 1 and
        // 2 sort by order number ascending and descending. Any other position keeps the previous
        // sort but still re-applies the filter.
        switch (pos) {
            case 0:
                OrdersFilter.sortBy = "";
                break;
            case 1:
                OrdersFilter.sortBy = OrderSchema.ORDER_NUM;
                OrdersFilter.sortAsc = true;
                break;
            case 2:
                OrdersFilter.sortBy = OrderSchema.ORDER_NUM;
                OrdersFilter.sortAsc = false;
                break;
        }

        fragment.applyFilter();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
