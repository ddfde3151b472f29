/*
 * Lists past maintenance fee payments. getView reuses rows through a holder in the tag and fills
 * the house name, order time, payment type and a total line whose format depends on whether cash,
 * integral points or both were used. It then rebuilds the row's detail container with one inflated
 * line per goods entry, suffixed by the unit for each entry's type. The data list is kept by
 * reference, and a null list counts as empty.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.MaintenanceFeeHistoryResponseEntity.MaintenanceFeeHistoryResponse;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceFeeHistoryAdapter extends BaseAdapter {
    Context mContext;
    private List<MaintenanceFeeHistoryResponse> list = new ArrayList<MaintenanceFeeHistoryResponse>();
    private LayoutInflater mInflater;

    public MaintenanceFeeHistoryAdapter(Context c, List<MaintenanceFeeHistoryResponse> data) {
        mContext = c;
        list = data;
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are never asked for a position.
        if (list != null)
            return list.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MaintenanceFeeHistoryResponse item = list.get(position);
        MaintenanceFeeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MaintenanceFeeViewHolder();
            convertView = mInflater
                    .inflate(R.layout.view_maintenance_fee_history_list_item, null);
            viewHolder.mHouseName = (TextView) convertView.findViewById(R.id.history_name_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.history_time_text);
            viewHolder.payTypeText = (TextView) convertView.findViewById(R.id.pay_for_type_text);
            viewHolder.mAllMoney = (TextView) convertView.findViewById(R.id.all_money_text);
            // The container that receives one inflated detail line per goods entry on every bind.
            viewHolder.propertyList = (LinearLayout) convertView.findViewById(R.id.history_propertys_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MaintenanceFeeViewHolder) convertView.getTag();
        }

        viewHolder.mHouseName.setText(item.getHousename());
        viewHolder.timeText.setText(item.getOrdertime());
        viewHolder.payTypeText.setText(item.getPaytype());
        // Both amount and integralnum must be numeric strings. For example, amount "20.5" with
        // integralnum "100" gives "积分:100 总计:20.5元". Integral only gives "总计:100积分", amount
        // only "总计:20.5元", and neither "总计:0元".
        if(Float.parseFloat(item.getAmount())>0&&Float.parseFloat(item.getIntegralnum())>0)
        {
            viewHolder.mAllMoney.setText("积分:"+item.getIntegralnum()+" 总计:"+item.getAmount()+"元");
        }
        else if(Float.parseFloat(item.getIntegralnum())>0)
        {
            viewHolder.mAllMoney.setText("总计:"+item.getIntegralnum()+"积分");
        }
        else
        {
            viewHolder.mAllMoney.setText("总计:"+item.getAmount()+"元");
        }

        // 展示本次费用
        // The row is cleared before refilling, so a recycled row does not accumulate detail
        // lines from an earlier item.
        viewHolder.propertyList.removeAllViews();
        if (item.getGoods() != null && item.getGoods().size() > 0) {
            for (int i = 0; i < item.getGoods().size(); i++) {
                // A new detail view is inflated for every entry on each bind; none is reused.
                View mView = mInflater.inflate(R.layout.view_maintenance_fee_history_datil_item, null);
                TextView mPayForName = (TextView) mView.findViewById(R.id.pay_for_name_text);
                TextView mPayForMoney = (TextView) mView.findViewById(R.id.pay_for_money_text);

                mPayForName.setText(item.getGoods().get(i).getContent());
                // Only type "integral" is shown in points; any other type, null included, is shown
                // in yuan, so cash "30" reads "30积分" or "30元".
                if ("integral".equals(item.getGoods().get(i).getType()))
                    mPayForMoney.setText(item.getGoods().get(i).getCash() + "积分");
                else
                    mPayForMoney.setText(item.getGoods().get(i).getCash() + "元");
                viewHolder.propertyList.addView(mView);
            }
        }
        return convertView;
    }

    private class MaintenanceFeeViewHolder {
        private TextView mHouseName;
        private TextView payTypeText;
        private TextView timeText;
        private TextView mAllMoney;
        private LinearLayout propertyList;
    }
}
