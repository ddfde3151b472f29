/*
 * Binds one row per Forbiden record of do-not-disturb settings: a switch, and the start and end
 * times when the call status is "1". Toggling the switch updates the record's status, redraws the
 * list, and reports to the listener with the times read before the toggle. Tapping a time opens a
 * CustomTimeDialog seeded from the current value and reports the picked time together with the
 * record's other fields. The picked time is passed only to the listener, so the row shows the
 * record's stored time until that record changes.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.bean.Forbiden;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.adapter.base.BaseReuseAdapter;
import com.ralmenix.lxj.ui.adapter.base.ViewHolder2;
import com.ralmenix.lxj.ui.dialog.CustomTimeDialog;

/**
 * 免打扰时段适配器
 *
 */
public class ForbidenSettingsAdapter extends BaseReuseAdapter<Forbiden> {

    private Context context;

    /**
     * Shown in place of times while the switch is off, and stored into the record when the switch
     * is turned on.
     */
    private final String placeholderTime = "--:--";
    /**
     * Substituted, together with the end default below, only when a record's start and end are
     * both "-1".
     */
    private final String defaultStartTime = "23:00";
    private final String defaultEndTime = "07:00";

    public interface ForbidenChangeListener {
        /**
         * 免打扰时段设置/关闭回调接口
         */
        void onForbidenChanged(String startTime, String endTime,
                               String householdSerial, String setting);
    }

    /**
     * Called on every toggle and every picked time, so it must be non-null.
     */
    private ForbidenChangeListener listener;

    public ForbidenSettingsAdapter(Context context, ForbidenChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_forbiden_settings;
    }

    @Override
    public void bindViewHolder(ViewHolder2 holder) {
        // Click listeners are attached again on every bind, so a recycled row always acts on the
        // record at its current position.
        final Forbiden forbiden = getItem(holder.getPosition());

        TextView areaNameView = (TextView) holder.findView(R.id.tv_area_room_name);
        final CheckBox checkBox = (CheckBox) holder.findView(R.id.chk_switch);
        View dividerLine = holder.findView(R.id.v_devider_line);
        View timeLayout = holder.findView(R.id.rl_time_layout);
        TextView startTimeView = (TextView) holder.findView(R.id.tv_start_time);
        TextView endTimeView = (TextView) holder.findView(R.id.tv_end_time);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = checkBox.isChecked();
                forbiden.setCallStatus(checked ? "1" : "0");
                // The times are read before the placeholders are stored, so the listener receives
                // the times the record had before the switch was turned on.
                String startTime = forbiden.getStartTime();
                String endTime = forbiden.getEndTime();
                String serial = forbiden.getHouseholdSerial();
                //开启免打扰状态，时间占位符
                if (checked) {
                    forbiden.setStartTime(placeholderTime);
                    forbiden.setEndTime(placeholderTime);
                }
                // Redraws first, so the time layout shows or hides at once, and then reports the
                // change.
                notifyDataSetChanged();
                listener.onForbidenChanged(startTime, endTime, serial, forbiden.getCallStatus());
            }
        });

        //开始时间
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartTimePicker(forbiden);
            }
        });

        //结束时间
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndTimePicker(forbiden);
            }
        });
        //不能获取到时间
        if ("-1".equals(forbiden.getStartTime()) && "-1".equals(forbiden.getEndTime())) {
            forbiden.setStartTime(defaultStartTime);
            forbiden.setEndTime(defaultEndTime);
        }

        checkBox.setBackground(context.getResources().getDrawable(ThemeStyle.getInstance().getSwitchIconSelector()));
        areaNameView.setText(forbiden.getHouseholdAddress());
        // setChecked does not fire the OnClickListener, so rebinding a row never reports a change.
        checkBox.setChecked("1".equals(forbiden.getCallStatus()) ? true : false);
        //免打扰开启
        if ("1".equals(forbiden.getCallStatus())) {
            dividerLine.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            startTimeView.setText(forbiden.getStartTime());
            endTimeView.setText(forbiden.getEndTime());
        } else {
            dividerLine.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            // Rows that are off always show the placeholder, whatever times the record holds.
            startTimeView.setText(placeholderTime);
            endTimeView.setText(placeholderTime);
        }
    }

    private void showStartTimePicker(final Forbiden forbiden) {
        showTimePicker(forbiden.getStartTime(), new CustomTimeDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                // hour 7 and minute 5 give "07:05".
                String startTime = String.format("%s:%s", padTime(hour), padTime(minute));
                listener.onForbidenChanged(startTime, forbiden.getEndTime(), forbiden.getHouseholdSerial(), forbiden.getCallStatus());
            }
        });
    }

    private void showEndTimePicker(final Forbiden forbiden) {
        showTimePicker(forbiden.getEndTime(), new CustomTimeDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                String endTime = String.format("%s:%s", padTime(hour), padTime(minute));
                listener.onForbidenChanged(forbiden.getStartTime(), endTime, forbiden.getHouseholdSerial(), forbiden.getCallStatus());
            }
        });
    }

    /**
     * showTime must split on ":" into exactly two numbers or no dialog opens, as for the "--:--"
     * placeholder. For "07:30" the picker starts at hour 7, minute 30.
     */
    private void showTimePicker(String showTime, CustomTimeDialog.OnTimeSelectedListener listener) {
        int hour;
        int minute;
        try {
            String[] timeArray = showTime.split(":");
            if (timeArray.length != 2) {
                Logger2.logWarn("时间格式错误！");
                return;
            }
            // Integer.valueOf accepts leading zeros, so "07" parses to 7. The numbers are not
            // range checked before they reach the dialog.
            hour = Integer.valueOf(timeArray[0]);
            minute = Integer.valueOf(timeArray[1]);
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
            Logger2.logWarn("分割时间失败！");
            return;
        }
        CustomTimeDialog.Builder builder = new CustomTimeDialog.Builder(context);
        builder.setHour(hour);
        builder.setMinute(minute);
        builder.setListener(listener);
        builder.create().show();
    }


    /**
     * Adds a zero to values under 10: 5 gives "05" and 12 gives "12".
     */
    private static String padTime(int time) {
        return (time < 10) ? "0" + time : String.valueOf(time);
    }

}
