package com.tortenor.property.activities.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.easemob.utils.ChatUtils;

/**
 * The single chat with one user: shows who the chat is with and the conversation's last message.
 * While it is open, activityInstance names it, so new messages from this user raise no
 * notification elsewhere.
 */
public class ChatActivity extends XTActionBarActivity {

    public static final String TAG = "ChatActivity";

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_AVATAR = "avatar";

    public static ChatActivity activityInstance;

    /** The id of the voice message playing now (VoicePlayer sets and clears it), or null. */
    public String playMsgId;

    private String toChatUsername;

    public static Intent makeSingleChatIntent(Context context, String userId, String nickname, String avatar) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_AVATAR, avatar);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra(EXTRA_USER_ID);
        getXTActionBar().setTitleText(getIntent().getStringExtra(EXTRA_NICKNAME));
        TextView lastMessage = new TextView(this);
        lastMessage.setGravity(Gravity.CENTER);
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        if (conversation != null && conversation.getLastMessage() != null) {
            lastMessage.setText(ChatUtils.getMessageSummary(conversation.getLastMessage(), this));
        }
        setXTContentView(lastMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
