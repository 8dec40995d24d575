/*
 * Lets the user pick a user code to filter orders by, either from a spinner of codes fetched once
 * through UserListService or by typing it into a text field. The fetched list lives in a static
 * adapter shared by all dialog instances; the text field is shown when that list couldn't be
 * filled and hidden once it is. Choosing a spinner row copies its code into the text field, and
 * the positive button reports the field's text to the parent fragment manager under
 * DIALOG_USERCODE, or a cancel flag when the field is empty.
 */
package com.jalrefen.conlopar.views.orders.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrefen.conlopar.R;
import com.jalrefen.conlopar.api.IRestApiCallback;
import com.jalrefen.conlopar.api.services.UserListService;
import com.jalrefen.conlopar.utils.LogHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;

public class OrdersFilterByCodeDialog extends DialogFragment {

    /**
     * Bundle key for the preset code, so that it survives recreation through the empty
     * constructor.
     */
    private static final String DEFAULT_TEXT = "DEFAULT_TEXT";

    /**
     * DIALOG_USERCODE is the result's request key; a result bundle holds either the applied code
     * under DIALOG_CODE_APPLIED or a true flag under DIALOG_CODE_CANCEL.
     */
    public static final String DIALOG_CODE_APPLIED = "dialog_usercode_applied";
    public static final String DIALOG_CODE_CANCEL = "dialog_usercode_cancel";
    public static final String DIALOG_USERCODE = "dialog_usercode";

    private EditText mUsercode;
    private Spinner mUsercodeSelector;
    /**
     * The adapter is static, so the code list is fetched once and reused by later dialogs. It holds
     * the application's context, which outlives every activity.
     */
    private static ArrayAdapter<String> mAdapterUsercodeSelector;
    /**
     * Preset code from the caller; it fills the text field and selects the matching spinner row.
     */
    private String mDefaultText;


    // ---------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------------------------------------------

    /**
     * Empty constructor
     */
    public OrdersFilterByCodeDialog() {}

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(DEFAULT_TEXT, mDefaultText);
        super.onSaveInstanceState(outState);
    }

    public OrdersFilterByCodeDialog(String defaultText) {
        this.mDefaultText = defaultText;
    }


    // ---------------------------------------------------------------------------------------------
    // IMPLEMENTATION
    // ---------------------------------------------------------------------------------------------

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.fragment_dialog_usercode, null);

        // A recreated dialog gets no preset from a constructor, so it is read back from the
        // bundle, with an empty default when none was saved.
        if (savedInstanceState != null && mDefaultText == null) {
            mDefaultText = savedInstanceState.getString(DEFAULT_TEXT, "");
        }

        mUsercode = v.findViewById(R.id.dialog_filter_usercode);
        mUsercode.setText(mDefaultText);

        mUsercodeSelector = v.findViewById(R.id.dialog_filter_usercode_selector);
        // Only the first dialog builds the adapter and starts the request; row 0 is the
        // placeholder for no code, so real codes start at row 1.
        if (mAdapterUsercodeSelector == null) {
            mAdapterUsercodeSelector = new ArrayAdapter<>(getContext().getApplicationContext(), android.R.layout.simple_spinner_item);
            mAdapterUsercodeSelector.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mAdapterUsercodeSelector.add(getString(R.string.no_usercode_selected));

            UserListService codes = new UserListService();
            codes.execute(new IRestApiCallback() {
                @Override
                public void onFailure(IOException exception) {
                    LogHandler.append(exception);
                    // If the list cannot be loaded, the text field is shown (on the UI thread) for
                    // manual entry.
                    mUsercode.post(() -> mUsercode.setVisibility(View.VISIBLE));
                }

                @Override
                public void onResponse(Response response) {
                    // With no activity there is nowhere to run the UI updates, so the fetched list
                    // is dropped; the adapter keeps only the placeholder, and the next dialog
                    // finds a count of 1 and shows the text field.
                    if (getActivity() == null) {
                        mUsercode.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (response.code() != 200) {
                        mUsercode.post(() -> mUsercode.setVisibility(View.VISIBLE));
                        return;
                    }
                    // The expected body is an object whose data.result is an array of objects,
                    // each with a string code; when data or result is missing, the text field is
                    // shown instead.
                    JsonObject jsonRes = new Gson().fromJson(response.body().charStream(), JsonObject.class);

                    if (jsonRes.get("data") == null) {
                        mUsercode.post(() -> mUsercode.setVisibility(View.VISIBLE));
                        return;
                    }

                    if (jsonRes.get("data").getAsJsonObject().get("result") == null) {
                        mUsercode.post(() -> mUsercode.setVisibility(View.VISIBLE));
                        return;
                    }

                    JsonArray arr = jsonRes.get("data").getAsJsonObject().get("result").getAsJsonArray();
                    List<String> sortedCodes = new ArrayList<>();
                    for (JsonElement e : arr) {
                        sortedCodes.add(e.getAsJsonObject().get("code").getAsString());
                    }
                    // Plain string order, so "A10" sorts before "A9" and uppercase letters sort
                    // before lowercase ones.
                    Collections.sort(sortedCodes);

                    // Both updates are posted to the UI thread, like the other view changes in
                    // this callback; because the adapter is static, the added rows also serve
                    // later dialogs.
                    getActivity().runOnUiThread(() -> mAdapterUsercodeSelector.addAll(sortedCodes));
                    getActivity().runOnUiThread(() -> mUsercode.setVisibility(View.GONE));

                }
            });
        } else if (mAdapterUsercodeSelector.getCount() <= 1) {
            // A count of 1 means only the placeholder is there, because an earlier fetch failed or
            // hasn't finished, so manual entry is offered.
            mUsercode.setVisibility(View.VISIBLE);
        }

        mUsercodeSelector.setAdapter(mAdapterUsercodeSelector);
        // Select stored code if exists
        for (int i = 0; i < mAdapterUsercodeSelector.getCount(); i++) {
            String u = mAdapterUsercodeSelector.getItem(i);
            // The match ignores case, the first matching row wins, and a null preset matches no
            // row.
            if (u.equalsIgnoreCase(mDefaultText)) {
                mUsercodeSelector.setSelection(i);
                break;
            }
        }

        mUsercodeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner starts on row 0, so when no entry matched, its first layout reports row
            // 0 and the stored code is kept.
            private int mLastPos = 0;

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                // Moving back to the placeholder from a real code clears the field, so the old
                // pick isn't kept as the filter.
                if (pos == 0) {
                    if (mLastPos != 0) mUsercode.setText("");
                } else {
                    mUsercode.setText(mAdapterUsercodeSelector.getItem(pos));
                }
                mLastPos = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mUsercode.setText("");
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder
                .setPositiveButton(R.string.filter_apply_usercode,
                        (dialog, id) -> save()
                )
                .setNeutralButton(android.R.string.cancel, (dialog, id) -> {});

        AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.filter_enter_usercode));

        dialog.show();
        return dialog;
    }


    /**
     * An empty field is reported as a cancel, not as an empty code; both results use the same
     * request key, so the listener tells them apart by which entry the bundle holds.
     */
    private void save() {
        if (mUsercode.getText().toString().equals("")) {
            cancel();
            return;
        }
        Bundle result = new Bundle();
        result.putString(DIALOG_CODE_APPLIED, mUsercode.getText().toString());
        getParentFragmentManager().setFragmentResult(DIALOG_USERCODE, result);
    }


    private void cancel() {
        Bundle result = new Bundle();
        result.putBoolean(DIALOG_CODE_CANCEL, true);
        getParentFragmentManager().setFragmentResult(DIALOG_USERCODE, result);
    }
}
