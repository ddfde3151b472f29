/*
 * Base class for list adapters that separates creating a row from filling it. getView and
 * getDropDownView are final: they create a view through newView or newDropDownView only when no
 * recycled view is supplied, then bind the item from getItem(position). Subclasses supply newView,
 * bindView and getItem. Drop-down creation and binding fall back to the normal ones unless
 * overridden. The inflater is built once from the constructor's context and passed to each newView
 * call.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 使用view holder模式的Adapter基类
 */
public abstract class InflatingBaseAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;

    public InflatingBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 创建view
     *
     * @param inflater
     * @param position
     * @param container
     * @return
     */
    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    /**
     * 绑定内容
     *
     * @param data
     * @param position
     * @param view
     */
    public abstract void bindView(T data, int position, View view);

    @Override
    public abstract T getItem(int i);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A null result from newView fails at once with IllegalStateException rather than handing
        // null back to the list widget.
        if (convertView == null) {
            view = newView(inflater, position, parent);
            if (view == null) {
                throw new IllegalStateException("newView result must not be null.");
            }
        } else {
            view = convertView;
        }
        bindView(getItem(position), position, view);
        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        // Follows the same rule as getView, so drop-down subclasses must also return a non-null
        // view.
        if (convertView == null) {
            view = newDropDownView(inflater, position, parent);
            if (view == null) {
                throw new IllegalStateException("newDropDownView result must not be null.");
            }
        } else {
            view = convertView;
        }
        bindDropDownView(getItem(position), position, view);
        return view;
    }


    /**
     * Defaults to newView, so drop-down rows look like normal rows unless this is overridden.
     */
    public View newDropDownView(LayoutInflater inflater, int position, ViewGroup container) {
        return newView(inflater, position, container);
    }

    /**
     * Defaults to bindView, so a subclass that overrides newDropDownView with a different layout
     * should override this as well.
     */
    public void bindDropDownView(T data, int position, View view) {
        bindView(data, position, view);
    }
}
