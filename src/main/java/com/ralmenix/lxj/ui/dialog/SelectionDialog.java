/*
 * A bottom-anchored list dialog that reports which entry was tapped. The Builder collects the item
 * strings and an item listener. create inflates the list layout and fills it through
 * LayoutStringAdapter. It then slides the window in from the bottom at full display width. A tap
 * passes the row position to the listener and then dismisses the dialog.
 */
package com.ralmenix.lxj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.adapter.LayoutStringAdapter;

/**
 * Custom dialog
 *
 */
public class SelectionDialog extends Dialog {
    /**
     * The simple class name, used as the log tag.
     */
    private static final String TAG = SelectionDialog.class.getSimpleName();

    /**
     * Content can use the default constructor, setContentView layout procedures
     *
     * @param context
     * @param theme   The style of the dialog box
     **/
    public SelectionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Content can use the default constructor, setContentView layout procedures
     *
     * @param context
     **/
    public SelectionDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String[] items;
        private ListView listView;
        /**
         * Receives the tapped row's position as its which argument, not a button constant.
         */
        private DialogInterface.OnClickListener itemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setItemClickListener(DialogInterface.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Set the Dialog title
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Must be called before create, because the adapter is built from this array inside
         * create.
         */
        public void setItems(String[] items){
            this.items = items;
        }

        /**
         * Wires the item click, binds the items, enables cancel on outside touch, and pins the
         * window to the bottom edge with the popup animation.
         */
        public SelectionDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SelectionDialog dialog = new SelectionDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_selection, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            listView = (ListView) layout.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Logger2.logDebug(TAG, new Object[]{"position:" + i + ",id" +  l});
                    // Positions start at 0, so tapping the third row passes 2. The listener runs
                    // before the dialog is dismissed.
                    itemClickListener.onClick(dialog, i);
                    dialog.dismiss();
                }
            });
            listView.setAdapter(new LayoutStringAdapter(
                    context, R.layout.item_simple_dialog, items));
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            int dialogWidth;
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            dialogWidth = wm.getDefaultDisplay().getWidth();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.PopupAnimation);
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is set to the full display width, for example 1080 pixels on a 1080-wide
            // screen.
            lp.width = dialogWidth;
            dialogWindow.setAttributes(lp);
            return dialog;
        }
    }
}
