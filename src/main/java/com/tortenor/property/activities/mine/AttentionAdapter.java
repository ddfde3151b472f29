package com.tortenor.property.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.api.user.SocialApi;
import com.tortenor.property.base.XTBaseActivity;
import com.tortenor.property.entities.AttentionFriendEntity;
import com.tortenor.property.entities.request.CancelAttentionRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the people being followed. The avatar opens that person's page and the action text
 * unfollows them. Filtering rewrites contacts in place, so contactsCopy keeps the full list to
 * restore when the query is cleared.
 */
public class AttentionAdapter extends ArrayAdapter {
    private static final String TAG = AttentionAdapter.class.getSimpleName();
    private int layoutResId;
    List<AttentionFriendEntity.AttentionPerson> contacts;
    List<AttentionFriendEntity.AttentionPerson> contactsCopy;
    private AttentionFilter attentionFilter;
    // set while filter results are published, so the copy of the full list is kept
    private boolean isPublishing;

    SocialApi attentionRequester;
    private LayoutInflater inflater;

    /**
     * contacts is the same list the superclass shows, so the filter's clear and addAll on it
     * change the rows on screen. contactsCopy starts as a separate snapshot of it.
     */
    public AttentionAdapter(Context context, int resource, List contacts) {
        super(context, resource, contacts);
        this.layoutResId = resource;
        this.contacts = contacts;
        this.contactsCopy = new ArrayList<AttentionFriendEntity.AttentionPerson>();
        contactsCopy.addAll(contacts);
        this.inflater = LayoutInflater.from(context);
        this.attentionRequester = new SocialApi();
    }

    @Override
    public Object getItem(int position) {
        return getPerson(position);
    }



    @Override
    public View getView(int position, View convertView,  ViewGroup parent) {
        ViewHolder2 viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = inflater.inflate(layoutResId, null);
            viewHolder.avatarView = (ImageView)convertView.findViewById(R.id.attention_avatar_iv);
            viewHolder.actionView = (TextView) convertView.findViewById(R.id.attention_action_tv);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.attention_name_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // A null entry skips binding, so a recycled row keeps its earlier text, image and
        // listeners.
        final AttentionFriendEntity.AttentionPerson person = getPerson(position);
        if (person != null) {
            final String nickname = person.getNickname();
            String photo = person.getPhoto();
            final String userId = person.getUserid();

            viewHolder.nameView.setText(nickname);
            CdnImageLoader.displayDipSquare(viewHolder.avatarView, photo, 40.0F);
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), CircleUserCenterActivity.class);
                    intent.putExtra("extra.uid", userId);
                    intent.putExtra("extra.nickname", nickname);
                    getContext().startActivity(intent);
                }
            });

            viewHolder.actionView.setText("取消关注");

            // The user id and position are stored on the view and read back at click time. A
            // recycled row therefore acts on the person it was last bound to.
            viewHolder.actionView.setTag(R.id.tag_uid, userId);
            viewHolder.actionView.setTag(R.id.tag_position, position);
            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uid = String.valueOf(view.getTag(R.id.tag_uid));
                    int position = ((int)view.getTag(R.id.tag_position));

                    cancelAttention(uid, position);
                }
            });
        }

        return convertView;
    }

    /**
     * The context must be an XTBaseActivity, or the cast throws. A blocking progress dialog stays
     * up until the request succeeds or fails, and both paths remove it.
     */
    private void cancelAttention(String uid, final int position) {
        final AttentionFriendEntity.AttentionPerson person = getPerson(position);
        ((XTBaseActivity)getContext()).showProgressDialog("请稍候", false);

        CancelAttentionRequestEntity requestEntity = new CancelAttentionRequestEntity();
        requestEntity.setUserid(uid);
        requestEntity.setType("N");
        Request request = attentionRequester.cancelAttention(getContext(),
                requestEntity, new GSonRequest.Callback() {
                    @Override
                    public void onResponse(Object response) {
                        handleCancelSuccess((BaseResponseWrapper.EmptyEntity) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((XTBaseActivity)getContext()).removeProgressDialog();
                        Toast.makeText(getContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleCancelSuccess(BaseResponseWrapper.EmptyEntity response) {
                        ((XTBaseActivity)getContext()).removeProgressDialog();

                        // The person taken at click time leaves both the shown list and
                        // contactsCopy. The flag keeps the copy from being overwritten with the
                        // filtered rows, so the person stays gone after the filter is cleared.
                        isPublishing = true;
                        remove(person);
                        isPublishing = false;
                        contactsCopy.remove(person);
                    }
                });
        ((XTBaseActivity)getContext()).performRequest(request);
    }

    public AttentionFriendEntity.AttentionPerson getPerson(int position) {
        return (AttentionFriendEntity.AttentionPerson) super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and holds contactsCopy itself, so it always searches the full
        // list as it stands when it runs.
        if (attentionFilter == null) {
            attentionFilter = new AttentionFilter(contactsCopy);
        }
        return attentionFilter;
    }

    /**
     * Outside a publish, every change re-snapshots contactsCopy from contacts. During a publish,
     * contacts holds only the matches, and copying them would lose everyone else.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if(!isPublishing) {
            contactsCopy.clear();
            contactsCopy.addAll(contacts);
        }
    }

    private static class ViewHolder2 {
        ImageView avatarView;
        TextView actionView;
        TextView nameView;
    }

    private class AttentionFilter extends Filter {
        List<AttentionFriendEntity.AttentionPerson> sourceList = null;

        public AttentionFilter(List<AttentionFriendEntity.AttentionPerson> sourceList) {
            this.sourceList = sourceList;
        }

        /**
         * Keeps a person when the query occurs anywhere in the nickname or the phone, with case
         * kept, as String.contains does. For example, "ab" matches "xaby" but not "AB". A null or
         * empty query returns the full list.
         */
        @Override
        protected synchronized FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if(sourceList == null) {
                sourceList = new ArrayList<AttentionFriendEntity.AttentionPerson>();
            }
            EMLog.d(TAG, "contacts original size: " + sourceList.size());
            EMLog.d(TAG, "contacts copy size: " + contactsCopy.size());

            if(charSequence != null && charSequence.length() != 0) {
                String prefixString = charSequence.toString();
                final int count = sourceList.size();
                final ArrayList<AttentionFriendEntity.AttentionPerson> newValues = new ArrayList<AttentionFriendEntity.AttentionPerson>();

                for (int i = 0; i < count; i++) {
                    AttentionFriendEntity.AttentionPerson person = sourceList.get(i);
                    // With both fields empty, nothing can match.
                    if (TextUtils.isEmpty(person.getNickname()) && TextUtils.isEmpty(person.getPhone())) {
                        continue;
                    }

                    if ((!TextUtils.isEmpty(person.getNickname()) && person.getNickname().contains(prefixString)) ||
                            (!TextUtils.isEmpty(person.getPhone()) && person.getPhone().contains(prefixString))) {
                        newValues.add(person);
                    }
                }

                filterResults.values = newValues;
                filterResults.count = newValues.size();
            } else {
                // This hands back contactsCopy itself. publishResults clears contacts and refills
                // it from here, which works only because the two are different lists.
                filterResults.values = contactsCopy;
                filterResults.count = contactsCopy.size();
            }

            EMLog.d(TAG, "contacts filter results size: " + filterResults.count);
            return filterResults;
        }

        @Override
        protected synchronized void publishResults(CharSequence charSequence, FilterResults filterResults) {
            contacts.clear();
            contacts.addAll((List<AttentionFriendEntity.AttentionPerson>) filterResults.values);
            EMLog.d(TAG, "publish contacts filter results size: " + filterResults.count);

            // The flag around the notify stops contactsCopy from being overwritten with the
            // matches. Zero matches invalidates the list instead, which leaves the copy untouched.
            if(filterResults.count > 0) {
                isPublishing = true;
                notifyDataSetChanged();
                isPublishing = false;
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
}
