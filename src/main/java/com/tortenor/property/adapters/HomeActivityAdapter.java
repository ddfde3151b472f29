package com.tortenor.property.adapters;

import java.util.List;

/**
 * The activity goods on the market home page, shown as MarketProdVAdapter shows goods.
 */
public class HomeActivityAdapter extends MarketProdVAdapter {

    public HomeActivityAdapter(List data) {
        super(data, "0");
    }
}
