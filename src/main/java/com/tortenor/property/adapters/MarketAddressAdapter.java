package com.tortenor.property.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketAddrListResponse;
import com.github.library.c_2;
import com.github.library.e_2;

import java.util.List;

/**
 * Rows for market delivery addresses; the given list is also kept in mData.
 */
public class MarketAddressAdapter extends c_2 {
    private RadioButton defaultAddressView;
    private ImageView editIcon;
    private ImageView deleteIcon;
    private List<MarketAddrListResponse.ListBean> mData;

    @Override
    protected void convert(e_2 viewHolder, Object o) {
        // Every item must be a ListBean, or this cast fails.
        MarketAddrListResponse.ListBean item = (MarketAddrListResponse.ListBean) o;
        bindAddressItem(viewHolder, item);
    }

    public MarketAddressAdapter(List<MarketAddrListResponse.ListBean> data, String firstChoose) {
        super(R.layout.view_market_address_item, data);
        mData = data;
    }

    protected void bindAddressItem(final e_2 viewHolder, final MarketAddrListResponse.ListBean bean) {
        defaultAddressView = (RadioButton) viewHolder.gW(R.id.default_address_tv);
        editIcon = (ImageView) viewHolder.gW(R.id.edit_iv);
        deleteIcon = (ImageView) viewHolder.gW(R.id.delete_iv);
        final CheckBox checkBox = (CheckBox) viewHolder.gW(com.ralmenix.lxj.R.id.checkbox);

        viewHolder.b(R.id.user_phone_tv, bean.getMobile()).b(R.id.user_name_tv, bean.getTrueName()).b(R.id.address_tv, bean.getArea_info());
        // The checkbox is ticked when either the default-address flag or the isChecked flag is
        // "1". Both branches set it, so a recycled row is always reset.
        boolean areaChecked = "1".equals(bean.getDefaultAddress());
        boolean orderChecked = "1".equals(bean.getIsChecked());

        if (areaChecked || orderChecked) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        viewHolder.gU(R.id.edit_iv).gU(R.id.delete_iv).gU(com.ralmenix.lxj.R.id.checkbox);

    }
}
