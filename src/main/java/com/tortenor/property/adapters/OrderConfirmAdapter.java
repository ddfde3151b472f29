/*
 * Builds the order-confirmation list, with one row per store holding that store's goods, a coupon
 * line, a subtotal and a message field. bindOrder inflates one sub-row per goods cart item into
 * prod_list_layout. It sums price times count with the string-based DecimalMath helpers, then
 * subtracts the row's coupon amount. setCoupon writes a chosen coupon onto one row and redraws the
 * list. Each row's message edits are sent to the hosting Context, which must implement
 * OnEditSaveListener.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketByNowResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DecimalMath;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class OrderConfirmAdapter extends BaseRecyclerAdapter<MarketByNowResponse.BaseBean.DataInfo> {

    /**
     * These view fields are overwritten on every bind, so they hold the views of whichever row was
     * bound last, not of any fixed row.
     */
    ImageView storeIv;
    TextView storeNameTv;
    TextView stateTv;
    LinearLayout storeInfoTv;
    EditText messageEdit;
    LinearLayout prodListLayout;
    ImageView imageIv;
    ImageView labelIv;
    TextView titleTv;
    TextView priceTv;
    TextView numTv;
    TextView allNumTv;
    TextView deliveryTv;
    TextView allPriceTv;
    TextView itemCouponTv;
    TextView itemCouponCashTv;
    LinearLayout storeLayout;
    LinearLayout chooseCouponLayout;
    LinearLayout phoneNumber;


    String ossBaseUrl = "http://storage.example//";

    /**
     * One amount shared by the whole adapter. Each row's own coupon text and subtotal deduction
     * come from its data.
     */
    private String couponAmount = "0.00";

    private LayoutInflater mInflater;
    /**
     * Receives the row position and the full current text of that row's message field after each
     * edit.
     */
    public interface OnEditSaveListener {
        void SaveEdit(int storeInfo, String Edit);
    }

    public OrderConfirmAdapter(Context context, List<MarketByNowResponse.BaseBean.DataInfo> data) {
        super(R.layout.view_order_confim_item_only, data);
        this.mInflater = LayoutInflater.from(context);
    }


    /**
     * position must be a valid index into the data list. The amount and id are stored on that row,
     * and all rows are redrawn so each subtotal is recomputed.
     */
    public void setCoupon(int position , String couponAmount, String couponId) {
        this.couponAmount = couponAmount;
        getData().get(position).setCouponAmount(couponAmount);
        getData().get(position).setStoreCoupontId(couponId);
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder holder, MarketByNowResponse.BaseBean.DataInfo byNowRespomse) {
        bindOrder(holder, byNowRespomse);
    }

    protected void bindOrder(BaseViewHolder holder, final MarketByNowResponse.BaseBean.DataInfo data) {

        storeIv = holder.getView(R.id.store_iv);
        storeNameTv = holder.getView(R.id.store_name_tv);
        stateTv = holder.getView(R.id.state_tv);
        storeInfoTv = holder.getView(R.id.store_info_tv);
        messageEdit = holder.getView(R.id.message_ev);
        prodListLayout = holder.getView(R.id.prod_list_layout);
        imageIv = holder.getView(R.id.image_iv);
        labelIv = holder.getView(R.id.label_iv);
        itemCouponTv = holder.getView(R.id.item_coupon_tv);
        itemCouponCashTv = holder.getView(R.id.item_coupon_cash_tv);
        chooseCouponLayout = holder.getView(R.id.item_chose_coupon_layout);
        allPriceTv = holder.getView(R.id.all_price_tv);
        allNumTv = holder.getView(R.id.all_num_tv);
        stateTv.setVisibility(View.GONE);
        storeNameTv.setText(data.getStoreName());
        allNumTv.setText(String.format("\u5171%s\u4ef6  \u5c0f\u8ba1\uff1a", data.getGoodsCount()));

        CdnImageLoader.displayShopUrl(ossBaseUrl.concat(data.getStoreLogo()), storeIv);

        holder.addOnClickListener(R.id.item_chose_coupon_layout);

        // Sub-rows are rebuilt from scratch on each bind; without clearing them, a recycled holder
        // would keep the goods of the row it showed before.
        prodListLayout.removeAllViews();
        String price = "0.00";
        for(MarketByNowResponse.BaseBean.DataInfo.GoodsCart item : data.getGoodsCarts()){
            View view = mInflater.inflate(R.layout.view_market_order_prod_item2, null);
            ImageView imageIv = view.findViewById(R.id.image_iv);
            TextView titleTv = view.findViewById(R.id.title_tv);
            TextView descTv = view.findViewById(R.id.desc_tv);
            TextView priceTv = view.findViewById(R.id.price_tv);
            TextView numTv = view.findViewById(R.id.num_tv);

            MarketByNowResponse.BaseBean.DataInfo.GoodsCart.Goods prod = item.getGoods();

            if(prod != null){
                CdnImageLoader.displayShopUrl(item.getGoodsUrl(), imageIv);
                titleTv.setText(prod.getGoods_name());
                descTv.setText(item.getSpec_info());
                priceTv.setText("\u00a5" + item.getPrice());
                numTv.setText("x " + item.getCount());
            }
            // The cost is added even when the goods object is null, so the subtotal still counts
            // that cart line although its sub-row shows no text.
            String cost = DecimalMath.multiplyStrings(item.getPrice(), item.getCount()); // Each goods price
            price = DecimalMath.addStrings(cost, price); // 汇总店铺商品计价

            prodListLayout.addView(view);
        }

        if(!TextUtils.isEmpty(data.getCouponAmount())){
            itemCouponCashTv.setText(String.format("- \u00a5%s", data.getCouponAmount()));
        }else{
            itemCouponCashTv.setText("");
        }

        // An empty coupon counts as 0.00. For goods of 12.50 x 2 and 3.00 x 1 the sum is 28.00. A
        // 30.00 coupon leaves -2.00, which the check below shows as 0.00; a 5.00 coupon shows
        // 23.00.
        price = DecimalMath.subtractStrings(price, TextUtils.isEmpty(data.getCouponAmount()) ? "0.00" : data.getCouponAmount());
        if(price != null && price.contains("-")){
            allPriceTv.setText(String.format("\u00a5 0.00"));
        }else{
            allPriceTv.setText(String.format("\u00a5 %s", price));
        }

        // The previous watcher is kept as a tag keyed by the field's id. Removing it before adding
        // the new one stops a recycled field from reporting edits for its earlier row as well as
        // the current one.
        Object oldWatcher = messageEdit.getTag(R.id.message_ev);
        if (oldWatcher instanceof TextWatcher) {
            messageEdit.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The position is fixed when the row is bound; notifyDataSetChanged rebinds rows and so
        // creates fresh watchers.
        MessageTextWatcher watcher = new MessageTextWatcher(holder.getAdapterPosition());
        messageEdit.addTextChangedListener(watcher);
        messageEdit.setTag(R.id.message_ev, watcher);

    }

    class MessageTextWatcher implements TextWatcher {

        Integer position;
        public MessageTextWatcher(Integer position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cast throws ClassCastException if the adapter's Context does not implement
            // OnEditSaveListener.
            OnEditSaveListener mSaveLister = (OnEditSaveListener) mContext;
            if (s != null) {
                mSaveLister.SaveEdit(position, s.toString());
            }
        }

    }
}
