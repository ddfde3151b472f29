/*
 * A popup window for choosing a product's specifications and a purchase count. The constructor
 * inflates the layout, wires the spec selection view and buttons, and indexes every property's
 * image URL by id. It then fills price, code, stock and image from the product detail. The
 * selection view reports each choice through onShareResult, which keeps one choice per spec title;
 * once every spec has a choice, it builds a SKU id and posts it to the price endpoint, and the
 * response refreshes price, code, stock and image. The confirm button passes the choices and the
 * shown count to the listener only when all specs are chosen.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.tortenor.property.entities.market.MarketSkuPriceResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.share.ShareResultListener;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.widgets.ShoppingSelectView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商品规格选择弹窗
 *
 */
public class SpecSelectPopup extends PopupWindow implements View.OnClickListener, ShareResultListener{

    /**
     * 关闭按钮
     */
    private ImageView closeIv;

    /**
     * 重置按钮
     */
    private Button resetBtn;

    /**
     * 确定按钮
     */
    private Button sureBtn;

    /**
     * 商品展示图
     */
    private ImageView productImageView;

    /**
     * 购买数量加号按钮
     */
    private ImageView addIv;

    /**
     * 购买数量减号按钮
     */
    private ImageView reduceIv;

    /**
     * 商品数量
     */
    private TextView countTv;

    /**
     * 商品库存
     */
    private TextView stockTv;

    /**
     * Starts with the activity or show price and is later overwritten by the SKU price from the
     * server.
     */
    private TextView priceTv;

    /**
     * Starts with the goods serial and is replaced by the SKU's goods code after a successful
     * price request.
     */
    private TextView prodCodeTv;

    /**
     * 规格选择视图
     */
    private ShoppingSelectView shoppingSelectView;

    /**
     * 选择规格属性集合
     */
    private Map<String, Map<String ,String>> propertyMap = new TreeMap<String, Map<String, String>>();

    /**
     * Parses the SKU price response body into MarketSkuPriceResponse.
     */
    private Gson gson = new Gson();
    private MyRequestQueue requestQueue = MyRequestQueue.getInstance(RedSunApplication.getInstance());
    /**
     * Number of spec groups in gsf. onShareResult builds a SKU id only once propertyMap holds this
     * many titles.
     */
    private int specCount = 0;

    /**
     * 商品ID
     */
    private String goodsId = "";

    /**
     * Maps property id to image URL. init fills it from every gsf property that has a non-empty
     * id, and findImgUrl reads it.
     */
    private Map<String,String> imgUrlMap = new HashMap<>();


    private Context mContext;

    /**
     * Inflated content, created in init and installed by setupWindow.
     */
    private View view;

    /**
     * Set only when the constructor gets a non-null detail; reduceCount, increaseCount and
     * showProductInfo all read it.
     */
    private MarketProdDetailResponse.BaseBean.GoodsBean goods;
    private MarketProdDetailResponse.BaseBean prodDetail;
    /**
     * Sent as the userId POST parameter only when it is non-null.
     */
    private String userId;
    
    private String activityType;//活动类型，非空时显示活动价并随请求提交
    /*
     * 监听接口
     */
    private OnItemClickListener2 itemClickListener;

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 减少商品数量
     */
    public void reduceCount() {
        // The count never drops below 1. At 1 the press changes nothing.
        int count = goods.getNum();
        if (count > 1) {
            count --;
            goods.setNum(count);
            countTv.setText(""+goods.getNum());
        }
    }

    /**
     * 增加商品数量
     */
    public void increaseCount() {
        // Increments with no cap and writes the new value to countTv, which is what the confirm
        // button hands on.
        int count = goods.getNum();
        count ++;
        goods.setNum(count);
        countTv.setText(""+goods.getNum());
    }

    /**
     * init must run before showProductInfo, because showProductInfo writes into the views that
     * init looks up.
     */
    public SpecSelectPopup(Context context, MarketProdDetailResponse.BaseBean prodDetail, String activityType) {
        this.mContext = context;
        this.activityType = activityType;
        if(RedSunApplication.getInstance().getMarketUserInfoId()!=null){
        	userId = RedSunApplication.getInstance().getMarketUserInfoId();
        }
        
        if (prodDetail != null) {
            this.goods = prodDetail.getGoods();
            this.prodDetail = prodDetail;
        }
        init();
        showProductInfo();

    }

    /**
     * 点击监听接口
     */
    public interface OnItemClickListener2 {
        /**
         * Receives the live propertyMap, where each title id maps to a single entry of value id to
         * position, together with the count text shown in countTv.
         */
        public void itemClick(Map<String, Map<String ,String>> propertyMap, String productNum);
    }

    private void init(){
        view = LayoutInflater.from(mContext).inflate(R.layout.specif_pop_window2, null);

        shoppingSelectView = (ShoppingSelectView) view.findViewById(R.id.select_view);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        sureBtn = (Button) view.findViewById(R.id.sure_btn);
        closeIv = (ImageView) view.findViewById(R.id.close_iv);
        reduceIv = (ImageView) view.findViewById(R.id.id_iv_reduce);
        addIv = (ImageView) view.findViewById(R.id.id_iv_add);
        countTv = (TextView) view.findViewById(R.id.id_tv_count_now);
        priceTv = (TextView) view.findViewById(R.id.price_tv);
        prodCodeTv = (TextView) view.findViewById(R.id.prod_code_tv);
        stockTv = (TextView) view.findViewById(R.id.stock_tv);
        productImageView = (ImageView) view.findViewById(R.id.image_view);

        // Runs after inflation because setupWindow installs view as the popup's content.
        setupWindow();

        // Selections come back to this popup through onShareResult.
        shoppingSelectView.setOnSelectedListener(this);

        if (prodDetail != null) {
            shoppingSelectView.setData(prodDetail);
            specCount = prodDetail.getGsf().size();
            goodsId = prodDetail.getGoods().getId();
            // Records an image URL for every property with an id, so a SKU image can be looked up
            // from the chosen property ids.
            for (MarketProdDetailResponse.BaseBean.SpecifeBean specifeBean: prodDetail.getGsf()) {
                for (MarketProdDetailResponse.BaseBean.SpecifeBean.Properties properties: specifeBean.getProperties()) {
                    if (!TextUtils.isEmpty(properties.getId())) {
                        imgUrlMap.put(properties.getId(), properties.getImgUrl());
                    }
                }
            }
        }

        bindListener();
    }

    /**
     * 监听处理
     */
    private void bindListener() {
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        reduceIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
    }

    /**
     * The count shows "1" on open. A non-empty activityType selects the activity price over the
     * show price.
     */
    private void showProductInfo() {
        countTv.setText("1");
        if (!TextUtils.isEmpty(activityType)) {
            priceTv.setText(goods.getActivity_price());
        } else {
            priceTv.setText(goods.getShow_price());
        }
        prodCodeTv.setText("商品编号：" + goods.getGoods_serial());
        stockTv.setText(String.format("库存:  %s件",goods.getGoods_inventory()));
        if (prodDetail.getMin_url() != null)
            CdnImageLoader.displayCircleImageUrl(productImageView, prodDetail.getMin_url());
    }

    /**
     * Scans the keys for one equal to specId and returns its URL. It returns null when no key
     * matches or the stored URL is null.
     */
    private String findImgUrl(String specId) {
        String imgUrl = null;
        for (String property : imgUrlMap.keySet()) {
            if (specId.equals(property)) {
                imgUrl = imgUrlMap.get(property);
                return imgUrl;
            }
        }
        return imgUrl;
    }


    @Override
    public void onShareResult(String titleId, String valueId, int position) {
        // A new single-entry map per title means picking another value under the same title
        // replaces the earlier pick, so propertyMap never holds more than one entry per title.
        Map<String ,String> valueMap = new HashMap<>();
        valueMap.put(valueId, "" + position);
        propertyMap.put(titleId, valueMap);
        Log.i(TAG, "propertyMap.size= " + propertyMap.size());

        //gsf 所有的规格
        List<String> propertyList = new ArrayList<>();
        String skuId = "";
        // Until every spec group has a choice, no SKU id is built and no request is sent.
        if (specCount == propertyMap.size()) {
            //需要对规格属性排序
            Iterator<Map<String, String>> it = propertyMap.values().iterator();
            while (it.hasNext()) {
                Map<String, String > subMap = it.next();
                Iterator<String> it2 = subMap.values().iterator();
                while (it2.hasNext()) {
                    propertyList.add(it2.next());
                }
            }
            // A string sort, so "10" sorts before "2". The SKU id therefore does not depend on the
            // order in which specs were picked.
            Collections.sort(propertyList);

            String imgUrl = null;
            // The SKU id is built from the stored values, the property ids the select view reports.
            // Of the images found, the last non-empty one in sorted order wins.
            for (String property : propertyList) {
                skuId = skuId.concat("_").concat(property);
                String tempImgUrl = findImgUrl(property);
                if (!TextUtils.isEmpty(tempImgUrl)) {
                    imgUrl = tempImgUrl;
                }
            }

            // The loop ran at least once, so skuId starts with "_" and this drops it. Example:
            // goodsId "88" with property ids "2" and "10" gives "_10_2", then "10_2", then "88,10_2".
            skuId = skuId.substring(1, skuId.length());
            skuId = goodsId.concat(",").concat(skuId);
            Log.i(TAG, "onSelected: skuid==" + skuId);

            // The image chosen above is applied only if the price request succeeds.
            requestSkuPrice(skuId, imgUrl);

        }
    }

    /**
     * The later setFocusable(true) wins, so the window ends up focusable. The height is fixed at
     * 350dp, and the transparent background goes together with outside-touchable.
     */
    public void setupWindow() {
        this.setContentView(view);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(dp2px(350));
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    /**
     * Rounds to the nearest pixel. Example: at density 3.0, 350dp gives 350*3+0.5 = 1050.5, which
     * is cut to 1050.
     */
    public int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static final String TAG = "11";

    /**
     * Posts sku_id, plus userId when known and actype when activityType is non-empty. The views
     * are updated only when status is the string "true" and data is present; on a network error,
     * only a log line is written and the views keep their old values.
     */
    private void requestSkuPrice(final String skuId, final String imgUrl) {
    	
    	String getSkuPriceUrl = ApiConfig.MobileApi.getSkuPriceUrl;
    	Log.i(TAG, "HomeCategroy: " + getSkuPriceUrl);
        StringRequest request = new StringRequest(Request.Method.POST, getSkuPriceUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        MarketSkuPriceResponse skuPriceResponse = gson.fromJson(response, MarketSkuPriceResponse.class);
                        System.out.println("-------------------------------------");
                        if (skuPriceResponse != null && "true".equals(skuPriceResponse.getStatus())) {
                            if (skuPriceResponse.getData() != null) {
                                Log.i(TAG, "onResponse: " + skuPriceResponse.getData());
                                MarketSkuPriceResponse.Bean priceBean = skuPriceResponse.getData();
                                priceTv.setText(priceBean.getPrice());
                                prodCodeTv.setText("商品编号：" + priceBean.getGoodsCode());
                                stockTv.setText(String.format("库存:  %s件",priceBean.getCount()));

                                // Without an image for the chosen properties, the current product
                                // image stays in place.
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    CdnImageLoader.displayCircleImageUrl(productImageView, imgUrl);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse: " + error);
                
            }
        }
        ) {
            // Volley calls this when it builds the POST body. It reads userId and activityType as
            // they are at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // 在这里设置需要post的参数
                Map<String, String> params = new HashMap<>();
                if (userId != null) {
                    params.put("userId", userId);
                }
                params.put("sku_id", skuId);
                if (!TextUtils.isEmpty(activityType)) {
                    params.put("actype", activityType);
                }

                Log.i(TAG, "getParams: " + params.toString());
                return params;
            }
        };

        // Sends the request asynchronously; the listeners above run after a response or an error.
        requestQueue.addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset only shows a toast; propertyMap and the count are left as they are.
            case R.id.reset_btn:
                Toast.makeText(mContext, "已重置", Toast.LENGTH_SHORT).show();
                break;
            case R.id.sure_btn:
                // With every spec chosen but no listener set, the popup stays open.
                if(prodDetail.getGsf().size() == propertyMap.size()) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(propertyMap, countTv.getText().toString());
                        dismiss();
                    }
                } else {
                    Toast.makeText(mContext, "您有规格未选择！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.id_iv_reduce:
                reduceCount();
                break;
            case R.id.id_iv_add:
                increaseCount();
                break;
        }
    }
}
