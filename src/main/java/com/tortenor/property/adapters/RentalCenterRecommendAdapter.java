/*
 * Backs a list of house listings. HouseRecommendEntity items are kept in an in-memory list, and
 * getView turns each into a row with a round thumbnail, a review-status badge, a sale or rent
 * icon, a title, an HTML-styled price and a separated detail line. Each of clear, addItem,
 * addItems and removeItem calls notifyDataSetChanged so the attached list redraws. Rows are
 * recycled through a ViewHolder stored as the row's tag. The swipe container that reveals the
 * trash icon is enabled or disabled per row from the review status.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.HouseRecommendListEntity.HouseRecommendEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RentalCenterRecommendAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty; insertion order is row order.
     */
    private List<HouseRecommendEntity> items = new ArrayList<>();
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public RentalCenterRecommendAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Wraps the one item in a list before adding it, so a null item becomes a null row.
     */
    public void addItem(HouseRecommendEntity item) {
        items.addAll(Arrays.asList(item));
        notifyDataSetChanged();
    }

    public void addItems(List<HouseRecommendEntity> itemlist) {
        items.addAll(itemlist);
        notifyDataSetChanged();
    }

    /**
     * Matches by equals, removes only the first match, and does nothing if the item is absent.
     */
    public void removeItem(HouseRecommendEntity item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public HouseRecommendEntity getItemAt(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return items.get(position);

    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed ahead of a
        // row.
        return position;
    }

    /**
     * The constructor fills every field through the generated binder, which requires all these ids
     * in the row layout.
     */
    static class ViewHolder {
        /**
         * 审核状态图标
         */
        @Bind(R.id.imageView_check_status)
        ImageView imageViewCheckStatus;
        /**
         * 图像
         */
        @Bind(R.id.imageView_release_item_icon)
        ImageView imageViewReleaseItemIcon;
        /**
         * 发布信息类型(出售或者出租)
         */
        @Bind(R.id.imageView_release_item_type)
        ImageView imageViewReleaseItemType;
        /**
         * 发布信息的标题
         */
        @Bind(R.id.textView_release_item_title)
        TextView textViewReleaseItemTitle;
        /**
         * 小区名称
         */
        @Bind(R.id.textView_release_item_community)
        TextView textViewReleaseItemCommunity;
        /**
         * 户型
         */
        @Bind(R.id.textView_release_item_apartment)
        TextView textViewReleaseItemApartment;
        /**
         * 信息的标签
         */
        @Bind(R.id.textView_release_item_flag_1)
        TextView textViewReleaseItemFlag1;
        @Bind(R.id.textView_release_item_flag_2)
        TextView textViewReleaseItemFlag2;
        @Bind(R.id.textView_release_item_flag_3)
        TextView textViewReleaseItemFlag3;
        /**
         * 标签容器
         */
        @Bind(R.id.linearLayout_release_item_flag)
        LinearLayout linearLayoutReleaseItemFlag;
        /**
         * 发布信息的价格
         */
        @Bind(R.id.textView_release_item_price)
        TextView textViewReleaseItemPrice;
        /*删除按钮*/
        @Bind(R.id.trash)
        ImageView trash;
        /**
         * 容器
         */
        @Bind(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * These fragments are appended to raw text and rendered by Html.fromHtml. The separator draws
     * a small grey bar padded with non-breaking spaces on both sides.
     */
    private static final String WAN_YUAN_HTML = "<small><font>" + "万元" + "</font></small>";
    private static final String YUAN_PER_MONTH_HTML = "<small><font>" + "元/月" + "</font></small>";
    private static final String SEPARATOR_HTML = "<font color=\"#cccccc\"><small><small>&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;</small></small></font>";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row keeps the holder set when it was first inflated. Every branch below
        // resets visibility, images and swipe state, because a recycled row still shows its
        // previous listing.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.layout_rental_center_recommend_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        HouseRecommendEntity entity = getItemAt(position);
        // 加载缩略图
        if (entity.getPhotos() != null && entity.getPhotos().size() > 0) {
            String imageUrl = entity.getPhotos().get(0);
            int height = DensityUtils.dip2px(mContext, 76);
            int width = DensityUtils.dip2px(mContext, 76);
            CdnImageLoader.displayCircleSized(viewHolder.imageViewReleaseItemIcon, imageUrl, width, height);
        } else {
            viewHolder.imageViewReleaseItemIcon.setImageResource(R.drawable.default_circle_image);
        }

        // 审核状态
        String checkstatus = entity.getCheckstatus();
        // "1" shows the success badge and disables swiping, so that listing's trash icon cannot be
        // revealed. "2" shows the fail badge and allows swiping. Any other value, null included,
        // hides the badge and allows swiping.
        if ("1".equals(checkstatus)) {
            // 通过
            viewHolder.imageViewCheckStatus.setVisibility(View.VISIBLE);
            viewHolder.imageViewCheckStatus.setImageResource(R.drawable.ic_rental_center_list_check_success);
            viewHolder.swipeLayout.setSwipeEnabled(false);
        } else if ("2".equals(checkstatus)) {
            // 未通过
            viewHolder.imageViewCheckStatus.setVisibility(View.VISIBLE);
            viewHolder.imageViewCheckStatus.setImageResource(R.drawable.ic_rental_center_list_check_fail);
            viewHolder.swipeLayout.setSwipeEnabled(true);
        } else {
            // 待审核
            viewHolder.imageViewCheckStatus.setVisibility(View.GONE);
            viewHolder.swipeLayout.setSwipeEnabled(true);
        }

        // 标题内容
        StringBuffer tmpStringBuffer = new StringBuffer();

        // Empty or null decoration becomes "", which later triggers the placeholder text in the
        // detail line.
        String decoration = TextUtils.isEmpty(entity.getDecoration()) ? "" : entity.getDecoration();
        String apartment = "";
        String area = "";
        String communityname = entity.getCommunityname();
        if (!TextUtils.isEmpty(entity.getRoom())) {
            // Built only when room is non-empty; parlor and washroom are appended as-is, so a null
            // one prints "null". For example room "3", parlor "2", washroom "1" gives "3室2厅1卫".
            apartment = entity.getRoom() + "室" + entity.getParlor() + "厅" + entity.getWashroom() + "卫";
        }

        if (!TextUtils.isEmpty(entity.getArea())) {
            // For example area "89" gives "89m²".
            area = entity.getArea() + "m²";
        }

        // 出售
        if ("1".equals(entity.getReleasetype())) {
            viewHolder.imageViewReleaseItemType
                    .setImageResource(R.drawable.ic_rental_center_list_item_type_sale);

            // Each part is followed by a space, so empty parts leave runs of spaces, and a null
            // community name prints as "null".
            tmpStringBuffer.append(communityname + " ")
                    .append(apartment + " ")
                    .append(area + " ")
                    .append(decoration + " ");

            // For example price "120" shows "120" followed by a small 万元.
            String tmpCharSequence = entity.getPrice() + WAN_YUAN_HTML;

            viewHolder.textViewReleaseItemPrice.setText(Html.fromHtml(tmpCharSequence));

            // 标题内容
            viewHolder.textViewReleaseItemTitle.setText(tmpStringBuffer);
        } else {
            // 出租
            viewHolder.imageViewReleaseItemType
                    .setImageResource(R.drawable.ic_rental_center_list_item_type_rent);

            // 租金方式
            if (!TextUtils.isEmpty(entity.getRentalmode())) {
                // For example rental mode "M" prefixes the title with "[M] ".
                tmpStringBuffer.append("[" + entity.getRentalmode() + "] ");
            }

            tmpStringBuffer.append(communityname + " ")
                    .append(apartment + " ")
                    .append(area + " ")
                    .append(decoration + " ");

            // 租金价格
            String tmpCharSequence = entity.getPrice() + YUAN_PER_MONTH_HTML;
            viewHolder.textViewReleaseItemPrice.setText(Html.fromHtml(tmpCharSequence));

            // 标题内容
            viewHolder.textViewReleaseItemTitle.setText(tmpStringBuffer);
        }

        // 小区名称
        viewHolder.textViewReleaseItemCommunity.setText(communityname);

        // 户型信息
        String apartmentString = TextUtils.isEmpty(apartment) ? mContext.getString(R.string.lease_center_detail_null) : apartment;

        // Tests the raw area, which is empty exactly when area stayed "", so the result matches
        // testing area itself.
        String areaString = TextUtils.isEmpty(entity.getArea()) ? mContext.getString(R.string.lease_center_detail_null) : area;

        String decorationString = TextUtils.isEmpty(decoration) ? mContext.getString(R.string.lease_center_detail_null) : decoration;

        StringBuilder detailInfoBuider = new StringBuilder();

        // For example apartment "3室2厅1卫", area "89m²" and empty decoration give 3室2厅1卫 | 89m² |
        // followed by the placeholder string, with grey bars between the parts.
        detailInfoBuider
                .append(apartmentString)
                .append(SEPARATOR_HTML)
                .append(areaString)
                .append(SEPARATOR_HTML)
                .append(decorationString);

        // 房屋详细信息
        viewHolder.textViewReleaseItemApartment.setText(Html.fromHtml(detailInfoBuider.toString()));

        return convertView;
    }
}
