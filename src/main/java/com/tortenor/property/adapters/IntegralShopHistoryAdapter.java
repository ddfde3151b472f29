/*
 * Lists a user's redeemed shop orders, with a status label and a confirm-receipt button. Each
 * row's HistoryItemViewHolder, stored in the view tag, fills the texts and the photo and then maps
 * the status code to the label and the button's visibility. Tapping the button opens a
 * confirmation dialog. Confirming sets the entity's status to "02" ahead of time and sends the
 * request through the host activity; success hides the button, and an error puts "01" back. The
 * adapter's context must be an XTBaseActivity for the progress dialog and the request calls.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.api.integralshop.IntegralShopApi;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.entities.request.ConfirmGetGoodsRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IntegralShopHistoryAdapter extends EntityListAdapter<IntegralShopEntity> {

    /**
     * One set of options shared by every row: default_shop_image stands in while loading, for an
     * empty URI and on failure, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    public IntegralShopHistoryAdapter(Context context) {
        super(context);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_shop_image)
                .showImageForEmptyUri(R.drawable.default_shop_image)
                .showImageOnFail(R.drawable.default_shop_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.row_integral_shop_history_item, container, false);
        view.setTag(new HistoryItemViewHolder(view));
        return view;
    }

    @Override
    public void bindView(IntegralShopEntity person, int position, View view) {
        HistoryItemViewHolder holder = (HistoryItemViewHolder) view.getTag();
        holder.bind(person);
    }

    public final class HistoryItemViewHolder {

        private final ImageView photoImage;
        private final TextView commentText;
        private final TextView titleText;
        private final TextView integralText;
        private final TextView dateText;
        private final TextView confirmButton;
        /**
         * Set just before confirmReceipt runs; confirmReceipt copies it at once, so its error path
         * reverts the entity of that click even if the holder is rebound later.
         */
        private IntegralShopEntity pendingEntity;

        public HistoryItemViewHolder(View rootView) {
            photoImage = (ImageView) rootView.findViewById(R.id.photo_img);
            commentText = (TextView) rootView.findViewById(R.id.iscomment_text);
            titleText = (TextView) rootView.findViewById(R.id.title_text);
            integralText = (TextView) rootView.findViewById(R.id.integralvalue_text);
            dateText = (TextView) rootView.findViewById(R.id.date_text);
            confirmButton = (TextView) rootView.findViewById(R.id.confirm_get_goods);
        }

        public void bind(final IntegralShopEntity entity) {
            titleText.setText(entity.getTitle());
            integralText.setText(String.format("%s积分", entity.getIntegralvalue()));
            dateText.setText(entity.getDate());

            // The full image URL is the OSS bucket prefix followed by the entity's photo path.
            ImageLoader.getInstance().displayImage(ApiConfig.ossBucketUrl + entity.getPhoto(), photoImage, imageOptions);
            String status = entity.getStatus();
            // Made visible first because status "01" hides it and the row may be recycled. A
            // status outside "00" to "04" leaves the label text and the button state as the
            // recycled row last had them.
            commentText.setVisibility(View.VISIBLE);
            // "01" shows only the button. "02" shows one of two labels depending on whether the
            // order has been commented on (an iscomment of "N" means not yet). "00", "03" and "04"
            // each show a fixed label, and every status except "01" hides the button.
            if ("01".equals(status)) {
                commentText.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            } else if ("02".equals(status)) {
                if ("N".equals(entity.getIscomment())) {
                    commentText.setText("未评价");
                } else {
                    commentText.setText("已完成");
                }
                confirmButton.setVisibility(View.GONE);
            } else if ("00".equals(status)) {
                commentText.setText("已兑换");
                confirmButton.setVisibility(View.GONE);
            } else if ("03".equals(status)) {
                commentText.setText("已取消");
                confirmButton.setVisibility(View.GONE);
            } else if ("04".equals(status)) {
                commentText.setText("已放弃");
                confirmButton.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so it always refers to the entity now shown
            // in this row.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SweetAlertDialog(getContext())
                            .setTitleText("提示")
                            .setContentText("是否确认收货?")
                            .setConfirmText("是")
                            .setCancelText("否")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // The status is set to "02" before the request so that the
                                    // next redraw shows the row as received; onErrorResponse puts
                                    // "01" back.
                                    entity.setStatus("02");
                                    pendingEntity = entity;
                                    confirmReceipt(entity.getOrderid(), confirmButton);
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        }

        private void confirmReceipt(String rid, final TextView v) {
            final IntegralShopEntity pending = pendingEntity;
            ((XTBaseActivity) getContext()).showProgressDialog(R.string.gl_wait_msg);
            ConfirmGetGoodsRequestEntity requestEntity = new ConfirmGetGoodsRequestEntity();
            requestEntity.setRid(rid);
            requestEntity.setStatus("02");
            // The request asks for status "02" on the order whose id was passed in as rid.
            Request<BaseResponseWrapper.EmptyEntity> r = new IntegralShopApi().confirmGetGoods(getContext(), requestEntity, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {

                @Override
                public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                    // Hides the button object captured at click time; the redraw that follows
                    // rebinds rows, and with status "02" the bound row keeps its button hidden.
                    v.setVisibility(View.GONE);
                    notifyDataSetChanged();
                    ((XTBaseActivity) getContext()).removeProgressDialog();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Restoring "01" makes the rebind show the confirm button again, so the user
                    // can retry.
                    pending.setStatus("01");
                    notifyDataSetChanged();
                    ((XTBaseActivity) getContext()).removeProgressDialog();
                    Toast.makeText(getContext(), "服务器异常，请稍后再试!", Toast.LENGTH_SHORT).show();
                }
            });
            ((XTBaseActivity) getContext()).performRequest(r);
        }
    }
}
