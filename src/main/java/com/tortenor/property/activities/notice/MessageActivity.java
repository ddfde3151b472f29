package com.tortenor.property.activities.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CounterStore;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * The message centre has one entry per category, each with an unread badge. The keys "1013",
 * "1003" and "1010" are the same type codes passed to MessageListActivity and stored in
 * CounterStore, so all three places must agree.
 */
public class MessageActivity extends XTActionBarActivity implements View.OnClickListener{
    private static final String TAG = MessageFragment.class.getSimpleName();

    private RelativeLayout systemMessageBtn;
    private RelativeLayout buildMessageBtn;
    private RelativeLayout circlesMessageBtn;
    private RelativeLayout extraMessageBtn;
    private TextView systemBadge;
    private TextView repairBadge;
    private TextView circlesBadge;
    private TextView chatBadge;

    private int systemUnread;
    private int repairUnread;
    private int circlesUnread;
    private int chatUnread;
    private static final int MAX_VISIBLE_COUNT = 16;

    private Context mContext;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新小圆点
     */
    @Override
    public void onResume() {
        MobclickAgent.onEvent(this, "message");

        super.onResume();
        // Counts are read again on every resume, so the badges show counts changed while this
        // screen was hidden.
        refreshBadges();
    }

    /**
     * Zero or a negative count hides the badge and blanks its text. Any positive count is shown as
     * the number itself.
     */
    private void refreshBadges() {
        CounterStore counterStore = CounterStore.getInstance();
        systemUnread = counterStore.getCount("1013");
        repairUnread = counterStore.getCount("1003");
        circlesUnread = counterStore.getCount("1010");
        chatUnread = EMChatManager.getInstance().getUnreadMsgsCount();

        if(systemUnread > 0) {
            systemBadge.setVisibility(View.VISIBLE);
            systemBadge.setText(String.valueOf(systemUnread));

        } else {
            systemBadge.setVisibility(View.GONE);
            systemBadge.setText("");
        }

        if(repairUnread > 0) {
            repairBadge.setVisibility(View.VISIBLE);
            repairBadge.setText(String.valueOf(repairUnread));

        } else {
            repairBadge.setVisibility(View.GONE);
            repairBadge.setText("");
        }

        if(circlesUnread > 0) {
            circlesBadge.setVisibility(View.VISIBLE);
            circlesBadge.setText(String.valueOf(circlesUnread));

        } else {
            circlesBadge.setVisibility(View.GONE);
            circlesBadge.setText("");
        }

        if(chatUnread > 0) {
            chatBadge.setVisibility(View.VISIBLE);
            chatBadge.setText(String.valueOf(chatUnread));
        } else {
            chatBadge.setVisibility(View.GONE);
            chatBadge.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.fragment_message);
        initActionBar();
        initView();
    }

    private void initActionBar(){
        setStatusBarResource(R.color.status_bar_color);
        getXTActionBar().setTitleText("消息");
    }

    private void initView() {
        systemMessageBtn = (RelativeLayout)findViewById(R.id.system_message_btn);
        buildMessageBtn = (RelativeLayout) findViewById(R.id.build_message_btn);
        circlesMessageBtn = (RelativeLayout) findViewById(R.id.circles_message_btn);
        extraMessageBtn = (RelativeLayout) findViewById(R.id.chat_message_btn);

        systemBadge = (TextView) findViewById(R.id.system_message_badge_tv);
        repairBadge = (TextView) findViewById(R.id.repair_message_badge_tv);
        circlesBadge = (TextView) findViewById(R.id.circles_message_badge_tv);
        chatBadge = (TextView) findViewById(R.id.chat_message_badge_tv);

        systemMessageBtn.setOnClickListener(this);
        buildMessageBtn.setOnClickListener(this);
        circlesMessageBtn.setOnClickListener(this);
        extraMessageBtn.setOnClickListener(this);

    }

    /**
     * Opening a category zeroes its badge and stored count at once, before the list has loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.system_message_btn:
                startActivity(MessageListActivity.makeIntent(this, "1013",
                        getString(R.string.activity_title_system_message)));

                systemUnread = 0;
                systemBadge.setVisibility(View.GONE);
                systemBadge.setText("");
                CounterStore.getInstance().setCount("1013", 0);
                break;
            case R.id.build_message_btn:
                startActivity(MessageListActivity.makeIntent(this, "1003",
                        getString(R.string.activity_title_repair_message)));

                repairUnread = 0;
                repairBadge.setVisibility(View.GONE);
                repairBadge.setText("");
                CounterStore.getInstance().setCount("1003", 0);
                break;
            case R.id.circles_message_btn:
                startActivity(MessageListActivity.makeIntent(this, "1010",
                        getString(R.string.activity_title_adjacent_message)));

                circlesUnread = 0;
                circlesBadge.setVisibility(View.GONE);
                circlesBadge.setText("");
                CounterStore.getInstance().setCount("1010", 0);
                break;
            case R.id.chat_message_btn:
                startActivity(new Intent(this, RecentMessageActivity.class));
                break;
            default:
                break;
        }
    }

}
