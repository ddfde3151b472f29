/*
 * Reads the partner's id, nickname and avatar from the intent that makeSingleChatIntent builds,
 * and opens the chat library's conversation for that id. MessageAdapter reads rows straight from
 * that conversation, so the activity keeps no copy of the messages. The send button builds a text
 * message, hands it to the chat manager, then refreshes the list and scrolls to its end. The
 * static activityInstance is set in onCreate and cleared in onDestroy only while it still points
 * to this instance, so an older chat screen closing does not unset a newer one.
 */
package com.tortenor.property.activities.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.easemob.utils.ChatUtils;
import com.tortenor.property.easemob.utils.SmileUtils;
import com.tortenor.property.entities.UserInfoEntity;

/**
 * The single chat with one user: lists the conversation's messages and sends the typed text.
 * A sent message carries the sender's nickname and photo (read by the receiver) and the chat
 * partner's (tnickname, tphoto, read by Recent chats for the sender's own rows).
 * While it is open, activityInstance names it, so new messages from this user raise no
 * notification elsewhere.
 */
public class ChatActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "ChatActivity";

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_NICKNAME = "toUserNickName";
    public static final String EXTRA_AVATAR = "toUserAvatar";

    public static ChatActivity activityInstance;

    /** The id of the voice message playing now (VoicePlayer sets and clears it), or null. */
    public String playMsgId;

    private String toChatUsername;
    private String toChatNickname;
    private String toChatAvatar;
    private EMConversation conversation;
    private ListView listView;
    private EditText messageEdit;
    private MessageAdapter adapter;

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
        toChatNickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        toChatAvatar = getIntent().getStringExtra(EXTRA_AVATAR);
        setXTContentView(R.layout.activity_chat);
        getXTActionBar().setTitleText(toChatNickname);

        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // Opening the chat reads its messages.
        conversation.resetUnreadMsgCount();
        listView = (ListView) findViewById(R.id.chat_listView);
        messageEdit = (EditText) findViewById(R.id.et_sendmessage);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // Opens the list at its last row, the newest message.
        listView.setSelection(adapter.getCount() - 1);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            // The text is taken as typed; only an empty string is held back, so text made only of
            // spaces is still sent.
            sendText(messageEdit.getText().toString());
        }
    }

    /** An empty text is not sent. */
    private void sendText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The sender's nickname and photo are taken from the application's current user at the
        // moment of sending.
        UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.Chat);
        // Addresses the message to the partner's user id.
        message.setReceipt(toChatUsername);
        message.addBody(new TextMessageBody(content));
        // These four attribute keys are read on the receiving side and by Recent chats, so a
        // renamed key must be renamed there too.
        message.setAttribute("nickname", currentUser.getNickname());
        message.setAttribute("photo", currentUser.getHeadphoto());
        message.setAttribute("tnickname", toChatNickname);
        message.setAttribute("tphoto", toChatAvatar);
        EMChatManager.getInstance().sendMessage(message);

        // The adapter reads count and rows from the conversation itself, so this refresh shows
        // whatever the conversation now holds; the list then moves to its last row and the input
        // is cleared.
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
        messageEdit.setText("");
        // Once any message is sent, the result is OK. A chat closed without sending keeps the
        // default result.
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another chat screen may have replaced the reference already. In that case it is left in
        // place.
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

    /** The conversation's messages, oldest first: the sent ones at the right. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count and rows come live from the conversation, so the list follows it after
            // each notifyDataSetChanged.
            return conversation.getMsgCount();
        }

        @Override
        public EMMessage getItem(int position) {
            return conversation.getMessage(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse the recycled view when there is one; each row is a single TextView from
            // the platform layout.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            EMMessage message = getItem(position);
            TextView textView = (TextView) convertView;
            // Sent messages are aligned right and received ones left.
            textView.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
            // The message summary goes through SmileUtils to turn emoticon codes into spans, which
            // is why the buffer type is SPANNABLE.
            textView.setText(SmileUtils.getSmiledText(ChatActivity.this, ChatUtils.getMessageSummary(message, ChatActivity.this)),
                    TextView.BufferType.SPANNABLE);
            return convertView;
        }
    }
}
