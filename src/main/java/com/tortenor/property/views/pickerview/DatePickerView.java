/*
 * Shows the platform date dialog opened on today's date and, when the user confirms, turns the
 * chosen year, month and day into a Date at local midnight for the OnDateSelectedListener.
 * isShowing and dismiss act on the last dialog that show created.
 */
package com.tortenor.property.views.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date in a dialog and hands it to the OnDateSelectedListener.
 */
public class DatePickerView {

    public enum DateType {
        YEAR_MONTH_DAY
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private final Context context;
    private final DateType type;
    private boolean cyclic;
    private OnDateSelectedListener onDateSelectedListener;
    private DatePickerDialog dialog;

    public DatePickerView(Context context, DateType type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Whether the wheels wrap round; the dialog's picker has no wheels, so this is only kept.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    /**
     * Each call builds a new dialog and replaces the field, so an earlier dialog still on screen
     * is no longer reached by isShowing or dismiss.
     */
    public void show() {
        Calendar now = Calendar.getInstance();
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // With no listener set, the picked date is dropped.
                if (onDateSelectedListener != null) {
                    Calendar picked = Calendar.getInstance();
                    // clear zeroes the time fields taken from now, so picking 5 March gives
                    // midnight of 5 March, not that day at the current time. The month is 0-based,
                    // as in Calendar, which the dialog also uses.
                    picked.clear();
                    picked.set(year, month, dayOfMonth);
                    onDateSelectedListener.onDateSelected(picked.getTime());
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
