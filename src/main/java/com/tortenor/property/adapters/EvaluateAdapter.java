/*
 * Drives the review form for each of an order's goods. Each row shows the goods image, a rating
 * bar, a comment box, a checkbox and a grid of picked photos. Rating changes, text edits and
 * camera taps are passed to the hosting Context, which the code casts to RatingBarListener,
 * SaveEditListener and PhotoAdapterListener, so the host must implement all three. Photos come
 * back through addPhotos or addPhoto and are stored on each GcpList item. Every bind rebuilds them
 * into a fresh PhotoPickerAdapter. The checkbox state is also kept on the item.
 */
package com.tortenor.property.adapters;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.entities.MarketOrderListResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.views.NoScrollGridView;
import com.github.library.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends com.github.library.BaseRecyclerAdapter {

    /**
     * Height applied, in pixels, to every row's rating bar at bind time.
     */
    int itemHeight = 0;

    public EvaluateAdapter(List<MarketOrderListResponse.ListBean.GcpList> data, int height) {
        super(R.layout.market_evalute_item, data);
        this.itemHeight = height;
    }

    /**
     * Merges into an existing non-empty list and skips duplicates: existing [a,b] plus [b,c] gives
     * [a,b,c]. Otherwise the given list object itself becomes the item's photo list.
     */
    public void addPhotos(int position,List<String> list) {
        if(getData().get(position).getPhotoList()!=null&&
                getData().get(position).getPhotoList().size()>0){//包含
            for (String l : list) {
                // 如果已存在,不加入
                if (!getData().get(position).getPhotoList().contains(l)) {
                    getData().get(position).getPhotoList().add(l);
                }
            }
        }else {
            getData().get(position).setPhotoList(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Requires the item to already have a photo list; no duplicate check is made.
     */
    public void addPhoto(int position,String s){
        getData().get(position).getPhotoList().add(s);
        notifyDataSetChanged();
    }

    /**
     * Narrows the base getData return type so callers get typed GcpList items.
     */
    @Override
    public List<MarketOrderListResponse.ListBean.GcpList> getData() {
        return super.getData();
    }

    public List<String> getPhotos(int position){
        return getData().get(position).getPhotoList();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object entity) {
        MarketOrderListResponse.ListBean.GcpList item = (MarketOrderListResponse.ListBean.GcpList) entity;
        bindItem(holder, item);
    }

    protected void bindItem(final BaseViewHolder holder, final MarketOrderListResponse.ListBean.GcpList item) {
        ImageView imageView = (ImageView) holder.getView(R.id.image_view);
        RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingBar);
        EditText evaluateEt = (EditText) holder.getView(R.id.evaluate_et);
        final NoScrollGridView photosGridView = (NoScrollGridView) holder.getView(R.id.show_photos_gridview);
        CheckBox checkBox = (CheckBox) holder.getView(com.ralmenix.lxj.R.id.checkbox);

        ViewGroup.LayoutParams params = ratingBar.getLayoutParams(); // 取控件当前的布局参数
        params.height = itemHeight; // 将控件的高设为itemHeight
        ratingBar.setLayoutParams(params); // 使设置好的布局参数应用到控件


        // 复用的holder上旧的监听不能改动上一个条目
        checkBox.setOnCheckedChangeListener(null);
        // Runs after the listener is cleared, so restoring the state does not fire into the item
        // this view showed before.
        if(item.isChecked()){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        CdnImageLoader.displayCircleImageUrl(imageView,item.getGoodsMainPhotos());

        holder.addOnClickListener(R.id.image_frameLayout);
        // A new grid adapter is built on each bind, with the add-picture drawable, and seeded from
        // the item's stored photos, so the grid mirrors the item.
        final PhotoPickerAdapter photoAdapter = new PhotoPickerAdapter(mContext, R.drawable.icon_addpic_focused);
        if(item.getPhotoList()!=null&&item.getPhotoList().size()>0){
            for (String photo : item.getPhotoList()) {
                photoAdapter.addRecentText(photo);
            }
        }
        photosGridView.setAdapter(photoAdapter);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The Context is cast on every rating change; a Context that does not implement
                // the interface throws ClassCastException, and the null check only covers a null
                // Context.
                RatingBarListener listener = (RatingBarListener) mContext;
                if (listener != null) {
                    listener.ratingBarListener(holder.getAdapterPosition(), item.getGoodsCartId(), rating);
                }
            }
        });
        // The watcher from this view's previous bind is kept in its tag and removed here; without
        // that, a reused EditText would report its text for several items.
        if (evaluateEt.getTag() instanceof EditTextWatcher) {
            evaluateEt.removeTextChangedListener((EditTextWatcher) evaluateEt.getTag());
        }
        // The watcher keeps the position and cart id read at bind time, and reports with them on
        // every edit.
        EditTextWatcher textWatcher = new EditTextWatcher(holder.getAdapterPosition(), item.getGoodsCartId());
        evaluateEt.addTextChangedListener(textWatcher);
        evaluateEt.setTag(textWatcher);
        photosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps are dispatched by cell type. The camera cell asks the host for photos and
                // passes the grid's current child count. A photo cell opens the full-screen viewer
                // at the tapped index with all photo paths. Any other type asks to confirm
                // removal.
                if(PhotoPickerAdapter.TYPE_CAMERA==(photoAdapter.getItemAt(i).getType())){
                      PhotoAdapterListener listener = (PhotoAdapterListener) mContext;

                if (listener != null) {
                       listener.photoAdapterListener(holder.getAdapterPosition(),item.getGoodsCartId(), photosGridView.getChildCount(),photoAdapter.getItemAt(i).getType());
                    } 
                }else if(photoAdapter.getItemAt(i).getType()==PhotoPickerAdapter.TYPE_PHOTO){
                    ArrayList<String> pros = new ArrayList<>();
                    for (int j = 0; j < photoAdapter.getPhotos().size(); j++) {
                        pros.add(photoAdapter.getPhotos().get(j).getPath());
                    }
                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(mContext, pros, i, true);
                    mContext.startActivity(intent);
                }else {
                    confirmRemoveAlbum(photoAdapter,i);
                }
            }
        });
    }

    /**
     * Only the dialog's confirm button removes the cell at i, through removeAtKeepDefault, and
     * then closes the dialog.
     */
    private void confirmRemoveAlbum(final PhotoPickerAdapter adapter,final int i) {

        new SweetAlertDialog(mContext)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        adapter.removeAtKeepDefault(i);
                        sDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * Forwards each finished edit to the host, tagged with the position and cart id captured when
     * the row was bound.
     */
    class EditTextWatcher implements TextWatcher {
        Integer position;
        String goodsCartId;

        public EditTextWatcher(Integer position, String attributeId) {
            this.position = position;
            this.goodsCartId = attributeId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 重写该方法不处理任何
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same Context cast as the other callbacks; a null Editable is skipped.
            SaveEditListener listener = (SaveEditListener) mContext;
            if (s != null) {
                listener.SaveEditListener(position, goodsCartId, s.toString());
            }
        }
    }

    /**
     * Receives the row position, its goods cart id and the full current comment text after each
     * edit.
     */
    public interface SaveEditListener {
        void SaveEditListener(int position, String goodsCartId, String s);
    }

    /**
     * Receives the row position, its goods cart id and the new rating value.
     */
    public interface RatingBarListener {
        void ratingBarListener(int position, String goodsCartId, float v);
    }

    /**
     * geth receives the grid's child count at tap time, and type receives the tapped cell's type.
     */
    public interface PhotoAdapterListener {
        void photoAdapterListener(int position, String goodsCartId,int geth,int type);
    }

}
