package com.tortenor.property.adapters;

import java.util.List;

/**
 * The group-buy list: PinTuanAdapter's rows of MarketHomePinTuanResponse.BaseBean.Goods.
 */
public class MarketPinTuanAdapter extends PinTuanAdapter {

    public MarketPinTuanAdapter(List data) {
        super(data);
    }
}
