/*
 * Binds a user's second-hand market items into RecyclerView rows through the convert callback of
 * BaseRecyclerAdapter. The type string picks which action buttons show: "0" shows put/take-down,
 * sold-out and edit, "1" shows delete, and "2" shows cancel-favorite. Each row shows the title,
 * date, a price with a currency prefix, the first attached image, and a label for off-sale or
 * sold-out items. Clicks on all five action views are registered with the holder so the adapter's
 * child-click listener gets them.
 */
package com.tortenor.property.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SecondMineProdResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * @description 二手市场我的商品适配器
 */
public class SecondMineProdAdapter extends BaseRecyclerAdapter {

    /**
     * The type is fixed for the adapter's lifetime, so every row shows the same set of action
     * buttons.
     */
    private String mType;
    /**
     * This is an HTML snippet that Html.fromHtml renders as a small yen sign in front of the
     * price.
     */
    private static final String moneyUnit = "<small><font>¥</font></small>";

    public SecondMineProdAdapter(List<SecondMineProdResponse.ListBean> dataList, String type) {
        super(R.layout.view_my_s_h_prod_item, dataList);
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder e, Object item) {
        // Every item must be a ListBean, or this cast throws.
        SecondMineProdResponse.ListBean itemBean = (SecondMineProdResponse.ListBean) item;
        bindItem(e, itemBean);
    }

    protected void bindItem(BaseViewHolder holder, SecondMineProdResponse.ListBean bean) {
        TextView sellOutTv = (TextView) holder.getView(R.id.sell_out_tv);
        TextView deleteTv = (TextView) holder.getView(R.id.delete_tv);
        TextView carryTv = (TextView) holder.getView(R.id.carry_tv);
        TextView cancelCollectTv = (TextView) holder.getView(R.id.cancel_collect_tv);
        TextView editTv = (TextView) holder.getView(R.id.edit_tv);
        TextView priceTv = (TextView) holder.getView(R.id.price_tv);
        ImageView labelIv = (ImageView) holder.getView(R.id.label_iv);

        // The type buttons are made visible before the sale state is checked, so a reused row in
        // type "0" gets the sold-out button back before an off-sale item hides it again.
        if ("0".equals(mType)) {
            carryTv.setVisibility(View.VISIBLE);
            sellOutTv.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.VISIBLE);
        } else if ("1".equals(mType)) {
            deleteTv.setVisibility(View.VISIBLE);
        } else if ("2".equals(mType)) {
            cancelCollectTv.setVisibility(View.VISIBLE);
        }

        // publish_date_tv is set to the description and then to ctime, so the row shows ctime.
        holder.setText(R.id.title_tv, bean.getTitle())
                .setText(R.id.publish_date_tv, bean.getDescription())
                .setText(R.id.publish_date_tv, bean.getCtime());

        // An off-sale item ("0") offers the put-on-sale action and always shows a label: the
        // no-sale icon, or the sold-out icon when soldout is "1". An on-sale item offers the
        // take-down action and shows a label only when it is sold out.
        if ("0".equals(bean.getOnsale())) {
            carryTv.setText("上架");
            labelIv.setVisibility(View.VISIBLE);
            labelIv.setImageResource(R.mipmap.ic_no_sale);
            sellOutTv.setVisibility(View.GONE);
            if("1".equals(bean.getSoldout())){
                labelIv.setImageResource(R.mipmap.ic_have_sold_out);
            }
        } else {
            carryTv.setText("下架");
            if("1".equals(bean.getSoldout())){
                labelIv.setVisibility(View.VISIBLE);
                labelIv.setImageResource(R.mipmap.ic_have_sold_out);
            }else{
                labelIv.setVisibility(View.GONE);
            }
        }

        String soldprice = bean.getSoldprice();
        if (!TextUtils.isEmpty(soldprice)) {
            // The negotiable-price text is shown as is. Any other non-empty value gets the
            // currency prefix, and an empty price clears the text.
            if ("面议".equals(soldprice)) {
                priceTv.setText(soldprice);
            } else {
                // For example, "120" is shown as a small ¥ followed by 120.
                priceTv.setText(Html.fromHtml(moneyUnit + soldprice));
            }
        } else {
            priceTv.setText("");
        }

        // The first attachment is used. When the attachment list is null or empty, the image is
        // loaded from an empty string at a 130 size.
        CdnImageLoader.displayRoundedImage((ImageView) holder.getView(R.id.image_iv), bean.getAttachs() != null && bean.getAttachs().size() > 0 ? bean.getAttachs().get(0) : "", 130f);

        holder.addOnClickListener(R.id.sell_out_tv).addOnClickListener(R.id.delete_tv).addOnClickListener(R.id.carry_tv).addOnClickListener(R.id.cancel_collect_tv).addOnClickListener(R.id.edit_tv);
    }
}
