/*
 * Renders each RepairHistoryModel as a row_repair_history_new row with the type name, date and
 * description, an icon picked by type name, a state label and an evaluate button. convert maps the
 * work-order state code to a label. For closed orders it then sets that label by whether an
 * evaluation exists. Clicks on the button go through addOnClickListener to the fragment's
 * child-click listener.
 */
package com.tortenor.property.activities.repairservice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.url.repair.RepairHistoryModel;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class RepairHistoryNew_2Adapter extends BaseRecyclerAdapter<RepairHistoryModel> {

    private static final String moneyUnit = "<small><font>¥</font></small>";

    private String mType;

    public RepairHistoryNew_2Adapter(List<RepairHistoryModel> datas, String type) {
        // Fixes the row layout. The starting list comes from datas, and the fragment replaces it
        // later with setNewData.
        super(R.layout.row_repair_history_new, datas);
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairHistoryModel item) {
        TextView wpTypeTv = helper.getView(R.id.text_WPType);//工单类型
        TextView timeTv = helper.getView(R.id.text_time);//时间
        TextView stateTv = helper.getView(R.id.text_state);//状态
        TextView contentTv = helper.getView(R.id.text_content);//内容

        ImageView imageSort = helper.getView(R.id.image_sort);


        TextView priceTv = helper.getView(R.id.price_tv);
        Button evaluatebtn = helper.getView(R.id.button_evaluate);

        wpTypeTv.setText(item.getWONoBasicName());
        timeTv.setText(item.getRSDate());
        contentTv.setText(item.getQuesDesc());

        // Each known type name sets its own icon, for example 报修 gives repair_icon_01. Unknown
        // names clear the icon with resource 0, so a recycled row never keeps the previous row's
        // icon.
        if (item.getWONoBasicName().equals("特约服务")) {
            imageSort.setBackgroundResource(R.drawable.repair_icon_05);
        } else if (item.getWONoBasicName().equals("报修")) {
            imageSort.setBackgroundResource(R.drawable.repair_icon_01);

        } else if (item.getWONoBasicName().equals("房修")) {
            imageSort.setBackgroundResource(R.drawable.repair_icon_02);

        } else if (item.getWONoBasicName().equals("其他")) {
            imageSort.setBackgroundResource(R.drawable.repair_icon_03);

        } else if (item.getWONoBasicName().equals("求助")) {
            imageSort.setBackgroundResource(R.drawable.repair_icon_04);

        } else if (item.getWONoBasicName().equals("客户新建")) {
            imageSort.setBackgroundResource(R.drawable.repair_icon_06);

        } else if (item.getWONoBasicName().equals("意见受理")) {
            imageSort.setBackgroundResource(R.drawable.repair_icon_07);

        } else if (item.getWONoBasicName().equals("咨询")) {
            imageSort.setBackgroundResource(R.drawable.repair_icon_08);

        } else {
            imageSort.setBackgroundResource(0);
        }


        // Only these states get a label here. WOSta_Close is labelled below by evaluation status,
        // and any other state clears the text.
        if ("WOSta_Add".equals(item.getWorkOrdState())) {
            stateTv.setText("客户新建");
        } else if ("WOSta_Sub".equals(item.getWorkOrdState())) {
            stateTv.setText("已受理");
        } else if ("WOSta_Proc".equals(item.getWorkOrdState())) {
            stateTv.setText("责任人处理中");
        } else if ("WOSta_Finish".equals(item.getWorkOrdState())) {
            stateTv.setText("责任人已处理");
        } else if ("WOSta_Visit".equals(item.getWorkOrdState())) {
            stateTv.setText("客服已回访");
        } else {
            stateTv.setText("");
        }

        // Closed orders with value "0" show 评价 and the state 待评价, and other closed orders hide the
        // button and show 已完成. Every other state hides the button, so a recycled row never keeps a
        // visible button.
        if ("WOSta_Close".equals(item.getWorkOrdState())) {
            evaluatebtn.setVisibility(View.VISIBLE);
            if (item.getIsHaveServiceValuation().equals("0")) {
                evaluatebtn.setVisibility(View.VISIBLE);
                evaluatebtn.setText("评价");

                stateTv.setText("待评价");

            } else {
                evaluatebtn.setVisibility(View.GONE);
                stateTv.setText("已完成");


            }

        } else {
            evaluatebtn.setVisibility(View.GONE);
        }


        // Registers the button with the adapter, so a tap reaches OnSimpleItemChildClickListener
        // with the row position.
        helper.addOnClickListener(R.id.button_evaluate);
    }
}
