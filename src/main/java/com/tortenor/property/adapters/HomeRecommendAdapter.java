package com.tortenor.property.adapters;

import java.util.List;

/**
 * The recommended goods on the market home page, shown as MarketProdVAdapter shows goods.
 */
public class HomeRecommendAdapter extends MarketProdVAdapter {

    public HomeRecommendAdapter(List data) {
        super(data, "0");
    }
}
