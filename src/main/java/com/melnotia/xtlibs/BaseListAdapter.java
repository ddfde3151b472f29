package com.melnotia.xtlibs;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items; subclasses write getView and find row views through a
 * holder kept in the row's tag.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final List<T> list;
    protected final Context mContext;

    public BaseListAdapter(List<T> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Finds a view of the row, keeping the found views in the row's tag. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewInHolder(View row, int id) {
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            row.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (V) child;
    }

    public View findView(View row, int id) {
        return findViewInHolder(row, id);
    }

    public View findHolderView(View row, int id) {
        return findViewInHolder(row, id);
    }
}
