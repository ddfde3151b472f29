/*
 * Shows a fixed-size popup that lists Accolist entries through a PintuanMoreAdapter and reports
 * the tapped entry to an optional listener. The constructor stores the context and the list. init
 * then inflates the layout, configures the window, attaches the adapter and wires both the close
 * icon and the row taps. setNewData later swaps the list on the same adapter. The listener can be
 * set at any time, because the row handler reads itemClickListener only when a row is tapped.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.PintuanMoreAdapter;
import com.tortenor.property.entities.market.MarketProdDetailResponse;

import java.util.List;

public class AccolistPopupWindow extends PopupWindow implements View.OnClickListener {

    private ListView listview;
    private ImageView closeButton;
    private Context mContext;
    private View view;
    private List<MarketProdDetailResponse.BaseBean.Accolist> accolists;
    private PintuanMoreAdapter adapter;
    private OnAccolistItemClickListener itemClickListener;

    /**
     * May be set before or after construction; while it is null, row taps do nothing.
     */
    public void setItemClickListener(OnAccolistItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
        }
    }

    public AccolistPopupWindow(Context context, List<MarketProdDetailResponse.BaseBean.Accolist> accolists) {
        this.mContext = context;
        this.accolists = accolists;
        // init reads mContext and accolists, so both must be assigned before it runs.
        init();
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.list_pop_window, null);
        listview = (ListView) view.findViewById(R.id.list_view);
        closeButton = (ImageView) view.findViewById(R.id.close_iv);
        setupWindow();
        adapter = new PintuanMoreAdapter(mContext, accolists);
        listview.setAdapter(adapter);
        bindListener();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //拼团点击回调
                if (itemClickListener != null){
                    // Reads the entry from the adapter rather than the field, so it matches the
                    // list that setNewData last handed to the adapter.
                    MarketProdDetailResponse.BaseBean.Accolist accolist = (MarketProdDetailResponse.BaseBean.Accolist) adapter.getItem(position);
                    itemClickListener.onMyItemClick(accolist);
                }
            }
        });
    }

    public void setNewData(List<MarketProdDetailResponse.BaseBean.Accolist> accolists) {
        this.accolists = accolists;
        // Keeps the field and the adapter pointing at the same list.
        adapter.setList(accolists);
    }

    private void bindListener() {
        closeButton.setOnClickListener(this);
    }

    public void setupWindow() {
        //设置弹出窗体的View
        this.setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(dp2px(300));
        //设置弹出窗体的高
        this.setHeight(dp2px(220));
        this.setFocusable(false);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置PopupWindow外部区域是否可触摸
        this.setOutsideTouchable(true);
        // The last call wins, so the window ends up focusable, with a transparent background and
        // outside touches enabled.
        this.setFocusable(true);
    }

    public int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 3.0, 300 dp gives
        // 900.5 and becomes 900; at density 1.5, 220 dp gives 330.5 and becomes 330.
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnAccolistItemClickListener{
        void onMyItemClick(MarketProdDetailResponse.BaseBean.Accolist accolist);
    }
}
