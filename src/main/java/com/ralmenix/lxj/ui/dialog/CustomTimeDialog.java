/*
 * Shows a time picker anchored to the bottom of the screen, with two cyclic wheels for hours 0–23
 * and minutes 0–59, the minutes shown as two digits. Builder holds the starting hour, the starting
 * minute and the listener. create builds the wheels, sets their text size, wires the finish and
 * cancel views, and stretches the window to full screen width with a popup animation. Finishing
 * passes the selected values to the listener and then dismisses.
 */
package com.ralmenix.lxj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.widget.wheelview.NumericWheelAdapter;
import com.ralmenix.lxj.ui.widget.wheelview.WheelView;

public class CustomTimeDialog extends Dialog {
    public CustomTimeDialog(Context context) {
        super(context);
    }

    public CustomTimeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        private OnTimeSelectedListener listener = null;
        /**
         * These are used as wheel item indices. Both adapters start at 0, so an index equals its
         * value, e.g. minute 5 selects the item shown as "05".
         */
        private int hour = 0;
        private int minute = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        /**
         * Only the first listener given is kept; later calls are ignored.
         */
        public void setListener(OnTimeSelectedListener listener) {
            if (this.listener == null)
                this.listener = listener;
        }

        public CustomTimeDialog create() {
            final CustomTimeDialog dialog = new CustomTimeDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.time_picker_layout, null);

            final WheelView hour = (WheelView) layout.findViewById(R.id.hour);
            hour.setAdapter(new NumericWheelAdapter(0, 23));
            hour.setCyclic(true);
            hour.setCurrentItem(this.hour);

            final WheelView mins = (WheelView) layout.findViewById(R.id.mins);
            mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            mins.setCyclic(true);
            mins.setCurrentItem(minute);

            // 设置文字大小(px)
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            // 16 dp is converted to pixels, e.g. density 3.0 gives 48 px, and assigned to both
            // wheels through their public field.
            hour.textSize = mins.textSize = textSize;

            layout.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getCurrentItem returns an index, which is the hour or minute itself because
                    // both ranges start at 0.
                    listener.onTimeSelected(hour.getCurrentItem(), mins.getCurrentItem());
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.PopupAnimation);

            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Unlike the other dialogs, this one uses the full display width, matching its bottom
            // gravity.
            lp.width = width;
            window.setAttributes(lp);
            return dialog;
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int min);
    }

}
