/*
 * Shows a user's rental-center releases, which are sale or rental listings, as swipeable list
 * rows. getView binds each RentalCenterReleaseRequestEntity to a ButterKnife ViewHolder and shows
 * a photo, a check-status badge, a type icon, a title built from community, layout, area and
 * decoration, a price with its unit, and an HTML basic-info line. Dragging a row from its right
 * edge reveals a trash button. Its click sends a Volley request through RentalCenterRequest and,
 * on success, removes that entity from the shared list and refreshes. Tapping the row surface
 * opens ReleaseDetailActivity. The context must be an XTBaseActivity because requests are
 * dispatched through it.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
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
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.rentalcenter.ReleaseDetailActivity;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.entities.request.RentalCenterReleaseRequestEntity;
import com.tortenor.property.f.rentalcenter.RentalCenterRequest;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.daimajia.swipe.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class RentalCenterReleaseAdapter extends BaseAdapter {
    /**
     * Markup suffixes rendered through Html.fromHtml. Sale prices take the wan-yuan unit and rents
     * take the per-month unit. separatorHtml puts a small grey bar padded with non-breaking spaces
     * between the parts of the basic-info line.
     */
    private static final String wanUnitHtml = "<small><font>" + "万元" + "</font></small>";
    private static final String monthUnitHtml = "<small><font>" + "元/月" + "</font></small>";
    private static final String separatorHtml = "<font color=\"#cccccc\"><small><small>&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;</small></small></font>";

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list, held by reference. A successful delete removes the entity from this same
     * object, so the caller's list shrinks too.
     */
    private List<RentalCenterReleaseRequestEntity> releaseList;
    private DisplayImageOptions options;

    public RentalCenterReleaseAdapter(Context context,
                                      List<RentalCenterReleaseRequestEntity> items) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.releaseList = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index it, so they are only
        // reached when the count is above zero.
        return releaseList != null ? releaseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return releaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Field types must match the views in layout_rental_center_list_item, because the binder casts
     * each looked-up view to its field's type.
     */
    static class ViewHolder {
        @Bind(R.id.imageView_check_status)
        ImageView imageViewCheckStatus;
        @Bind(R.id.trash)
        ImageView trash;
        @Bind(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        @Bind(R.id.imageView_release_item_icon)
        ImageView imageViewReleaseItemIcon;
        @Bind(R.id.imageView_release_item_type)
        ImageView imageViewReleaseItemType;
        @Bind(R.id.textView_release_item_title)
        TextView textViewReleaseItemTitle;
        @Bind(R.id.textView_release_item_community)
        TextView textViewReleaseItemCommunity;
        @Bind(R.id.textView_release_item_apartment)
        TextView textViewReleaseItemApartment;
        @Bind(R.id.textView_release_item_flag_1)
        TextView textViewReleaseItemFlag1;
        @Bind(R.id.textView_release_item_flag_2)
        TextView textViewReleaseItemFlag2;
        @Bind(R.id.textView_release_item_flag_3)
        TextView textViewReleaseItemFlag3;
        @Bind(R.id.linearLayout_release_item_flag)
        LinearLayout linearLayoutReleaseItemFlag;
        @Bind(R.id.textView_release_item_price)
        TextView textViewReleaseItemPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row already carries its holder as a tag. Only a new row is inflated and bound
        // by ButterKnife through the ViewHolder constructor.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.layout_rental_center_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final RentalCenterReleaseRequestEntity entity = releaseList.get(position);

        // These swipe settings are applied on every bind, recycled rows included. addDrag makes
        // the child tagged "Bottom1" the view revealed when dragging from the right edge.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.setClickToClose(true);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewWithTag("Bottom1"));
        // A final copy of holder so the anonymous error callback below can reach its swipeLayout.
        final ViewHolder itemHolder = holder;
        // The listener is replaced on each bind so that it captures the entity of the current
        // position.
        holder.swipeLayout.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RentalCenterRequest.RentalCenterIdRequest idRequest = new RentalCenterRequest.RentalCenterIdRequest();
                // The request identifies the release by its house id, sent as a string.
                idRequest.setRid(String.valueOf(entity.getHouseid()));
                RentalCenterRequest req = new RentalCenterRequest();
                // This only builds the Volley request. Nothing is sent until performRequest is
                // called on the activity after this statement.
                Request call = req.requestRentalCenterById(mContext, idRequest, new GSonRequest.Callback() {

                    @Override
                    public void onResponse(Object response) {
                        // The response is cast to the id-request type, but removeItem does not
                        // read it. Any successful response deletes the row.
                        RentalCenterRequest.RentalCenterIdRequest response1 = (RentalCenterRequest.RentalCenterIdRequest) response;
                        removeItem(response1);
                    }

                    public void removeItem(RentalCenterRequest.RentalCenterIdRequest response) {
                        // Removes the entity this row was bound to, then refreshes the list.
                        releaseList.remove(entity);
                        // Makes the list call getCount and getView again, so the removed row
                        // disappears and the remaining positions shift up.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the entity stays in the list. A short Snackbar anchored to
                        // the row reports it, and the row is swiped shut.
                        Snackbar.make(itemHolder.swipeLayout, "删除失败，请重新再试！", Snackbar.LENGTH_SHORT).show();
                        itemHolder.swipeLayout.close();
                    }
                });
                ((XTBaseActivity) mContext).performRequest(call);
            }
        });

        // Only the surface view opens the detail screen, not the revealed trash area. The entity
        // is passed under the key "RentalCenterReleaseEntity", which the receiving activity must
        // read with the same key.
        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(mContext, ReleaseDetailActivity.class);
                intent.putExtra("RentalCenterReleaseEntity", entity);
                mContext.startActivity(intent);
            }
        });

        // Only the first photo is shown, drawn as a 76 by 76 dp circle. With no photos the default
        // circle image is set, which also replaces any image left on a recycled row.
        if (entity.getPhotos() != null && entity.getPhotos().size() > 0) {
            String url = entity.getPhotos().get(0);
            int height = DensityUtils.dip2px(mContext, 76);
            int width = DensityUtils.dip2px(mContext, 76);
            CdnImageLoader.displayCircleSized(holder.imageViewReleaseItemIcon, url, width, height);
        } else {
            holder.imageViewReleaseItemIcon.setImageResource(R.drawable.default_circle_image);
        }

        // Status 1 shows the success badge and turns swiping off, so those releases cannot reach
        // the trash button. Status 2 shows the fail badge with swiping on. Any other value hides
        // the badge and leaves swiping on. Each branch sets both visibility and swipe state
        // because recycled rows keep the previous row's values.
        int checkStatus = entity.getCheckstatus();
        if (1 == checkStatus) {
            holder.imageViewCheckStatus.setVisibility(View.VISIBLE);
            holder.imageViewCheckStatus.setImageResource(R.drawable.ic_rental_center_list_check_success);
            holder.swipeLayout.setSwipeEnabled(false);
        } else if (2 == checkStatus) {
            holder.imageViewCheckStatus.setVisibility(View.VISIBLE);
            holder.imageViewCheckStatus.setImageResource(R.drawable.ic_rental_center_list_check_fail);
            holder.swipeLayout.setSwipeEnabled(true);
        } else {
            holder.imageViewCheckStatus.setVisibility(View.GONE);
            holder.swipeLayout.setSwipeEnabled(true);
        }

        // The title is assembled piece by piece, each piece followed by a space, and empty pieces
        // still add their space. For example, community "A" with no room or area and decoration
        // "B" gives "A   B ". A null community name is concatenated as the text "null".
        StringBuffer sb = new StringBuffer();
        String roomText = "";
        String areaText = "";
        String decoText = TextUtils.isEmpty(entity.getDecoration()) ? "" : entity.getDecoration();
        String communityName = entity.getCommunityname();

        if (!TextUtils.isEmpty(entity.getRoom())) {
            // Only room is checked for emptiness. Parlor and washroom are appended as they are, so
            // room "3", parlor 2 and washroom 1 give "3室2厅1卫".
            roomText = entity.getRoom() + "室" + entity.getParlor() + "厅" + entity.getWashroom() + "卫";
        }
        if (!TextUtils.isEmpty(entity.getArea())) {
            // For example, area "89" becomes "89m²".
            areaText = entity.getArea() + "m²";
        }
        // Release type "1" is a sale priced in 万元. Anything else, null included, is a rental
        // priced per month and prefixed with its rental mode in brackets when it has one.
        if ("1".equals(entity.getReleasetype())) {// 1 出售，否则出租
            holder.imageViewReleaseItemType.setImageResource(R.drawable.ic_rental_center_list_item_type_sale);
            sb.append(communityName + " ");
            sb.append(roomText + " ");
            sb.append(areaText + " ");
            sb.append(decoText + " ");
            // For example, price "120" renders as 120 followed by the small wan-yuan unit.
            String priceText = entity.getPrice() + wanUnitHtml;
            holder.textViewReleaseItemPrice.setText(Html.fromHtml(priceText));
        } else {
            holder.imageViewReleaseItemType.setImageResource(R.drawable.ic_rental_center_list_item_type_rent);
            // A non-empty rental mode is put in brackets ahead of the community name, for example
            // "[M] ".
            if (!TextUtils.isEmpty(entity.getRentalmode()))
                sb.append("[" + entity.getRentalmode() + "] ");
            sb.append(communityName + " ");
            sb.append(roomText + " ");
            sb.append(areaText + " ");
            sb.append(decoText + " ");
            String priceText = entity.getPrice() + monthUnitHtml;
            holder.textViewReleaseItemPrice.setText(Html.fromHtml(priceText));
        }

        // 标题
        holder.textViewReleaseItemTitle.setText(sb);
        // The community name is shown on its own line as well as inside the title.
        holder.textViewReleaseItemCommunity.setText(communityName);

        // 基本信息
        String roomContent = TextUtils.isEmpty(entity.getRoom()) ? mContext.getString(R.string.lease_center_detail_null) : roomText;
        // Each missing part is replaced by the lease_center_detail_null string, so the info line
        // always has three parts. decoContent tests decoText, which is already empty when
        // decoration is null.
        String areaContent = TextUtils.isEmpty(entity.getArea()) ? mContext.getString(R.string.lease_center_detail_null) : areaText;
        String decoContent = TextUtils.isEmpty(decoText) ? mContext.getString(R.string.lease_center_detail_null) : decoText;
        // For example, "3室2厅1卫", then a grey bar, then "89m²", then a grey bar, then the null
        // placeholder when decoration is missing.
        String basicInfo = roomContent + separatorHtml + areaContent + separatorHtml + decoContent;
        holder.textViewReleaseItemApartment.setText(Html.fromHtml(basicInfo));
        return convertView;
    }
}
