/*
 * Binds shipping addresses into view_market_address_item rows through the library's
 * BaseRecyclerAdapter. convert casts each data object to ListBean and hands it to bindAddressItem,
 * which fills phone, name and address, ticks the checkbox when the address is the default or the
 * chosen one, and registers the edit, delete and checkbox views for the adapter's child-click
 * callbacks.
 */
package com.tortenor.property.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketAddrListResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class MarketAddressAdapter extends BaseRecyclerAdapter {
    /**
     * These three fields are reassigned on every bind, so they hold the views of the row bound
     * most recently.
     */
    private RadioButton defaultAddressView;
    private ImageView editIcon;
    private ImageView deleteIcon;
    private List<MarketAddrListResponse.ListBean> mData;

    @Override
    protected void convert(BaseViewHolder viewHolder, Object o) {
        MarketAddrListResponse.ListBean item = (MarketAddrListResponse.ListBean) o;
        bindAddressItem(viewHolder, item);
    }

    @Override
    public List<MarketAddrListResponse.ListBean> getData() {
        return super.getData();
    }

    public MarketAddressAdapter(List<MarketAddrListResponse.ListBean> data, String firstChoose) {
        super(R.layout.view_market_address_item, data);
        // Keeps the same list reference that was passed to the superclass.
        mData = data;
    }

    protected void bindAddressItem(final BaseViewHolder viewHolder, final MarketAddrListResponse.ListBean bean) {
        defaultAddressView = (RadioButton) viewHolder.getView(R.id.default_address_tv);
        editIcon = (ImageView) viewHolder.getView(R.id.edit_iv);
        deleteIcon = (ImageView) viewHolder.getView(R.id.delete_iv);
        final CheckBox checkBox = (CheckBox) viewHolder.getView(com.ralmenix.lxj.R.id.checkbox);

        viewHolder.setText(R.id.user_phone_tv, bean.getMobile()).setText(R.id.user_name_tv, bean.getTrueName()).setText(R.id.address_tv, bean.getArea_info());
        // Both flags count as set only when they equal the string "1"; either one ticks the
        // checkbox.
        boolean areaChecked = "1".equals(bean.getDefaultAddress());
        boolean orderChecked = "1".equals(bean.getIsChecked());

        if (areaChecked || orderChecked) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // Registering the child ids lets taps on edit, delete and the checkbox reach the listener
        // set on this adapter rather than the whole row.
        viewHolder.addOnClickListener(R.id.edit_iv).addOnClickListener(R.id.delete_iv).addOnClickListener(com.ralmenix.lxj.R.id.checkbox);

    }
}
