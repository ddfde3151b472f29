/*
 * Supplies a list adapter that keeps its own copy of the items and recycles row views through
 * ViewHolder2. Subclasses choose a layout per position and fill the holder. getView builds a new
 * holder only when no recycled view is given. A recycled row keeps the layout it was first
 * inflated with.
 */
package com.ralmenix.lxj.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 部分可重用BaseAdapter，设计了一个ViewHolder
 * 继承该Adapter只需要实现两个方法即可：{@link #getItemLayoutId(int)} 与 {@link #bindViewHolder(ViewHolder2)}
 */
public abstract class BaseReuseAdapter<T> extends BaseAdapter {

    private List<T> items;
    private Context context;

    public BaseReuseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the caller's list into an internal list instead of keeping the reference. A null
     * argument leaves zero rows, and observers are notified either way.
     */
    public void setItems(List<T> items) {
        initItems();
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the count returns null instead of throwing.
        return position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void initItems() {
        if (items == null) items = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2(context, parent, getItemLayoutId(position));
            convertView = holder.getItemView();
        } else {
            // The holder comes back from the tag that the ViewHolder2 constructor put on the row
            // view.
            holder = (ViewHolder2) convertView.getTag();
        }
        holder.setPosition(position);
        bindViewHolder(holder);
        return convertView;
    }

    /**
     * 获得Item的布局id
     * @param position 位置
     * @return 布局id
     */
    public abstract int getItemLayoutId(int position);

    /**
     * 绑定ViewHolder
     * @param holder ViewHolder
     */
    public abstract void bindViewHolder(ViewHolder2 holder);

}
