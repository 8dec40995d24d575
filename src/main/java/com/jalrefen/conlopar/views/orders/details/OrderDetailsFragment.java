/*
 * Shows the secondary fields of one order inside the details screen's container: delivery date,
 * quantity, container, usercode and the two weights. The activity hands it a clone through the
 * one-argument constructor, and onCreateView fills the text views from it. When the system
 * recreates the fragment through the empty constructor, only the id saved by onSaveInstanceState
 * remains. The order is then fetched again, from the server when online or from local storage when
 * offline, before populateView runs.
 */
package com.jalrefen.conlopar.views.orders.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.OrderByIdService;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.JsonMapper;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Response;

public class OrderDetailsFragment extends Fragment {

    /**
     * The order shown. After recreation it is null until the lookup by the saved id finishes.
     */
    private Order mOrder;
    private TextView mDeliveryDate_TV;
    private TextView mQuantity_TV;
    private TextView mContainer_TV;
    private TextView mUsercode_TV;
    private TextView mContainerWeight_TV;
    private TextView mGrossWeight_TV;

    /**
     * Used when the fragment is recreated. mOrder then stays null until onCreateView looks it up
     * again by id.
     */
    public OrderDetailsFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the id is kept across recreation, and the order is looked up again from it. Without
        // an order (none given, or its lookup not finished) no id is kept.
        if (mOrder != null) {
            outState.putInt("ORDER_ID", mOrder.getId());
        }
        super.onSaveInstanceState(outState);
    }

    public OrderDetailsFragment(Order order) {
        mOrder = order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_details, container, false);

        mDeliveryDate_TV = v.findViewById(R.id.order_details_deliveryDate);
        mQuantity_TV = v.findViewById(R.id.order_details_quantity);
        mContainer_TV = v.findViewById(R.id.order_details_container);
        mUsercode_TV = v.findViewById(R.id.order_details_usercode);
        mContainerWeight_TV = v.findViewById(R.id.order_details_container_weight);
        mGrossWeight_TV = v.findViewById(R.id.order_details_gross_weight);

        // A null order with no saved state means none was given, so only a toast appears over
        // blank fields.
        if (mOrder == null) {
            if (savedInstanceState == null) {
                Toast.makeText(getActivity(), "ORDER NOT FOUND", Toast.LENGTH_SHORT)
                        .show();

                return v;
            }

            if (NetworkChangeManager.isConnected()) {
                // A missing saved id is looked up as -1. Failures and non-200 replies are ignored
                // and leave the fields blank.
                new OrderByIdService(savedInstanceState.getInt("ORDER_ID", -1)).execute(new IRestApiCallback() {
                    @Override
                    public void onFailure(IOException e) {}

                    @Override
                    public void onResponse(Response response) {
                        // The reply may arrive after the fragment has left its activity.
                        // getActivity is then null and nothing is drawn.
                        if (OrderDetailsFragment.this.getActivity() == null) {
                            return;
                        }

                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
                            if (jsonRes.get("data") != null) {
                                mOrder = JsonMapper.mapOrder(jsonRes.get("data").getAsJsonObject());

                                if (getActivity() != null) {
                                    OrderDetailsFragment.this.getActivity().runOnUiThread(() -> {
                                        populateView();
                                    });
                                }
                            }
                        }
                    }
                });
            } else {
                mOrder = StorageLab.getInstance().findOne(savedInstanceState.getInt("ORDER_ID", -1));
                // No stored order for the id leaves the fields blank, as a failed lookup does online.
                if (mOrder != null) {
                    populateView();
                }
            }

            return v;
        }

        populateView();

        return v;
    }

    /**
     * Needs both the views found in onCreateView and a non-null mOrder. Each caller runs it only
     * after both are set.
     */
    protected void populateView() {
        mDeliveryDate_TV.setText(mOrder.getDeliveryDateFormatted());
        mQuantity_TV.setText(mOrder.getQuantity() + "");
        mContainer_TV.setText(mOrder.getContainer() + "");
        mUsercode_TV.setText(mOrder.getUsercode());
        // The weights get a kg suffix, while quantity and container are printed as plain numbers.
        mContainerWeight_TV.setText(mOrder.getContainerWeight() + " kg");
        mGrossWeight_TV.setText(mOrder.getGrossWeight() + " kg");
    }
}
