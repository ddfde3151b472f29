package com.tortenor.property.views.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Picks one of a list of options in a dialog with a title; the chosen row goes to the
 * OnOptionSelectedListener as options1 (options2 and options3, the further columns of a linked
 * picker, are 0 for this one-column list).
 */
public class AreaPickerView {

    private Context context;
    private List<String> items;
    private String title;
    private boolean cyclic;
    private int currentItem;
    private OnOptionSelectedListener onOptionSelectedListener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int options1, int options2, int options3);
    }

    public AreaPickerView(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Whether the wheel wraps round; a list in a dialog has no wheel, so this is only kept.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.onOptionSelectedListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), currentItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentItem = which;
                        dialog.dismiss();
                        if (onOptionSelectedListener != null) {
                            onOptionSelectedListener.onOptionSelected(which, 0, 0);
                        }
                    }
                })
                .show();
    }
}
