/*
 * Lists EaseMobUser contacts through ArrayAdapter, adding an alphabetical section index for fast
 * scrolling and a nickname search filter. contacts is the live list the base adapter displays, and
 * contactsCopy is a snapshot of the full set. The filter reads the snapshot and writes its matches
 * into contacts. notifyDataSetChanged refreshes the snapshot from contacts unless the filter
 * triggered it, which keeps a filtered subset from replacing the full set. getSections builds the
 * lookup maps, so it must run before either position lookup.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.EaseMobUser;
import com.tortenor.property.stats.CdnImageLoader;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含好友查询功能
 */
public class ContactAdapter extends ArrayAdapter implements SectionIndexer {
    private static final String TAG = ContactAdapter.class.getSimpleName();

    /**
     * The same list object handed to super, so clearing or adding here changes what ArrayAdapter
     * shows.
     */
    List<EaseMobUser> contacts;
    /**
     * Full unfiltered contact set that searches start from.
     */
    List<EaseMobUser> contactsCopy;
    private int itemLayout;
    private LayoutInflater layoutInflater;

    /**
     * Null until getSections has run.
     */
    private SparseIntArray positionSections;
    private SparseIntArray sectionPositions;
    /**
     * Section labels; index 0 is always the search header label.
     */
    List<String> list;
    
    private ContactFilter contactFilter;
    /**
     * True only while publishResults calls notifyDataSetChanged.
     */
    private boolean fromFilter;

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @SuppressWarnings("unchecked")
    public ContactAdapter(Context context, int resource, List objects) {
        super(context, resource, (List<EaseMobUser>) objects);

        itemLayout = resource;
        contacts = (List<EaseMobUser>)objects;
        contactsCopy = new ArrayList<EaseMobUser>();
        contactsCopy.addAll(contacts);
        
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(itemLayout, null);
            
            holder.avatarImageView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.unreadCountTextView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EaseMobUser user = getUser(position);
        // A null user leaves whatever a recycled row showed before.
        if (user != null) {
            String username = user.getNick();
            holder.nameTextView.setText(username);
            CdnImageLoader.displayDipSquare(holder.avatarImageView,user.getAvatar(),40f);
            // The unread badge is optional in itemLayout; INVISIBLE hides it but keeps its space.
            if (holder.unreadCountTextView != null)
                holder.unreadCountTextView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    
    public EaseMobUser getUser(int position) {
        return (EaseMobUser)super.getItem(position);
    }
    
    @Override
    public int getCount() {
        return super.getCount();
    }
    
    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for an absent key, so an unknown section maps to row 0.
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // An unknown position likewise falls back to section 0.
        return positionSections.get(position);
    }

    @Override
    public Object[] getSections() {
        // Rebuilds both maps on each call. Row 0 sits under the search label, and each later row
        // starts a new section when its header differs from the last label. Example headers
        // x,A,A,B give labels [search,A,B], sections starting at rows {0,1,3} and rows 0..3 in
        // sections {0,1,1,2}.
        sectionPositions = new SparseIntArray();
        positionSections = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<String>();
        
        list.add(getContext().getString(R.string.search_header));
        sectionPositions.put(0, 0);
        positionSections.put(0, 0);
        for (int i = 1; i < count; i++) {
            String letter = getUser(i).getHeader();
            System.err.println("contactadapter getsection getHeader:" + letter + " name:" + getUser(i).getUsername());
            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                sectionPositions.put(section, i);
            }
            positionSections.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }
    
    @Override
    public Filter getFilter() {
        // Created once and tied to the contactsCopy instance; notifyDataSetChanged refills that
        // same instance, so later searches see updated contacts.
        if (contactFilter == null) {
            // Filters the unfiltered snapshot, not the live contacts list, so each search starts
            // from all contacts.
            contactFilter = new ContactFilter(contactsCopy);
        }
        return contactFilter;
    }
        
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Skipped when the filter triggers the refresh; otherwise the snapshot would shrink to the
        // filtered subset and later searches could not find the other contacts.
        if (!fromFilter) {
            // Locks the same list that performFiltering locks, so the filter thread never copies a
            // half-refilled snapshot.
            synchronized (contactsCopy) {
                contactsCopy.clear();
                contactsCopy.addAll(contacts);
            }
        }
    }

    private class ContactFilter extends Filter {
        List<EaseMobUser> sourceContacts = null;

        public ContactFilter(List<EaseMobUser> source) {
            sourceContacts = source;
        }
        
        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (sourceContacts == null) {
                sourceContacts = new ArrayList<EaseMobUser>();
            }
            List<EaseMobUser> snapshot;
            synchronized (sourceContacts) {
                snapshot = new ArrayList<EaseMobUser>(sourceContacts);
            }
            EMLog.d(TAG, "contacts original size: " + sourceContacts.size());
            EMLog.d(TAG, "contacts copy size: " + contactsCopy.size());
            
            
            // A null or empty query returns every contact.
            if (prefix == null || prefix.length() == 0) {
                results.values = snapshot;
                results.count = snapshot.size();
            } else {
                String prefixString = prefix.toString();
                final int count = snapshot.size();
                final List<EaseMobUser> newValues = new ArrayList<EaseMobUser>();

                for (int i = 0; i < count; i++) {
                    final EaseMobUser contact = snapshot.get(i);

                    // A case-sensitive substring match anywhere in the nickname: "an" matches
                    // "bean" but not "Ant". Contacts with an empty nickname never match.
                    if (!TextUtils.isEmpty(contact.getNick()) && contact.getNick().contains(prefixString)) {
                        newValues.add(contact);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            EMLog.d(TAG, "contacts filter results size: " + results.count);
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces the contents of the live list in place.
            contacts.clear();
            contacts.addAll((List<EaseMobUser>) results.values);
            EMLog.d(TAG, "publish contacts filter results size: " + results.count);
            
            // Non-empty results refresh with fromFilter set so the snapshot is kept. Empty results
            // invalidate instead, which also leaves the snapshot untouched.
            if (results.count > 0) {
                fromFilter = true;
                ContactAdapter.this.notifyDataSetChanged();
                fromFilter = false;
            } else {
                ContactAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Caches one row's views in the convertView tag.
     */
    private static class ViewHolder {
        ImageView avatarImageView;
        TextView unreadCountTextView;
        TextView nameTextView;
    }

}
