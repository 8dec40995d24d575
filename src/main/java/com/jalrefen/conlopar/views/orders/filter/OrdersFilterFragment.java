/*
 * Shows and edits the order-list filter held in the static fields of OrdersFilter: user code,
 * date, status and sort order. onCreate builds the status and sort spinner adapters, and
 * onCreateView fills the buttons from the current filter and wires each button to its dialog or
 * spinner. Date and user-code choices return as fragment results through onFragmentResult, and
 * status and sort choices go to their item-selected listeners; the sort one writes OrdersFilter
 * and calls applyFilter. applyFilter finds the OrdersFragment in the same fragment manager and
 * either fills it with local unsynchronized orders or has it reload from the service.
 */
package com.jalrefen.conlopar.views.orders.filter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.OrderSchema;
import com.jalrefen.conlopar.models.OrderStatus;
import com.jalrefen.conlopar.models.OrdersFilter;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.utils.Session;
import com.jalrefen.conlopar.views.orders.OrdersFragment;
import com.jalrefen.conlopar.views.shared.DateDialogFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrdersFilterFragment extends Fragment implements FragmentResultListener{

    /**
     * Holds the localized status labels in OrderStatus.values() order, so a spinner position is
     * also an index into that array.
     */
    protected SpinnerAdapter mSadapter;
    protected SpinnerAdapter mSortAdapter;
    protected Button mSortBtn;
    protected Spinner mSort;
    protected Button mUsercode;
    protected Button mDate;
    protected Button mStatusBtn;
    protected Spinner mStatus;
    /**
     * These stay null until onCreateView runs, which is why updateSummary checks them before
     * writing.
     */
    private TextView mSummaryCompleted;
    private TextView mSummaryWeight;
    // Set while the list shows the local unsynchronized orders instead of OrdersFilter.lastQuery's.
    private boolean mShowsUnsync;

    public OrdersFilterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both adapters are built once per fragment instance and reused by every view that
        // onCreateView creates later.
        mSadapter = new ArrayAdapter<>(
                getActivity(),
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                orderStatuses());

        mSortAdapter = new ArrayAdapter<>(
                getActivity(),
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                OrdersFilter.SORT_OPTIONS);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_orders_filter, container, false);

        mUsercode = view.findViewById(R.id.filter_opt_user);
        mDate = view.findViewById(R.id.filter_opt_date);
        mStatusBtn = view.findViewById(R.id.filter_opt_statusBtn);
        mStatus = view.findViewById(R.id.filter_opt_status);

        mSummaryCompleted = view.findViewById(R.id.filter_summary_completed);
        mSummaryWeight = view.findViewById(R.id.filter_summary_weight);

        mSortBtn = view.findViewById(R.id.filter_sort_button);
        mSort = view.findViewById(R.id.filter_sort_options);

        //Pre-populate buttons
        if (Session.getInstance().getUser().isAdmin()) {
            // An empty OrdersFilter.usercode means no user filter, so the button shows a
            // placeholder instead of a code.
            mUsercode.setText(OrdersFilter.usercode.equals("")
                    ? getString(R.string.no_usercode_selected)
                    : OrdersFilter.usercode);

            mUsercode.setEnabled(true);
            // The dialog opens with the current code, and its result comes back under the
            // DIALOG_USERCODE key.
            mUsercode.setOnClickListener(v -> new OrdersFilterByCodeDialog(OrdersFilter.usercode)
                    .show(getParentFragmentManager(), OrdersFilterByCodeDialog.DIALOG_USERCODE));

            // Only admins register for the user-code result; the registration is tied to the view
            // lifecycle, so it goes away with the view.
            getParentFragmentManager().setFragmentResultListener(OrdersFilterByCodeDialog.DIALOG_USERCODE, getViewLifecycleOwner(), this);
        }
        else {
            // Other users see their own session code, and no click listener is attached here.
            mUsercode.setText(Session.getInstance().getUser().getCode());
        }
        // A null date means no date filter, so a placeholder is shown in its place.
        mDate.setText(OrdersFilter.date == null
                ? getString(R.string.no_date_selected)
                : OrdersFilter.dateCustom());

        //Status stateful button
        try {
            // The label resource is looked up by name: a status named X becomes order_status_x. If
            // the lookup or getString fails, the raw enum name is shown and the exception is
            // logged.
            int resId = App.getResourceId( "order_status_"+OrdersFilter.status.toString().toLowerCase(), "string");
            mStatusBtn.setText(getString(resId));
        }
        catch(Exception e) {
            mStatusBtn.setText(OrdersFilter.status.toString());
            LogHandler.append(e);
        }

        mStatus.setAdapter(mSadapter);
        OrderStatus[] statusOptions = OrderStatus.values();

        // This works because orderStatuses builds its labels in values() order, so spinner index i
        // is statusOptions[i]. If nothing matches, the spinner keeps its default position.
        for (int i = 0; i < statusOptions.length; i++)
            if (statusOptions[i] == OrdersFilter.status)
                mStatus.setSelection(i);

        mStatusBtn.setOnClickListener(v -> {
            // The button stands in for the spinner: tapping it opens the spinner's dropdown.
            mStatus.performClick();
        });

        //Sort stateful button

        mSort.setAdapter(mSortAdapter);

        // Maps the stored sort to the SORT_OPTIONS positions that OrdersFilterSortListener writes
        // back: "" is 0, order number ascending is 1 and descending is 2. Any other sortBy leaves
        // the spinner's default selection.
        switch (OrdersFilter.sortBy) {
            case "": mSort.setSelection(0); break;
            case OrderSchema.ORDER_NUM:
                if (OrdersFilter.sortAsc)
                    mSort.setSelection(1);
                else
                    mSort.setSelection(2);
        }

        mSortBtn.setOnClickListener(v -> {
            mSort.performClick();
        });

        //Set button actions
        mDate.setOnClickListener(l -> {
            // The picker starts at the current filter date, which may be null, and gets the label
            // for its option that clears the date.
            var datePicker = new DateDialogFragment(OrdersFilter.date, getString(R.string.filter_cancel_date));
            datePicker.show(getParentFragmentManager(), DateDialogFragment.DIALOG_DATEPICKER);
        });
        // Both outcomes of the date picker, applied and cancelled, arrive at onFragmentResult
        // under this one key.
        getParentFragmentManager().setFragmentResultListener(DateDialogFragment.DIALOG_DATEPICKER, getViewLifecycleOwner(), this);

        // The listeners are attached only after the initial selections have been set from
        // OrdersFilter.
        mStatus.setOnItemSelectedListener(new OrdersFilterByStatusListener(this));
        mSort.setOnItemSelectedListener(new OrdersFilterSortListener(this));

        return view;

    }

    /**
     * Groups digits in threes with a space and keeps up to two decimals, using the locale's
     * decimal separator. For example, a weight of 1234567.891 is shown as "1 234 567.89 kg".
     */
    public void updateSummary(int completed, double weight) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        symbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
        String weight_fmt = formatter.format(weight);
        String completed_fmt = formatter.format(completed);
        if (mSummaryWeight != null) mSummaryWeight.setText(weight_fmt+" kg");
        if (mSummaryCompleted != null) mSummaryCompleted.setText(completed_fmt);
    }

    /**
     * Adds exactly one label per OrderStatus, in declaration order, and falls back to the enum
     * name when the string can't be resolved. The list size therefore always equals
     * OrderStatus.values().length.
     */
    private List<String> orderStatuses() {
        List<String> to_return = new ArrayList<>();

        for (var s : OrderStatus.values()) {
            int resId = App.getResourceId( "order_status_"+s.toString().toLowerCase(), "string");

            try {
                to_return.add(getString(resId));
            }
            catch(Exception e) {
                to_return.add(s.toString());
                LogHandler.append(e);
            }
        }
        return to_return;
    }

    protected void applyFilter() {

        //Fragmento padre
        OrdersFragment parent = null;
        // Takes the first OrdersFragment attached to the same fragment manager as this fragment.
        var frags = getParentFragmentManager().getFragments();

        for (var frag : frags)
            if (frag instanceof OrdersFragment) {
                parent = (OrdersFragment) frag;
                break;
            }

        // Every newly applied filter starts paging from the first result.
        OrdersFilter.offset = 0;

        if (OrdersFilter.status == OrderStatus.UNSYNCHRONIZED) {
            mShowsUnsync = true;
            // Unsynchronized orders exist only in local storage, so the list comes from StorageLab
            // and total is that list's size rather than a server count.
            parent.startLoading();

            parent.orders = StorageLab.getInstance().findUnsync();
            parent.total = parent.orders.size();
            parent.loadRecyclerView();

            if (parent.orders.size() == 0)
                parent.showNotFound(true);
        } else {
            // Skips the service call when the built query equals OrdersFilter.lastQuery, e.g. when
            // the same status is reselected, unless the list shows the unsynchronized orders.
            if (OrdersFilter.toHttpQuery().equals(OrdersFilter.lastQuery) && !mShowsUnsync)
                Log.i("same filter", "do not execute the service");
            else
                parent.loadOrders();
            // The flag is cleared after the check, so the first server filter after the local list
            // always reloads, and later identical filters are skipped.
            mShowsUnsync = false;
        }
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {

        if (requestKey.equals(DateDialogFragment.DIALOG_DATEPICKER)) {
            //Se utiliza getLong con -1 por defecto porque si el usuario
            //ya había seleccionado alguna fecha, se guarda en milisegundos,
            //significando que puede valer 0 (1970-01-01 00:00:00)
            long appliedResult = result.getLong(DateDialogFragment.DIALOG_DATE_APPLIED, -1);

            // With neither an applied date nor the cancel flag, the date filter stays as it was.
            if (appliedResult != -1) {
                OrdersFilter.date = new Date(appliedResult);
                mDate.setText( OrdersFilter.dateCustom() );
            }
            else if (result.getBoolean(DateDialogFragment.DIALOG_DATE_CANCEL)) {
                OrdersFilter.date = null;
                mDate.setText(R.string.no_date_selected);
            }

            // The filter is re-applied for every date result, even one that changed nothing;
            // applyFilter itself skips the service when the query is unchanged.
            applyFilter();
        }

        else if(requestKey.equals(OrdersFilterByCodeDialog.DIALOG_USERCODE)) {

            String code = result.getString(OrdersFilterByCodeDialog.DIALOG_CODE_APPLIED, "");

            // An empty code means none was applied, so only the cancel flag resets the user filter
            // to empty.
            if (!code.equals("")) {
                OrdersFilter.usercode = code;
                mUsercode.setText(code);
            } else if (result.getBoolean(OrdersFilterByCodeDialog.DIALOG_CODE_CANCEL)) {
                OrdersFilter.usercode = "";
                mUsercode.setText(getString(R.string.no_usercode_selected));
            }

            // As with the date, the filter is re-applied after every user-code result.
            applyFilter();
        }

    }
}
