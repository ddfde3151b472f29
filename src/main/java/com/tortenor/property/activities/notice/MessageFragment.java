/*
 * Shows the message tab: three category entries, a recent-chats entry and an unread badge on each.
 * Every time the tab resumes, the category badges are read again from CounterStore by type code,
 * and the chat badge from the chat SDK's unread count. Tapping a category opens
 * MessageListActivity for that type and clears both its badge and its stored count. Tapping chats
 * opens RecentMessageActivity and clears nothing here.
 */
package com.tortenor.property.activities.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.easemob.chat.EMChatManager;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.common.CounterStore;

/**
 * The message tab: one entry per message category with its unread badge, and the recent chats.
 * The type codes "1013", "1003" and "1010" are those MessageListActivity and CounterStore use.
 */
public class MessageFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Set in onCreateView and read in onResume and openList, so the view has to exist before
     * either of those runs.
     */
    private TextView systemBadge;
    private TextView repairBadge;
    private TextView circlesBadge;
    private TextView chatBadge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        systemBadge = (TextView) rootView.findViewById(R.id.system_message_badge_tv);
        repairBadge = (TextView) rootView.findViewById(R.id.repair_message_badge_tv);
        circlesBadge = (TextView) rootView.findViewById(R.id.circles_message_badge_tv);
        chatBadge = (TextView) rootView.findViewById(R.id.chat_message_badge_tv);
        // All four entries share this fragment's onClick, which picks the action from the view id.
        rootView.findViewById(R.id.system_message_btn).setOnClickListener(this);
        rootView.findViewById(R.id.build_message_btn).setOnClickListener(this);
        rootView.findViewById(R.id.circles_message_btn).setOnClickListener(this);
        rootView.findViewById(R.id.chat_message_btn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        // Counts are read again on each resume, so the badges catch up after returning from a list
        // or chat screen.
        super.onResume();
        CounterStore counterStore = CounterStore.getInstance();
        showBadge(systemBadge, counterStore.getCount("1013"));
        showBadge(repairBadge, counterStore.getCount("1003"));
        showBadge(circlesBadge, counterStore.getCount("1010"));
        // The chat count comes from EMChatManager and not from CounterStore, so openList has no
        // effect on it.
        showBadge(chatBadge, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /**
     * Shows the badge only for a positive count. For example, 3 shows "3", while 0 or any negative
     * count hides the badge and empties its text.
     */
    private void showBadge(TextView badge, int count) {
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badge.setText(count > 0 ? String.valueOf(count) : "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.system_message_btn:
                openList("1013", R.string.activity_title_system_message, systemBadge);
                break;
            case R.id.build_message_btn:
                openList("1003", R.string.activity_title_repair_message, repairBadge);
                break;
            case R.id.circles_message_btn:
                openList("1010", R.string.activity_title_adjacent_message, circlesBadge);
                break;
            case R.id.chat_message_btn:
                // Unlike the categories, opening chats leaves the chat badge alone; it changes
                // only when onResume reads the SDK's new count.
                startActivity(new Intent(getActivity(), RecentMessageActivity.class));
                break;
            default:
                break;
        }
    }

    /** Opening a category zeroes its badge and its stored count at once. */
    private void openList(String type, int titleResId, TextView badge) {
        // startActivity only queues the launch, so the badge and stored count below are cleared
        // right away, before the list appears.
        startActivity(MessageListActivity.makeIntent(getActivity(), type, getString(titleResId)));
        showBadge(badge, 0);
        CounterStore.getInstance().setCount(type, 0);
    }
}
