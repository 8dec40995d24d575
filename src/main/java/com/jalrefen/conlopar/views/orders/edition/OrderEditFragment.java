/*
 * Edits one order in a form: each field is filled from the order, and text watchers write every
 * change straight back into that same order object and set a flag that isTouched reports to the
 * caller. The order comes from the constructor or, after the fragment is recreated, is reloaded
 * from StorageLab by the id saved in onSaveInstanceState. Editing the container weight or the
 * gross weight recomputes the quantity as their difference. The delivery date is picked in a
 * DateDialogFragment, whose result comes back through onFragmentResult under the DIALOG_DATEPICKER
 * key.
 */
package com.jalrefen.conlopar.views.orders.edition;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.storage.StorageLab;
import com.jalrefen.conlopar.utils.LogHandler;
import com.jalrefen.conlopar.views.shared.DateDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderEditFragment extends Fragment implements FragmentResultListener {

    /**
     * The watchers change this object directly; nothing in this class copies it or writes it to
     * storage.
     */
    private Order mOrder;

    private EditText mDeliveryDate_ET;
    private EditText mUsercode_ET;
    private EditText mQuantity_ET;
    private EditText mContainer_ET;
    private EditText mContainerWeight_ET;
    private EditText mGrossWeight_ET;


    /**
     * Set by any text change or date pick once the listeners are attached; nothing in this class
     * clears it.
     */
    private boolean touched = false;

    /*
     * Empty constructor
     */
    public OrderEditFragment() {
    }

    /**
     * Used when opening the form; the framework recreates fragments through the empty constructor,
     * which is why the order is also recovered from the saved id.
     */
    public OrderEditFragment(Order order) {
        this.mOrder = order;
    }

    // ---------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // ---------------------------------------------------------------------------------------------

    public boolean isTouched() {
        return this.touched;
    }


    // ---------------------------------------------------------------------------------------------
    // FRAGMENT BASIC OPERATIONS
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the order id is saved. Without an order (a restored form whose order isn't stored)
        // no id is kept.
        if (mOrder != null) {
            outState.putInt("ORDER_ID", mOrder.getId());
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_order_edit, container, false);
        // Restore instance
        if (savedInstanceState != null) {
            // -1 is the default when no id was saved. When an id is found, the order is read again
            // from local storage and the form is built from it.
            int order = savedInstanceState.getInt("ORDER_ID", -1);
            if (order != -1) {
                this.mOrder = StorageLab.getInstance().findOne(order);
            }
            // With no order (none saved, or one that isn't stored, such as a completed one) the
            // layout is returned as it is.
            if (this.mOrder == null)
                return v;
        }
        // then initialize order
        this.mOrder.setDeliveryDate(new Date());
        // The views are looked up only once an order is known, so every listener below can assume
        // a non-null order.
        this.mDeliveryDate_ET = v.findViewById(R.id.order_edit_deliveryDate);
        this.mQuantity_ET = v.findViewById(R.id.order_edit_quantity);
        this.mContainer_ET = v.findViewById(R.id.order_edit_container);
        this.mUsercode_ET = v.findViewById(R.id.order_edit_usercode);
        this.mContainerWeight_ET = v.findViewById(R.id.order_edit_container_weight);
        this.mGrossWeight_ET = v.findViewById(R.id.order_edit_gross_weight);


        // Not focusable, so tapping opens the date picker instead of a keyboard; the picker starts
        // from the order's current delivery date.
        mDeliveryDate_ET.setFocusable(false);
        mDeliveryDate_ET.setOnClickListener(l -> {
            DateDialogFragment datePicker = new DateDialogFragment(mOrder.getDeliveryDateAsDate());
            datePicker.show(getParentFragmentManager(), DateDialogFragment.DIALOG_DATEPICKER);
        });
        // Results the picker posts under DIALOG_DATEPICKER reach onFragmentResult; passing the
        // activity as lifecycle owner ties this listener to the activity, not to this fragment's
        // view.
        getParentFragmentManager().setFragmentResultListener(DateDialogFragment.DIALOG_DATEPICKER, getActivity(), this);

        // The form is filled before any watcher is attached, so setting the initial texts neither
        // marks the form as touched nor writes values back into the order.
        populateView();


        mUsercode_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOrder.setUsercode(s.toString());
                touched = true;
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mContainer_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is set before parsing, so even bad input counts as a change; an empty
                // field leaves the stored container as it is, and text that isn't an integer, such
                // as "1.5", is logged and also leaves it unchanged.
                touched = true;
                try {
                    if (!s.toString().equals("")) {
                        mOrder.setContainer(Integer.parseInt(s.toString()));
                    }
                } catch (NumberFormatException e) {
                    LogHandler.append(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });


        mQuantity_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher also fires when calculateNetWeight writes the computed quantity,
                // which then parses back to the same value.
                touched = true;
                try {
                    if (!s.toString().equals("")) {
                        mOrder.setQuantity(Double.parseDouble(s.toString()));
                    }
                } catch (NumberFormatException e) {
                    LogHandler.append(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });


        mContainerWeight_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                touched = true;
                try {
                    if (!s.toString().equals("")) {
                        mOrder.setContainerWeight(Double.parseDouble(s.toString()));
                    }
                    // Runs even when the field is empty, using the last stored weights; a parse
                    // error skips it, because the exception leaves the try block first.
                    calculateNetWeight();
                } catch (NumberFormatException e) {
                    LogHandler.append(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });


        mGrossWeight_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                touched = true;
                try {
                    if (!s.toString().equals("")) {
                        mOrder.setGrossWeight(Double.parseDouble(s.toString()));
                    }
                    calculateNetWeight();
                } catch (NumberFormatException e) {
                    LogHandler.append(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });


        // Clear the field when focused and restore the stored value if left empty
        mContainer_ET.setOnFocusChangeListener((v1, hasFocus) -> {
            if (hasFocus) {
                // Clearing fires the field's watcher, which marks the form touched but ignores the
                // empty text, so the order keeps its value until something new is typed.
                mContainer_ET.setText("");
            } else {
                if (mContainer_ET.getText().toString().equals("")) {
                    mContainer_ET.setText(mOrder.getContainer() + "");
                }
            }
        });


        mContainerWeight_ET.setOnFocusChangeListener((v1, hasFocus) -> {
            if (hasFocus) {
                mContainerWeight_ET.setText("");
            } else {
                if (mContainerWeight_ET.getText().toString().equals("")) {
                    mContainerWeight_ET.setText(mOrder.getContainerWeight() + "");
                }
            }
        });


        mGrossWeight_ET.setOnFocusChangeListener((v1, hasFocus) -> {
            if (hasFocus) {
                mGrossWeight_ET.setText("");
            } else {
                if (mGrossWeight_ET.getText().toString().equals("")) {
                    mGrossWeight_ET.setText(mOrder.getGrossWeight() + "");
                }
            }
        });

        return v;
    }


    /**
     * Quantity is gross minus container weight, e.g. 120.5 - 20.5 gives 100.0, shown as "100.0";
     * setting that text triggers the quantity watcher.
     */
    private void calculateNetWeight() {
        mOrder.setQuantity(mOrder.getGrossWeight() - mOrder.getContainerWeight());
        mQuantity_ET.setText(mOrder.getQuantity() + "");
    }


    /**
     * Needs the views found in onCreateView; numbers are turned into text by concatenation, so a
     * whole double still shows a decimal part, such as "0.0".
     */
    protected void populateView() {
        mDeliveryDate_ET.setText(mOrder.getDeliveryDateFormatted());
        mQuantity_ET.setText(mOrder.getQuantity() + "");
        mContainer_ET.setText(mOrder.getContainer() + "");
        mUsercode_ET.setText(mOrder.getUsercode());
        mContainerWeight_ET.setText(mOrder.getContainerWeight() + "");
        mGrossWeight_ET.setText(mOrder.getGrossWeight() + "");
    }


    // ---------------------------------------------------------------------------------------------
    // IMPLEMENTATION
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {

        // -1L is the fallback when the bundle has no applied date, so such a result changes
        // nothing.
        long longDate = result.getLong(DateDialogFragment.DIALOG_DATE_APPLIED, -1L);
        if (longDate != -1L) {

            Date selectedDate = new Date(longDate);
            mOrder.setDeliveryDate(selectedDate);
            // The text is formatted here as day/month/four-digit year, not through the order's
            // getDeliveryDateFormatted used by populateView.
            mDeliveryDate_ET.setText(new SimpleDateFormat("dd/MM/yyyy").format(selectedDate));
            touched = true;
        }

    }
}
