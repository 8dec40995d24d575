/*
 * Shows a date picker in an AlertDialog, preset to the date given at construction or to today, and
 * reports the choice back through the parent fragment manager. onCreateDialog inflates the layout,
 * stores the picker and only then calls loadDate, which needs that field. The save button posts
 * the picked day as epoch millis, and the neutral button posts the cancel flag.
 */
package com.jalrefen.conlopar.views.shared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.jalrefen.conlopar.App;
import com.jalrefen.conlopar.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks the user for a date. It posts to the parent fragment manager under DIALOG_DATEPICKER. The
 * bundle holds either DIALOG_DATE_APPLIED (epoch millis) or DIALOG_DATE_CANCEL=true, so listeners
 * must check which key is present.
 */
public class DateDialogFragment extends DialogFragment {
    public final static String DIALOG_DATE_APPLIED = "dialog_date_applied";
    public final static String DIALOG_DATE_CANCEL = "dialog_date_cancel";
    public final static String DIALOG_DATEPICKER = "dialog_datepicker";
    /**
     * Read from resources when the instance is created; the constructors that take cancelText
     * replace it.
     */
    private String mCancelText = App.getContext().getResources().getString(R.string.action_cancel);
    private DatePicker mDatePicker;
    private Date mSelectedDate;

    public DateDialogFragment(){}
    public DateDialogFragment(String cancelText){
        mCancelText = cancelText;
    }
    public DateDialogFragment(Date selectedDate){
        mSelectedDate = selectedDate;
    }
    public DateDialogFragment(Date selectedDate, String cancelText){
        mSelectedDate = selectedDate;
        mCancelText = cancelText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_date, null);

        mDatePicker = v.findViewById(R.id.dialog_date_picker);

        loadDate();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        // Only these two buttons post a result; closing the dialog any other way posts nothing, so
        // listeners may get no result at all.
        builder.setPositiveButton(R.string.action_save_date, (subdialog, which) -> { save(); });
        builder.setNeutralButton(mCancelText, (subdialog, which) -> { cancel(); });
        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    private void save(){
        Bundle result = new Bundle();
        result.putLong(DIALOG_DATE_APPLIED, obtainDate().getTime());
        getParentFragmentManager().setFragmentResult(DIALOG_DATEPICKER, result);
    }

    private void cancel(){
        Bundle result = new Bundle();
        result.putBoolean(DIALOG_DATE_CANCEL, true);
        getParentFragmentManager().setFragmentResult(DIALOG_DATEPICKER, result);
    }

    /**
     * Starts from the current instant and replaces only year, month and day, so the hour and
     * minutes of the returned date are those at the moment save runs. Months are zero-based in
     * both DatePicker and Calendar, so they pass through unchanged.
     */
    private Date obtainDate(){
        Calendar c = Calendar.getInstance();
        c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        return c.getTime();
    }

    /**
     * A null mSelectedDate is replaced by the current date and kept in the field, so the picker
     * opens on today.
     */
    private void loadDate(){
        Calendar c = Calendar.getInstance();
        if (mSelectedDate == null){
            mSelectedDate = new Date();
        }
        c.setTime(mSelectedDate);
        mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
