/*
 * Binds DoorRecord call records to list rows: the location name, the date, a duration or
 * missed-call text, and for missed calls who else answered. An edit-mode flag set through
 * setEditMode shows or hides a per-row selection image, whose state follows each record's select
 * flag. Changing the flag rebinds all rows.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.DoorRecord;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.adapter.base.BaseReuseAdapter;
import com.ralmenix.lxj.ui.adapter.base.ViewHolder2;
import com.ralmenix.lxj.ui.style.ThemeStyle;

/**
 * Description：[对讲记录Adapter]
 */
public class TalkbackRecordAdapter extends BaseReuseAdapter<DoorRecord> {

    //是否编辑模式
    private boolean editMode = false;
    /**
     * Kept to read resource colors while binding.
     */
    private Context context;

    public TalkbackRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_visitor_record;
    }

    @Override
    public void bindViewHolder(ViewHolder2 holder) {
        DoorRecord item = getItem(holder.getPosition());
        TextView nameText = (TextView) holder.findView(R.id.tv_name);
        ImageView markImg = (ImageView) holder.findView(R.id.iv_callLogMark);
        TextView dateText = (TextView) holder.findView(R.id.tv_date);
        TextView timeText = (TextView) holder.findView(R.id.tv_time);
        ImageView selectImg = (ImageView) holder.findView(R.id.iv);
        TextView otherReceived = (TextView) holder.findView(R.id.tv_other_received);

        nameText.setText(item.getAreaName() + item.getTerminalName());

        //已接否
        otherReceived.setVisibility(View.GONE);
        // Only "1" counts as answered and shows the call duration; every other value is handled as
        // missed.
        if ("1".equals(item.getIsAnswer())) {
            markImg.setImageResource(R.drawable.ic_receive_record);
            nameText.setTextColor(context.getResources().getColor(R.color.textColor_A1));
            timeText.setText("通话" + formatDuration(item.getDuration()));
        } else {
            markImg.setImageResource(R.drawable.ic_miss_record);
            nameText.setTextColor(ThemeStyle.getInstance().getMainColor());
            timeText.setText("未接来电");
            // A null or empty answer account shows "none".
            if(item.getAnswerAccount() == null || item.getAnswerAccount().isEmpty()){
                otherReceived.setText("其他接听用户：无");
            }else{
                // Accounts longer than 11 characters are left out, and only the type label is
                // shown.
                if(item.getAnswerAccount().length() > 11){
                    otherReceived.setText("其他接听用户：" + getAnswerTypeLabel(item.getAnswerType()));
                }
                else{
                    otherReceived.setText("其他接听用户：" + item.getAnswerAccount() + getAnswerTypeLabel(item.getAnswerType()));
                }
            }
        }
        dateText.setText(item.getCallTime());

        //是否选中
        if (item.isSelectFlag()) {
            selectImg.setImageResource(R.drawable.choise_ic_pre);
        } else {
            selectImg.setImageResource(R.drawable.choise_ic_nor);
        }

        markImg.setVisibility(View.GONE);
        // Selection images appear only in edit mode; otherwise they stay hidden whatever the
        // record's select flag.
        if (editMode) {
            selectImg.setVisibility(View.VISIBLE);
        } else {
            selectImg.setVisibility(View.GONE);
        }
    }

    /**
     * Maps answer types "1" to "5" to owner, family member, tenant, backup phone and family
     * machine, in fullwidth brackets. Other values give an empty string, and null throws in the
     * switch.
     */
    private String getAnswerTypeLabel(String type){
        String answerType = "";
        switch(type){
            case "1": answerType = "（业主）"; break;
            case "2": answerType = "（家属）"; break;
            case "3": answerType = "（租客）"; break;
            case "4": answerType = "（备用电话）"; break;
            case "5": answerType = "（家庭机）"; break;
        }
        return answerType;
    }

    /**
     * Formats seconds as hours, minutes and seconds: "3725" gives 1时2分5秒, "125" gives 2分5秒, and
     * "45" gives 45秒. The comparisons are strict, so exactly 3600 gives 60分0秒 and exactly 60 gives
     * 60秒. Null or empty input logs and returns the --分--秒 placeholder; non-numeric text makes
     * Long.parseLong throw NumberFormatException.
     */
    private String formatDuration(String durationStr) {
        String timeStr = "--分--秒";
        if (TextUtils.isEmpty(durationStr)) {
            Logger2.nonNullTag("--timeChangeFormat-- parameter ERROR");
        } else {
            long duration = Long.parseLong(durationStr);
            if (duration > 3600) {
                //大于1小时
                timeStr = (int) (duration / 3600) + "时" + (int) (duration % 3600 / 60) + "分" + (int) (duration % 3600 % 60) + "秒";
            } else if (duration > 60) {
                //大于1分
                timeStr = (int) (duration / 60) + "分" + (int) (duration % 60) + "秒";
            } else {
                //不超过1分
                timeStr = duration + "秒";
            }
        }
        return timeStr;
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every visible row so the selection images appear or disappear at once.
        notifyDataSetChanged();
    }

    /**
     * 是否处于编辑模式
     */
    public boolean initItems() {
        return editMode;
    }

}
