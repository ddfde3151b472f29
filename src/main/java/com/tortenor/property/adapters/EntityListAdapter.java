/*
 * Keeps an in-memory ArrayList of items for an InflatingBaseAdapter subclass, so subclasses only
 * supply the row views. Every mutator changes the list and then calls notifyDataSetChanged so
 * attached list views redraw; getItem, getCount and getItemId all read that same list.
 */
package com.tortenor.property.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class EntityListAdapter<T> extends InflatingBaseAdapter<T> {

    private ArrayList<T> items = new ArrayList<T>();

    public EntityListAdapter(Context context) {
        super(context);
    }

    public void addItems(T... items) {
        this.items.addAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    public void addItemList(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addFirst(T item) {
        this.items.add(0, item);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to the argument, using equals; an absent item leaves
     * the list unchanged but a redraw is still requested.
     */
    public void removeItem(T person) {
        items.remove(person);
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an item's id shifts after addFirst or removeItem.
        return position;
    }
}
