/*
 * Handles a choice in the status spinner by showing that status's name on the fragment's status
 * button, then setting it as the shared status filter and applying it.
 */
package com.jalrefen.conlopar.views.orders.filter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.utils.LogHandler;

public class OrdersFilterByStatusListener implements AdapterView.OnItemSelectedListener {

     OrdersFilterFragment fragment;

     public OrdersFilterByStatusListener(OrdersFilterFragment fragment) {
          super();
          this.fragment = fragment;
     }

     @Override
     public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

          // Spinner rows must be in the same order as OrderStatus.values() for the position to
          // pick the right status.
          OrderStatus status = OrderStatus.values()[pos];
          // The label comes from a string resource named after the lowercased constant, so a
          // constant ABC looks up order_status_abc; if that lookup throws, the raw constant name
          // is shown.
          int resId = App.getResourceId("order_status_" +
                  status.toString().toLowerCase(),
                  "string");
          try {
               fragment.mStatusBtn.setText(
                       App.getContext().getResources().getString(resId)
               );
          } catch (Exception e) {
               LogHandler.append(e);
               Log.i("OrdersFilterByStatusListener", "Resource not found");
               fragment.mStatusBtn.setText(status.toString());
          }


          // The status is stored in a static field of OrdersFilter before applyFilter is called.
          OrdersFilter.status = status;
          fragment.applyFilter();
     }

     @Override
     public void onNothingSelected(AdapterView<?> parent) {
     }
}
