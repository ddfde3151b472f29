/*
 * Holds images picked for upload, followed by an add-button entry while there is room. items holds
 * TYPE_PHOTO entries plus the single shared addItem of TYPE_ADD. insertPhoto and remove keep
 * addItem in the last place, and insertPhoto stops at maxCount entries. bindView loads either the
 * add drawable or the photo path with Glide, and wires each photo row's delete icon to the
 * PostImageClickListener, which gets the position and decides what to remove. getPhotos returns
 * the photo paths in list order.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片列表adapter，列表末尾为添加按钮
 */

public class PostImageAdapter extends InflatingBaseAdapter<PostImageAdapter.PostImageItem> {

    /**
     * getItemViewType returns these values directly, so they double as the two view types that
     * viewTypeCount reports.
     */
    public final static int TYPE_PHOTO = 0;
    public final static int TYPE_ADD = 1;
    /**
     * When maxCount equals this value, bindView hides the delete icon on every row.
     */
    public final static int MAX_COUNT_FULL = 9;
    /**
     * The cap used by the constructor that takes only a context.
     */
    private final static int DEFAULT_MAX_COUNT = 6;
    private int viewTypeCount=2;
    private int maxCount;//最大添加数
    private PostImageClickListener itemClickListener;

    /**
     * Photos in order, then addItem when there is room. The same addItem instance is reused each
     * time it is added back.
     */
    private List<PostImageItem>items;

    /**
     * Starts with only the add entry, shown with the icon_addpic_focused drawable.
     */
    public PostImageAdapter(Context context) {
        super(context);
        maxCount=DEFAULT_MAX_COUNT;
        items=new ArrayList<>(DEFAULT_MAX_COUNT);
        addItem=new PostImageItem(R.drawable.icon_addpic_focused,TYPE_ADD);
        items.add(addItem);
    }
    /**
     * A positive maxCount replaces the field's value; a zero or negative one leaves the field
     * untouched.
     */
    public PostImageAdapter(Context context,int maxCount) {
        super(context);
        if(maxCount>0){
            this.maxCount=maxCount;
        }
        items=new ArrayList<>(this.maxCount);
        addItem=new PostImageItem(R.drawable.icon_addpic_focused,TYPE_ADD);
        items.add(addItem);
    }

    /**
     * Same as the constructor above, but the add entry shows defaultResource.
     */
    public PostImageAdapter(Context context,int maxCount ,int defaultResource) {
        super(context);
        if(maxCount>0){
            this.maxCount=maxCount;
        }
        items=new ArrayList<>(this.maxCount);
        addItem=new PostImageItem(defaultResource,TYPE_ADD);
        items.add(addItem);
    }

    public interface PostImageClickListener {
        public void onClick(View view, int position);
    }
    public void setItemClickListener(PostImageClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PostImageItem getImageItem(int position){
        return items.get(position);
    }

    @Override
    public PostImageItem getItem(int position) {
        return getImageItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        PostImageItem item=getItem(position);
        return item.getType()==TYPE_PHOTO?TYPE_PHOTO:TYPE_ADD;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {

        final View view = inflater.inflate(R.layout.view_post_message_upload_image_item, container, false);
        // The holder is stored as the view's tag and bindView reads it back, so every row must
        // come from this method.
        PostImageViewHolder viewHolder = new PostImageViewHolder((ImageView) view.findViewById(R.id.delete_image),(ImageView) view.findViewById(R.id.upload_image));
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(PostImageItem item, final int position, View view) {
        final PostImageViewHolder vh = (PostImageViewHolder) view.getTag();
        if (item.getType() == TYPE_ADD) {
            vh.deleteView.setVisibility(View.GONE);
            vh.deleteView.setOnClickListener(null);
        } else {
            vh.deleteView.setVisibility(View.VISIBLE);
            // The position is kept in the delete view's tag and read back on click, so a recycled
            // row reports the position of its latest bind.
            vh.deleteView.setTag(position);
            vh.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if(itemClickListener!=null){
                        itemClickListener.onClick(v,pos);
                    }
                }
            });
        }
        // The add entry loads its drawable resource id and a photo entry loads its path, so one
        // Glide call serves both types.
        Object obj = item.getType() == TYPE_ADD ? item.getResource() : item.getPath();
        com.bumptech.glide.Glide.with(getContext()).load(obj).centerCrop().crossFade().into(vh.imageView);
        if(maxCount==MAX_COUNT_FULL){
            vh.deleteView.setVisibility(View.GONE);
            vh.deleteView.setOnClickListener(null);
        }
    }

    /**
     * Inserts each path, then notifies once. Paths past the cap are dropped by insertPhoto.
     */
    public void addPhotos(List<String>list){
        for (String  photo:list){
            insertPhoto(photo);
        }
        this.notifyDataSetChanged();
    }
    public void addPhoto(String photo){
        insertPhoto(photo);
        this.notifyDataSetChanged();
    }
    /**
     * 添加到列表里
     * @param photo
     */
    private void insertPhoto(String photo){
        // Example with maxCount 6. Three photos plus add (count 4): the photo goes in before the
        // add entry. Five photos plus add (count 6): the add entry is replaced, leaving six photos
        // and no add. Six photos: the last entry is a photo, so the call returns. An empty list
        // (count 0) gets nothing.
        int count=getCount();
        if(count>0){
            PostImageItem item=getImageItem(count-1);
            if(count>=maxCount && item.getType()==TYPE_PHOTO){
                return;
            }
            if(count==maxCount && item.getType()==TYPE_ADD){
                items.set(count-1,new PostImageItem(photo,TYPE_PHOTO));
            }else if(count<maxCount){
                items.add(count-1,new PostImageItem(photo,TYPE_PHOTO));
            }
        }
    }

    /**
     * Replaces all entries. A null or empty list is ignored rather than clearing. The list is not
     * trimmed to maxCount, and addItem is appended only when fewer than maxCount photos were
     * given.
     */
    public void setPhotos(List<String>list){
        if(list==null||list.isEmpty()){
            return;
        }
        items.clear();
        for (String photo:list){
            items.add(new PostImageItem(photo,TYPE_PHOTO));
        }
        if(getCount()<maxCount){
            items.add(addItem);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes the entry at position, then adds addItem back if the last entry is now a photo. For
     * example, removing one of six photos under maxCount 6 brings the add button back.
     */
    public void remove(int position){
        items.remove(position);
        PostImageItem lastItem=getImageItem(getCount()>0?getCount()-1:0);
        if(lastItem!=null && lastItem.getType()!=TYPE_ADD){
            items.add(addItem);
        }
        this.notifyDataSetChanged();
    }


    private class PostImageViewHolder {
        ImageView deleteView,imageView;
        public PostImageViewHolder(ImageView deleteView, ImageView imageView) {
            this.deleteView = deleteView;
            this.imageView = imageView;
        }
    }

    /**
     * Takes only TYPE_PHOTO entries, so the add entry never appears in the result.
     */
    public List<String> getPhotos(){
        List<String>paths=new ArrayList<>();
        for(PostImageItem item:items){
            if(item.getType()==TYPE_PHOTO){
                paths.add(item.getPath());
            }
        }
        return paths;
    }

    /**
     * One row: a path for TYPE_PHOTO or a drawable resource for TYPE_ADD, which is what bindView
     * reads for each type.
     */
    public final class PostImageItem {

        private String path;
        private int resource;
        private int type;

        public PostImageItem() {
        }
        public PostImageItem(@DrawableRes int resource,int type) {
            this.resource = resource;
            this.type=type;
        }

        public PostImageItem(String path,int type) {
            this.path = path;
            this.type=type;
        }

        public PostImageItem(@DrawableRes int resource,String path,int type) {
            this.resource = resource;
            this.path = path;
            this.type=type;
        }

        public int getResource() {
            return resource;
        }

        public void setResource(@DrawableRes int resource) {
            this.resource = resource;
        }

        public String getPath() {
            return path;
        }
        public void setPath(String path) {
            this.path = path;
        }
        public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }
    }
    private PostImageItem addItem;
}
