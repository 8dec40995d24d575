/*
 * Lists the locally stored orders that are not yet synchronized, and each row compares the local
 * copy with the server's through SynchronizeOrdersAdapter. onCreateDialog has to find the
 * OrdersFragment before loadRecyclerView runs, because loading the list updates that fragment's
 * sync menu icon. After a row's local order has been sent, the adapter calls reloadMainList and
 * loadRecyclerView, so the main list and this dialog both show the new storage state.
 */
package com.jalrefen.conlopar.views.orders.sync;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.views.orders.OrdersFragment;

import java.util.ArrayList;
import java.util.List;

public class SynchronizeDialog extends DialogFragment {

    public static final String DIALOG_KEY = "dialog_synchronize";
    public List<Order> orders = new ArrayList<>();

    private OrdersFragment mParent;

    private TextView mResults_TV;
    private View mResults_V;
    private View mNotFound_V;
    private View mList_V;
    private RecyclerView mOrders_RV;
    private ImageButton mClose_IB;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This must run first, because loadRecyclerView and reloadMainList both use mParent.
        setParent();

        View appCompatView =
                LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.fragment_synchronize, null);

        initLayoutElements(appCompatView);
        loadRecyclerView();

        mClose_IB.setOnClickListener(v -> getDialog().dismiss());

        //Crear dialog builder
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(appCompatView);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        return alertDialog;
    }

    private void setParent() {
        // Keeps the first OrdersFragment found in this dialog's fragment manager; the logs record
        // how many fragments there are and each tag seen.
        var frags = getParentFragmentManager().getFragments();

        Log.e("SYNC-PARENT", ""+frags.size());

        for (var frag : frags) {
            Log.e("SYNC-PARENT", ""+frag.getTag());

            if (frag instanceof OrdersFragment) {
                mParent = (OrdersFragment) frag;
                break;
            }
        }
    }

    /**
     * Can be called from a network callback thread, so the parent reload is posted to the UI
     * thread. It goes through the parent's activity, as this dialog may have been closed meanwhile.
     */
    public void reloadMainList() {
        mParent.getActivity().runOnUiThread(() -> {
            mParent.loadOrders(); // Show updated orders on main list
        });
    }

    public void loadRecyclerView() {

        // Re-reads storage on every call and replaces both the orders list and the adapter, so a
        // row whose order is no longer returned drops out. For example, with 3 pending orders the
        // counter shows 3 and the menu gets the marked sync icon; with 0, the not-found view shows
        // and the plain icon returns.
        orders = StorageLab.getInstance().findUnsync(false);
        showNotFound(orders.size() == 0);

        mOrders_RV.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrders_RV.setAdapter(new SynchronizeOrdersAdapter(orders, getActivity(), this));
        mResults_TV.setText(""+orders.size());

        // The icon update is skipped while the parent holds no menu reference.
        if (mParent.mainMenu != null) {
            mParent.mainMenu
                    .findItem(R.id.menu_sync)
                    .setIcon(orders.size() == 0
                            ?R.drawable.icon_sync_white
                            :R.drawable.icon_sync_marked_white);
        }
    }

    private void initLayoutElements(View view) {
        mClose_IB = view.findViewById(R.id.sync_close);

        mList_V = view.findViewById(R.id.sync_main_list);
        mNotFound_V = view.findViewById(R.id.sync_not_found);

        mOrders_RV = view.findViewById(R.id.sync_orders_rv);
        mResults_TV = view.findViewById(R.id.sync_results_num);
        mResults_V = view.findViewById(R.id.sync_results_view);
    }

    /**
     * true shows only the not-found view; false hides it and shows the list and the result count.
     */
    private void showNotFound(boolean enable) {
        mNotFound_V.setVisibility( (enable ? View.VISIBLE : View.GONE) );
        mList_V.setVisibility( (enable ? View.GONE : View.VISIBLE) );
        mResults_V.setVisibility( (enable ? View.GONE : View.VISIBLE) );
    }
}
