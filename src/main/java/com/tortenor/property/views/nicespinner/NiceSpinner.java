/*
 * Shows the selected option as its own text, and on a tap lists every option in a dialog. A choice
 * updates the selection and the text, then informs the listener. Options are stored as plain
 * objects and labelled with String.valueOf, so any type can be used.
 */
package com.tortenor.property.views.nicespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down chooser drawn as a text view: it shows the selected option, and a tap lists the
 * options in a dialog. Picking one selects it and tells the item-selected listener.
 */
public class NiceSpinner extends TextView implements View.OnClickListener {

    /**
     * Holds the container's own copy of the option references, so later changes to the list passed
     * in do not show here.
     */
    private final List<Object> items = new ArrayList<Object>();
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** Attaches the options and selects the first. */
    public <T> void setItems(List<T> options) {
        // A null options list leaves the spinner empty.
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
        // With no options, index 0 is out of range and the text becomes empty.
        setSelectedIndex(0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // An out-of-range index is stored as given and blanks the text instead of throwing.
        selectedIndex = index;
        setText(index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : "");
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without options no dialog opens.
        if (items.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is updated before the listener runs, so getSelectedIndex
                        // already returns the new choice inside the callback.
                        setSelectedIndex(which);
                        if (onItemSelectedListener != null) {
                            // No AdapterView exists here, so parent is null; position and id are
                            // both the chosen row index.
                            onItemSelectedListener.onItemSelected(null, NiceSpinner.this, which, which);
                        }
                    }
                }).show();
    }
}
