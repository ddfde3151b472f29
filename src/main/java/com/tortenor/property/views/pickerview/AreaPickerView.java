package com.tortenor.property.views.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Picks one of a list of options in a dialog with a title; the chosen row goes to the
 * OnOptionSelectedListener as options1 (options2 and options3, the further columns of a linked
 * picker, are 0 for this one-column list). With two or three columns (setItems with the linked
 * lists) the columns are chosen one after the other, each from the list the earlier choices
 * lead to, and the three indexes go to the listener together.
 */
public class AreaPickerView<T> {

    private Context context;
    private List<T> items;
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;
    private String[] labels = new String[3];
    private String title;
    private boolean cyclic;
    private int currentItem;
    private int currentItem2;
    private int currentItem3;
    private AlertDialog dialog;
    private OnOptionSelectedListener onOptionSelectedListener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int options1, int options2, int options3);
    }

    public AreaPickerView(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        this.items = items;
        this.items2 = null;
        this.items3 = null;
    }

    /** Two linked columns: items2.get(i) are the choices after row i of the first. */
    public void setItems(List<T> items, List<? extends List<T>> items2, boolean linkage) {
        this.items = items;
        this.items2 = items2;
        this.items3 = null;
    }

    /** Three linked columns: items3.get(i).get(j) follow rows i and j of the first two. */
    public void setItems(List<T> items, List<? extends List<T>> items2,
                         List<? extends List<? extends List<T>>> items3, boolean linkage) {
        this.items = items;
        this.items2 = items2;
        this.items3 = items3;
    }

    /** The unit shown after the options of each column (null for none). */
    public void setLabels(String label1, String label2, String label3) {
        labels = new String[]{label1, label2, label3};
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

    public void setSelectedOption(int option) {
        this.currentItem = option;
    }

    public void setSelectedOptions(int option1, int option2, int option3) {
        this.currentItem = option1;
        this.currentItem2 = option2;
        this.currentItem3 = option3;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.onOptionSelectedListener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        choose(0, items, currentItem, new Chosen() {
            @Override
            public void onChosen(final int first) {
                currentItem = first;
                if (items2 == null) {
                    done(first, 0, 0);
                    return;
                }
                choose(1, items2.get(first), currentItem2, new Chosen() {
                    @Override
                    public void onChosen(final int second) {
                        currentItem2 = second;
                        if (items3 == null) {
                            done(first, second, 0);
                            return;
                        }
                        choose(2, items3.get(first).get(second), currentItem3, new Chosen() {
                            @Override
                            public void onChosen(int third) {
                                currentItem3 = third;
                                done(first, second, third);
                            }
                        });
                    }
                });
            }
        });
    }

    private interface Chosen {
        void onChosen(int index);
    }

    private void choose(int column, List<?> options, int checked, final Chosen chosen) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options.get(i)) + (labels[column] == null ? "" : labels[column]);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        chosen.onChosen(which);
                    }
                })
                .show();
    }

    private void done(int options1, int options2, int options3) {
        if (onOptionSelectedListener != null) {
            onOptionSelectedListener.onOptionSelected(options1, options2, options3);
        }
    }
}
