/*
 * Binds each unsynchronized order to a row that shows the local copy next to the server's copy,
 * and highlights each field where the two differ. OrderByIdService fetches the server copy on
 * every bind. The row's keep-local button sends the local order with UpdateOrderService; on
 * success, local storage is updated and the owning SynchronizeDialog refreshes the main list and
 * rebuilds this list. Network replies arrive through callbacks, so view changes are posted through
 * the activity, and a reply for a row that has been rebound since is dropped.
 */
package com.jalrefen.conlopar.views.orders.sync;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.OrderByIdService;
import com.jalrefen.conlopar.api.services.UpdateOrderService;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.JsonMapper;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class SynchronizeOrdersAdapter extends RecyclerView.Adapter<SynchronizeOrdersAdapter.ViewHolder> {

    /**
     * This is the same list instance as SynchronizeDialog.orders; the dialog replaces that list
     * and builds a new adapter instead of changing this one.
     */
    private final List<Order> mOrders;
    private final Activity mActivity;
    private final SynchronizeDialog mParent;

    public SynchronizeOrdersAdapter(List<Order> items, Activity activity, SynchronizeDialog parent) {
        mOrders = items;
        mActivity = activity;
        mParent = parent;
    }

    @Override
    public SynchronizeOrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SynchronizeOrdersAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_synchronize_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SynchronizeOrdersAdapter.ViewHolder holder, int position) {

        // The activity and dialog are passed to every bind, because the holder's network callbacks
        // read the holder's own copies of them.
        holder.bind(mOrders.get(position), mActivity, mParent);

    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are set in bind, not in the constructor, and are read by the callbacks when a
         * response arrives.
         */
        private Activity mActivity;
        private SynchronizeDialog mParent;

        /**
         * localOrder is set in bind. remoteOrder is set only when the server returns the order
         * still bound, and bind does not clear it.
         */
        public Order localOrder;
        public Order remoteOrder;

        public final TextView orderNum_TV;
        public final TextView orderDesc_TV;

        public final TextView remoteDelivery_TV;
        public final TextView remoteUsercode_TV;
        public final TextView remoteQuantity_TV;
        public final TextView remoteContainer_TV;
        public final TextView remoteContainerWeight_TV;
        public final TextView remoteGrossWeight_TV;

        public final TextView localDelivery_TV;
        public final TextView localUsercode_TV;
        public final TextView localQuantity_TV;
        public final TextView localContainer_TV;
        public final TextView localContainerWeight_TV;
        public final TextView localGrossWeight_TV;

        public final Button keepLocal_B;



        public ViewHolder(View view) {
            super(view);
            orderNum_TV = view.findViewById(R.id.sync_order_num);
            orderDesc_TV = view.findViewById(R.id.sync_order_desc);

            remoteDelivery_TV = view.findViewById(R.id.sync_remote_delivery);
            remoteUsercode_TV = view.findViewById(R.id.sync_remote_usercode);
            remoteQuantity_TV = view.findViewById(R.id.sync_remote_quantity);
            remoteContainer_TV = view.findViewById(R.id.sync_remote_container);
            remoteContainerWeight_TV = view.findViewById(R.id.sync_remote_container_weight);
            remoteGrossWeight_TV = view.findViewById(R.id.sync_remote_gross_weight);

            localDelivery_TV = view.findViewById(R.id.sync_local_delivery);
            localUsercode_TV = view.findViewById(R.id.sync_local_usercode);
            localQuantity_TV = view.findViewById(R.id.sync_local_quantity);
            localContainer_TV = view.findViewById(R.id.sync_local_container);
            localContainerWeight_TV = view.findViewById(R.id.sync_local_container_weight);
            localGrossWeight_TV = view.findViewById(R.id.sync_local_gross_weight);

            keepLocal_B = view.findViewById(R.id.sync_save_local);
            // localOrder is read when the button is clicked, so the click sends whichever order
            // the row is bound to at that moment, whether or not the remote copy has loaded.
            keepLocal_B.setOnClickListener(v -> {
                // A 200 response updates the stored order and refreshes both lists. Any other
                // status, like a network failure, does nothing and leaves the row in place.
                new UpdateOrderService(localOrder).execute(new IRestApiCallback() {
                    @Override
                    public void onFailure(IOException e) {}

                    @Override
                    public void onResponse(Response response) {
                        // Any status other than 200 leaves storage and both lists untouched.
                        if (response.code() != 200) {
                            return;
                        }

                        StorageLab.getInstance().update(localOrder, false);

                        mActivity.runOnUiThread(() -> {
                            mParent.reloadMainList();
                            mParent.loadRecyclerView();
                        });
                    }
                });
            });

        }

        /**
         * Each bind starts a new server lookup, including rebinds caused by scrolling. The number
         * and description are filled at once, while both comparison columns stay blank until the
         * remote copy arrives and populateData fills them.
         */
        public void bind(Order order, Activity activity, SynchronizeDialog parent) {
            localOrder = order;
            mActivity = activity;
            mParent = parent;

            // A recycled row keeps nothing of the order it showed before.
            for (TextView tv : new TextView[]{localDelivery_TV, remoteDelivery_TV, localUsercode_TV, remoteUsercode_TV,
                    localQuantity_TV, remoteQuantity_TV, localContainer_TV, remoteContainer_TV,
                    localContainerWeight_TV, remoteContainerWeight_TV, localGrossWeight_TV, remoteGrossWeight_TV}) {
                tv.setText("");
                tv.setBackground(null);
            }

            //Consulta online
            new OrderByIdService(order.getId()).execute(new IRestApiCallback() {
                @Override
                public void onFailure(IOException e) {
                    // A network failure is only logged, and the comparison columns stay blank.
                    Log.e("SynchronizeOrdersAdapter", e.toString());
                }

                @Override
                public void onResponse(Response response) {

                    if (response.code() == 200) {
                        // The body is read as a JSON object whose "data" member holds the order; a
                        // 200 reply without "data" leaves the row blank, like an error.
                        var jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);

                        if (jsonRes.get("data") != null) {
                            Order remote = JsonMapper.mapOrder(jsonRes.get("data").getAsJsonObject());
                            // populateData changes views, so it must run on the UI thread. A holder
                            // bound to another order meanwhile ignores this reply.
                            mActivity.runOnUiThread(() -> {
                                if (localOrder == order) {
                                    remoteOrder = remote;
                                    populateData();
                                }
                            });
                        } else {
                            Log.e("SynchronizeOrdersAdapter","Couldn´t find the order on the remote server. Error occurred on using OrderByIdService");
                        }
                    }
                    else {
                        Log.e("SynchronizeOrdersAdapter","Couldn´t find the order on the remote server. Error occurred on using OrderByIdService");
                    }
                }
            });

            // The number gets a "#" prefix; for example, order number 1042 is shown as #1042.
            orderNum_TV.setText("#"+ localOrder.getOrderNum());
            orderDesc_TV.setText(localOrder.getDescription());
        }

        /**
         * Needs both localOrder and remoteOrder; it is called only from bind's reply, after
         * remoteOrder has been set for the same order.
         */
        public void populateData() {

            //Data local
            localDelivery_TV.setText( localOrder.getDeliveryDateFormatted() );
            localUsercode_TV.setText( localOrder.getUsercode() );
            localQuantity_TV.setText( localOrder.getQuantity()+"" );
            localContainer_TV.setText( localOrder.getContainer()+"" );
            localContainerWeight_TV.setText( localOrder.getContainerWeight()+"" );
            localGrossWeight_TV.setText( localOrder.getGrossWeight()+"" );

            //Data online
            remoteDelivery_TV.setText( remoteOrder.getDeliveryDateFormatted() );
            remoteUsercode_TV.setText( remoteOrder.getUsercode() );
            remoteQuantity_TV.setText( remoteOrder.getQuantity()+"" );
            remoteContainer_TV.setText( remoteOrder.getContainer()+"" );
            remoteContainerWeight_TV.setText( remoteOrder.getContainerWeight()+"" );
            remoteGrossWeight_TV.setText( remoteOrder.getGrossWeight()+"" );

            //Color
            int lightGreen = App.getContext().getColor(R.color.lightgreen);

            if (!localOrder.getDeliveryDateFormatted().equals(remoteOrder.getDeliveryDateFormatted())){
                localDelivery_TV.setBackgroundColor(lightGreen);
                remoteDelivery_TV.setBackgroundColor(lightGreen);
            }
            if (!localOrder.getUsercode().equals(remoteOrder.getUsercode())){
                localUsercode_TV.setBackgroundColor(lightGreen);
                remoteUsercode_TV.setBackgroundColor(lightGreen);
            }
            if (localOrder.getQuantity() != remoteOrder.getQuantity()){
                localQuantity_TV.setBackgroundColor(lightGreen);
                remoteQuantity_TV.setBackgroundColor(lightGreen);
            }
            if (localOrder.getContainer() != remoteOrder.getContainer()){
                localContainer_TV.setBackgroundColor(lightGreen);
                remoteContainer_TV.setBackgroundColor(lightGreen);
            }
            if (localOrder.getContainerWeight() != remoteOrder.getContainerWeight()){
                localContainerWeight_TV.setBackgroundColor(lightGreen);
                remoteContainerWeight_TV.setBackgroundColor(lightGreen);
            }
            if (localOrder.getGrossWeight()!= remoteOrder.getGrossWeight()){
                localGrossWeight_TV.setBackgroundColor(lightGreen);
                remoteGrossWeight_TV.setBackgroundColor(lightGreen);
            }
        }
    }
}
