/*
 * Turns a list of orders into RecyclerView rows inflated from the fragment_item layout. The
 * adapter keeps the list and the one click listener it was given. For each row position,
 * onBindViewHolder hands that position's order and the listener to ViewHolder.bind, which fills
 * every field and sets the row click. The list's size is the row count, and later changes to it
 * show only once the adapter is notified. Rows are recycled, so bind has to set each view's text
 * and visibility every time.
 */
package com.jalrefen.conlopar.views.orders;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderStatus;

import java.util.List;

public class OrdersRecyclerViewAdapter extends RecyclerView.Adapter<OrdersRecyclerViewAdapter.ViewHolder> {

    /**
     * Stored by reference with no copy, so the caller's list and this adapter share the same
     * contents.
     */
    private final List<Order> mOrders;
    private final OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Order item);
    }

    public OrdersRecyclerViewAdapter(List<Order> items, OnItemClickListener listener) {
        mOrders = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(mOrders.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    /**
     * Looks up the row's views once when the row is created, so later binds of recycled rows only
     * set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mNum;
        public final TextView mDescription;
        public final TextView mClientName;
        public final TextView mAddress;
        public final TextView mDeliveryDate;
        public final TextView mPhone;
        public final TextView mStatus;
        public final TextView mStatusUnsync;
        public final TextView mObservations;
        public Order mItem;
        private View mMainView;
        private View mObservationsView;

        public ViewHolder(View view) {
            super(view);
            mMainView = view;
            mNum = view.findViewById(R.id.order_num);
            mDescription = view.findViewById(R.id.order_description);
            mClientName = view.findViewById(R.id.order_clientName);
            mAddress = view.findViewById(R.id.order_address);
            mDeliveryDate = view.findViewById(R.id.order_deliveryDate);
            mPhone = view.findViewById(R.id.order_phone);
            mStatus = view.findViewById(R.id.order_status);
            mStatusUnsync = view.findViewById(R.id.order_status_unsync);
            mObservations = view.findViewById(R.id.order_observations);
            mObservationsView = view.findViewById(R.id.order_observations_container);
        }

        public void bind(Order item, OnItemClickListener listener) {
            mItem = item;

            // The lambda captures this bind's order, so a recycled row reports the order it shows
            // now rather than an earlier one.
            mMainView.setOnClickListener(v -> listener.onItemClick(item));

            mNum.setText("#" + mItem.getOrderNum());
            mDescription.setText(mItem.getDescription());
            mClientName.setText(mItem.getDeliveryAddress().getName());
            mAddress.setText(mItem.getFullDeliveryAddress());
            mDeliveryDate.setText(mItem.getDeliveryDateFormatted());
            // Observations are expected to be non-null, since equals is called on them. For
            // example, a 50-character note shows its first 40 characters plus "...", while a note
            // of 40 characters or fewer shows unchanged.
            if(!mItem.getObservations().equals("")) {
                mObservationsView.setVisibility(View.VISIBLE);
                String obs = mItem.getObservations();
                obs = obs.substring(0, Math.min(obs.length(), 40));
                obs += obs.length()<mItem.getObservations().length() ? "..." : "";
                mObservations.setText(obs);
            } else {
                // Hiding the container and clearing the text stops a recycled row from keeping an
                // earlier order's note.
                mObservationsView.setVisibility(View.GONE);
                mObservations.setText("");
            }
            // Prefer the delivery address phones, falling back to the order's own phone
            String tel = mItem.getDeliveryAddress().getPhone();
            // If all three numbers are empty, the phone field is left blank.
            if(tel.equals(""))
                tel = mItem.getDeliveryAddress().getPhone2();
            if(tel.equals(""))
                tel = mItem.getPhone();
            mPhone.setText(tel);
            // This badge uses the getStatus(true) overload, while the status label below uses
            // getStatus().
            mStatusUnsync.setVisibility((mItem.getStatus(true) == OrderStatus.UNSYNCHRONIZED) ? View.VISIBLE : View.GONE);
            // The delivering flag outranks the stored status, so the label reads as delivering
            // even when the status is COMPLETED.
            if (mItem.isDelivering()) {
                mStatus.setText(R.string.order_status_delivering);
                mStatus.setBackgroundColor(App.getContext().getColor(R.color.lightyellow));

                // If an order is completed the `delivering` flag should always be false. If by any chance a completed
                // order is in `delivering` mode we should log it for debugging
                if(mItem.getStatus() == OrderStatus.COMPLETED) {
                    Log.d("ORDER_STATUS", "The order ID:" + mItem.getId() + " is already completed but it`s marked as '"
                            + "delivering" +"'");
                }
            } else {
                // Only COMPLETED and UNCOMPLETED set a label here; any other status leaves the
                // text and colour from the row's previous bind.
                switch (mItem.getStatus()) {
                    case COMPLETED:
                        mStatus.setText(R.string.order_status_completed);
                        mStatus.setBackgroundColor(App.getContext().getColor(R.color.lightgreen));
                        break;
                    case UNCOMPLETED:
                        mStatus.setText(R.string.order_status_uncompleted);
                        mStatus.setBackgroundColor(App.getContext().getColor(R.color.lightred));
                        break;
                }
            }
        }

        @Override
        public String toString() {
            // Adds the row's current description text, in quotes, to the default holder
            // description.
            return super.toString() + " '" + mDescription.getText() + "'";
        }
    }

}
