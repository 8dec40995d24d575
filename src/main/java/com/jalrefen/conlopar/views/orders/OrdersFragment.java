/*
 * Shows the user's orders, fetched page by page from the server while online or read from local
 * storage while offline, beside a filter panel and an options menu. onStart registers for network
 * changes, and onNetworkChange reloads through loadOrders, which resets paging and either starts
 * OrdersListService with this fragment as callback or reads StorageLab directly. onResponse parses
 * the first page and its summary and stores the orders through StorageLab, and loadRecyclerView
 * then rebuilds the list on the UI thread. Scrolling to the bottom calls loadMore, which fetches
 * the next page with its own callback and appends it. The fields total, page and orders carry the
 * paging state between these paths.
 */
package com.jalrefen.conlopar.views.orders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.MainActivity;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.OrdersListService;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.network.INetworkChanger;
import com.jalrefen.conlopar.network.NetworkChangeManager;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.JsonMapper;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.AuthFragment;
import com.jalrefen.conlopar.views.ViewLogsActivity;
import com.jalrefen.conlopar.views.orders.details.OrderDetailsActivity;
import com.jalrefen.conlopar.views.orders.filter.OrdersFilterFragment;
import com.jalrefen.conlopar.views.orders.sync.SynchronizeDialog;
import com.jalrefen.conlopar.views.printer.PrintMultipleTicketsActivity;
import com.jalrefen.conlopar.views.update.UpdateActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OrdersFragment extends Fragment implements IRestApiCallback, INetworkChanger {

    /**
     * One column in portrait and two in landscape, set in onCreate; loadRecyclerView uses it to
     * pick a linear or a grid layout.
     */
    private int mColumnCount = 1;
    private RecyclerView mOrdersList;
    private TextView mFilterResults;
    public Menu mainMenu;
    private View mNotFoundContainer;
    private View mOrdersListContainer;
    private View mFilterContainer;
    private Button mToggleFilterBtn;
    private OrdersFilterFragment mFilterFragment;
    public View loading;
    public View loadingMore;
    private ActionBar mActionBar;

    /**
     * total is the server's count for the current filter, page is how many pages have been loaded,
     * and orders holds the rows shown; the scroll listener stops paging once orders reaches total.
     */
    public int total = 0;
    public int page = 1;
    public List<Order> orders = new ArrayList<>();
    /**
     * Summary from the last server response; loadRecyclerView passes it to the filter panel only
     * while online.
     */
    private int completedOrders = 0;
    private double completedOrdersWeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColumnCount = isPortrait() ? 1 : 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        mOrdersList = view.findViewById(R.id.ordersList);
        mNotFoundContainer    = view.findViewById(R.id.notFoundContainer);
        mFilterResults        = view.findViewById(R.id.filter_num_results);
        mFilterContainer      = view.findViewById(R.id.filter_container);
        mOrdersListContainer  = view.findViewById(R.id.ordersList_container);
        loading               = view.findViewById(R.id.orders_loading);
        loadingMore           = view.findViewById(R.id.orders_loading_more);

        // Init loading more
        TextView loadMoreTV = loadingMore.findViewById(R.id.loading_text);
        loadMoreTV.setText(R.string.loading_more);


        // The filter panel is placed in this fragment's filter frame through the activity's
        // fragment manager; replace swaps out any panel already in that frame.
        mFilterFragment = new OrdersFilterFragment();
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.filter_container_frame, mFilterFragment)
                .commit();

        // The toggle button is only looked up in portrait, so later uses are guarded by isPortrait
        // or reached only from its own listener.
        if(isPortrait()) {
            mToggleFilterBtn = view.findViewById(R.id.filter_toggle_button);
            mToggleFilterBtn.setOnClickListener((listener) -> {
                toggleFilter();
            });
        }
        mOrdersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when online, the list cannot scroll further down,
                // scrolling has stopped, rows remain on the server and no page request is running;
                // the last check keeps repeated idle events from sending the same offset twice.
                if (NetworkChangeManager.isConnected()
                        && !recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && orders.size() < total
                        && loadingMore.getVisibility() != View.VISIBLE) {

                    loadMore();
                }
            }
        });

        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        loadDefaultActionBar();

        return view;
    }

    private void toggleFilter(){
        boolean show = mFilterContainer.getVisibility() == View.GONE;
        Animation anim;
        if(show)
        {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        }
        else
        {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        }
        mFilterContainer.startAnimation(anim);
        // A fade in makes the panel visible before it animates, so the fade can be seen; a fade
        // out hides it only in onAnimationEnd, otherwise it would vanish before fading.
        if(show)
        {
            mFilterContainer.setVisibility(View.VISIBLE);
            mToggleFilterBtn.setText(R.string.filter_hide_button);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(!show){
                    mFilterContainer.setVisibility(View.GONE);
                    mToggleFilterBtn.setText(R.string.filter_show_button);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Restores the normal title and options menu, which onNetworkChange replaces with a custom
     * error view while offline.
     */
    private void loadDefaultActionBar(){
        setHasOptionsMenu(true);
        mActionBar.setDisplayShowCustomEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setTitle(R.string.orders_title);
        mActionBar.show();
    }

    /**
     * Each call installs a new layout manager and adapter, which resets the scroll position, so
     * loadMore scrolls back afterwards. The summary is only pushed online; offline the fields keep
     * whatever the last server response left.
     */
    public void loadRecyclerView(){
        stopLoading();
        mNotFoundContainer.setVisibility(View.GONE);
        mOrdersList.setVisibility(View.VISIBLE);
        mFilterResults.setText("" + total);
        if(NetworkChangeManager.isConnected()) {
            mFilterFragment.updateSummary(completedOrders, completedOrdersWeight);
        }

        if (mColumnCount <= 1) {
            mOrdersList.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mOrdersList.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
        }
        mOrdersList.setAdapter(new OrdersRecyclerViewAdapter(orders, item -> {
            startActivity(OrderDetailsActivity.newIntent(getActivity(), item.getId()));
        }));
    }

    private void logout() {
        Session.getInstance().logout();
        // The filter panel is removed before the login screen takes this fragment's place.
        getParentFragmentManager().beginTransaction().remove(mFilterFragment).commit();
        ((MainActivity) getActivity()).replaceFragment(new AuthFragment());
    }

    private void checkSync() {
        new SynchronizeDialog().show(getParentFragmentManager(), SynchronizeDialog.DIALOG_KEY);
    }

    private void openOffice() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/office")));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)  {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.options_main, menu);
        mainMenu = menu;
        // The office link and ticket printing are shown to admins only.
        menu.findItem(R.id.menu_user_office).setVisible(Session.getInstance().getUser().isAdmin());
        menu.findItem(R.id.menu_print_tickets).setVisible(Session.getInstance().getUser().isAdmin());
        // The sync icon gets its marked version while local storage holds unsynchronized records.
        if(StorageLab.getInstance().findUnsyncCount() > 0){
            menu.findItem(R.id.menu_sync).setIcon(R.drawable.icon_sync_marked_white);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // After any branch the call goes on to super, and its result is returned.
        switch (item.getItemId()){
            case R.id.menu_sync:
                checkSync();
                break;
            case R.id.menu_print_tickets:
                printTickets();
                break;
            case R.id.menu_user_office:
                openOffice();
                break;
            case R.id.menu_show_logs:
                showLogs();
                break;
            case R.id.menu_chk_update:
                checkUpdate();
                break;
            case R.id.menu_user_logout:
                logout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void printTickets() {
        // With nothing loaded only an information dialog appears. Otherwise the confirmation
        // quotes total, the server's count, which can be larger than the rows loaded so far, e.g.
        // 45 while 20 are on screen.
        if (orders == null || orders.size() == 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.print_no_tickets)
                    .setMessage(R.string.print_no_tickets_msg)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    })
                    .create()
                    .show();
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.print_tickets_confirmation)
                .setMessage(getString(R.string.print_tickets_confirmation_msg, total))
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    startActivity(new Intent(getActivity(), PrintMultipleTicketsActivity.class));
                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                })
                .create()
                .show();
    }

    public void checkUpdate() {
        startActivity(new Intent(getActivity(), UpdateActivity.class));
    }

    public void showLogs() {
        startActivity(new Intent(getActivity(), ViewLogsActivity.class));
    }

    @Override
    public void onFailure(final IOException e) {
        // When the fragment is detached there is no activity to post UI work to, so the failure is
        // only logged.
        Log.e("OrdersFragment", "onFailure --> " + e.getMessage());
        // The loading ends in the empty state, and the failure message is shown as a toast.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(() -> {
            Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            showNotFound(true);
        });
    }

    @Override
    public void onResponse(final Response response) {
        // Callbacks arrive off the UI thread and may come after the fragment has been detached, so
        // a missing activity drops the response.
        if (getActivity() == null) {
            return;
        }
        if (response.code() == 200) {
            // The body is expected to hold data with summary.completed, summary.weight, result
            // (this page's orders) and total. Parsing and storage run on the callback thread, and
            // only the view update is posted to the UI thread.
            JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
            if (jsonRes.get("data") != null) {
                completedOrders = jsonRes.get("data").getAsJsonObject().get("summary").getAsJsonObject().get("completed").getAsInt();
                completedOrdersWeight = jsonRes.get("data").getAsJsonObject().get("summary").getAsJsonObject().get("weight").getAsDouble();

                orders = new ArrayList<>();
                JsonArray resOrders = jsonRes.get("data").getAsJsonObject().get("result").getAsJsonArray();
                total = jsonRes.get("data").getAsJsonObject().get("total").getAsInt();
                List<Order> tempOrders = new ArrayList<>();
                for (JsonElement order : resOrders) {
                    tempOrders.add(JsonMapper.mapOrder(order.getAsJsonObject()));
                }
                // insertAndKeep stores the page in StorageLab, and the list it returns becomes
                // what is shown.
                orders = StorageLab.getInstance().insertAndKeep(tempOrders);
                if(getActivity() != null)
                    getActivity().runOnUiThread(() -> loadRecyclerView());
            }
        } else {
            if(getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                // showNotFound zeroes the summary first; the body's summary, if present, then
                // overrides it, so the totals still show when no orders match. A body without
                // these fields is only logged.
                showNotFound(true);
                // Jalamos los totales aunque no haya elementos
                try {
                    JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
                    if (jsonRes.get("data") != null) {
                        completedOrders = jsonRes.get("data").getAsJsonObject().get("summary").getAsJsonObject().get("completed").getAsInt();
                        completedOrdersWeight = jsonRes.get("data").getAsJsonObject().get("summary").getAsJsonObject().get("weight").getAsDouble();
                        mFilterFragment.updateSummary(completedOrders, completedOrdersWeight);
                    }
                } catch (Exception e) {
                    LogHandler.append(e);
                }
            });
        }
    }

    /**
     * Clearing orders here also makes printTickets report that there is nothing to print.
     */
    public void showNotFound(boolean enable){
        stopLoading();
        if(enable) {
            orders.clear();
            mFilterResults.setText("0");
            mNotFoundContainer.setVisibility(View.VISIBLE);
            mOrdersListContainer.setVisibility(View.GONE);
            mFilterFragment.updateSummary(0, 0);
        }
        else {
            mNotFoundContainer.setVisibility(View.GONE);
            mOrdersListContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkChange(boolean isConnected) {
        // Reloads on both transitions: online fetches from the server, offline shows the stored
        // orders.
        getActivity().runOnUiThread(() -> {
            loadOrders();
            if (isConnected) {
                loadDefaultActionBar();
            }else{
                // Offline the options menu is hidden and the title is replaced by the error bar
                // view.
                setHasOptionsMenu(false);
                mActionBar.setDisplayShowCustomEnabled(true);
                mActionBar.setDisplayShowTitleEnabled(false);
                LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mActionBar.setCustomView(inflator.inflate(R.layout.action_bar_on_error, null));
            }
        });
    }

    /**
     * Paging goes back to the first page before any request, so a reload after scrolling starts
     * again at offset 0.
     */
    public void loadOrders(){
        startLoading();
        OrdersFilter.offset = 0;
        page = 1;
        if (NetworkChangeManager.isConnected()){
            if(isPortrait()) {
                mToggleFilterBtn.setVisibility(View.VISIBLE);
            }
            new OrdersListService().execute(this);
        }
        else{
            if(isPortrait()) {
                mFilterContainer.setVisibility(View.GONE);
                mToggleFilterBtn.setVisibility(View.GONE);
            }
            // Offline every stored order is shown at once; no paging follows, because the scroll
            // listener requires a connection.
            orders = StorageLab.getInstance().findAll();
            loadRecyclerView();
        }
    }
    private void loadMore(){
        loadingMore.setVisibility(View.VISIBLE);
        // The offset is the number of rows already received. With limit 20 and page 1 it becomes
        // 20, and page becomes 2 once that page arrives, so the next call asks from 40; after a
        // failure the same page is asked again.
        OrdersFilter.offset = OrdersFilter.limit*page;
        // Index of the last row before the new page, e.g. 19 with 20 rows, used to scroll back
        // after the adapter is rebuilt.
        final int prevPosition = orders.size() -1;
        new OrdersListService().execute(new IRestApiCallback() {
            @Override
            public void onFailure(IOException exception) {
                // Hiding the indicator reopens the scroll listener's guard, so scrolling to the
                // bottom again retries.
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> loadingMore.setVisibility(View.GONE));
            }

            @Override
            public void onResponse(Response response) {
                if (getActivity() == null) {
                    return;
                }

                if (response.code() == 200) {
                    JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);
                    if (jsonRes.get("data") != null) {
                        JsonArray resOrders = jsonRes.get("data").getAsJsonObject().get("result").getAsJsonArray();
                        List<Order> tempOrders = new ArrayList<>();
                        for (JsonElement order : resOrders) {
                            tempOrders.add(JsonMapper.mapOrder(order.getAsJsonObject()));
                        }
                        List<Order> kept = StorageLab.getInstance().insertAndKeep(tempOrders);
                        getActivity().runOnUiThread(() -> {
                            // page and orders change together on the UI thread, where the scroll
                            // listener reads them.
                            page++;
                            orders.addAll(kept);
                            loadRecyclerView();
                            // Stacking from the end is applied to the single-column linear layout
                            // only.
                            if(mColumnCount <= 1) {
                                ((LinearLayoutManager) mOrdersList.getLayoutManager()).setStackFromEnd(true);
                            }
                            mOrdersList.scrollToPosition(prevPosition);
                            loadingMore.setVisibility(View.GONE);
                        });
                    }
                } else {
                    getActivity().runOnUiThread(() -> loadingMore.setVisibility(View.GONE));
                }
            }
        });
    }

    /**
     * Reads the current configuration, so a recreated fragment after rotation gets the other
     * column count.
     */
    private boolean isPortrait(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * startLoading hides both the list and the empty state; stopLoading shows the list container
     * again, and showNotFound may hide it right after.
     */
    public void startLoading(){
        mNotFoundContainer.setVisibility(View.GONE);
        mFilterResults.setText("0");
        loading.setVisibility(View.VISIBLE);
        mOrdersListContainer.setVisibility(View.GONE);
    }
    public void stopLoading(){
        loading.setVisibility(View.GONE);
        mOrdersListContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkChangeManager.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so network changes are only delivered while the
        // fragment is started. The notification at register loads the list.
        NetworkChangeManager.register(this);
    }
}
