/*
 * Shows the chat conversations that hold at least one message, newest first, and reloads them
 * after a chat screen returns and on each NewMessageEvent. loadConversations builds one
 * EaseMobUser per conversation from the profile attributes on its last message, and
 * sortConversations orders that list by last-message time. initView fills the list once at
 * creation, and refreshRecent later clears and refills the same adapter, creating it first if the
 * initial list was empty. Deleting through the context menu removes the conversation from the chat
 * manager and then the row from the adapter.
 */
package com.tortenor.property.activities.notice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.adapters.ConversationAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.events.NewMessageEvent;
import com.tortenor.property.entities.EaseMobUser;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Lists chat conversations that have at least one message, newest first, and reloads them on
 * return from a chat and on each NewMessageEvent.
 */
public class RecentMessageActivity extends XTActionBarActivity {
    private static final String TAG = RecentMessageActivity.class.getSimpleName();
    /**
     * Request code used to recognise a return from ChatActivity in onActivityResult.
     */
    private static final int REQUEST_CODE_CHAT = 1;

    private ListView listView;
    private ConversationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the saved state carries the conflict flag, creation stops here, so EventBus is not
        // registered and no view or adapter is set up.
        super.onCreate(savedInstanceState);

        //for Conflict
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;

        //register EventBus
        EventBus.getDefault().register(this);

        //set layout
        setXTContentView(R.layout.activity_recent_message);

        initActionBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate and stops onEventMainThread
        // from being called after this screen is gone.
        EventBus.getDefault().unregister(this);
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_recent_message);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.recentMsg_listView);
        List<EaseMobUser> users = loadConversations();
        // With no conversations the adapter stays null and the empty view is shown; refreshRecent
        // creates the adapter later if messages arrive.
        if (users != null && users.size() > 0) {
            adapter = new ConversationAdapter(this, 1, users);
            listView.setAdapter(adapter);
        } else {
            onShowEmptyView(null);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one onto the adapter's users, so the position picks the user
                // whose username, nick and avatar open the chat.
                EaseMobUser user = adapter.getItem(position);
                Intent intent = ChatActivity.makeSingleChatIntent(RecentMessageActivity.this,
                    user.getUsername(), user.getNick(), user.getAvatar());
                // A result is requested so that onActivityResult can reload the list when the chat
                // screen closes.
                startActivityForResult(intent, REQUEST_CODE_CHAT);
            }
        });

        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_conversation) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // The menu info position indexes into the same adapter the list is showing.
            EaseMobUser tobeDeleteUser = adapter.getItem(menuInfo.position);
            EMChatManager.getInstance().deleteConversation(tobeDeleteUser.getUsername(), false);
            // The row is removed from the adapter after the conversation is deleted, so the list
            // matches the chat manager's data.
            adapter.remove(tobeDeleteUser);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHAT:
                // Any return from the chat screen reloads the list, whatever the result code,
                // because messages may have been sent or read.
                refreshRecent();
                break;
            default:
                break;
        }
    }

    /**
     * Called on the main thread for each posted NewMessageEvent while this activity is registered.
     */
    public void onEventMainThread(NewMessageEvent event) {
        refreshRecent();
    }

    public void refreshRecent() {
        Log.d(TAG, "refreshRecent");
        // runOnUiThread makes the adapter changes run on the UI thread even when this is called
        // from elsewhere.
        runOnUiThread(new Runnable() {
            public void run() {
                // onLoadingComplete is called before the list is refilled.
                onLoadingComplete();
                if (adapter == null) {
                    // This covers the case where initView found no conversations and left the
                    // adapter null.
                    adapter = new ConversationAdapter(RecentMessageActivity.this, 1, new ArrayList<EaseMobUser>());
                    listView.setAdapter(adapter);
                }
                // Clearing before addAll rebuilds the whole list from the chat manager, so deleted
                // or reordered conversations are reflected.
                adapter.clear();
                adapter.addAll(loadConversations());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private List<EaseMobUser> loadConversations() {
        List<EaseMobUser> users = new ArrayList<>();
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        if (conversations != null && conversations.size() > 0) {
            for (Object keyObj : conversations.keySet()) {
                EMConversation conversation = conversations.get(keyObj);
                // Empty conversations are skipped, which also ensures getLastMessage below has a
                // message to return.
                if (conversation != null && conversation.getMsgCount() > 0) {
                    EMMessage lastMessage = conversation.getLastMessage();
                    String photo = "";
                    String nickname;
                    // sent messages carry the receiver's profile, received ones the sender's
                    if (lastMessage.direct == EMMessage.Direct.SEND) {
                        // Defaults are set before the lookup so a missing attribute leaves an
                        // empty string; if the nickname is found but the photo lookup throws, the
                        // nickname is kept and the photo stays empty.
                        nickname = "";
                        try {
                            nickname = lastMessage.getStringAttribute("tnickname");
                            photo = lastMessage.getStringAttribute("tphoto");
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    } else {
                        nickname = "";
                        try {
                            nickname = lastMessage.getStringAttribute("nickname");
                            photo = lastMessage.getStringAttribute("photo");
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                    // The user is keyed by the conversation's user name, which is what the click
                    // and delete handlers use.
                    EaseMobUser user = new EaseMobUser(conversation.getUserName());
                    user.setNick(nickname);
                    user.setAvatar(photo);

                    users.add(user);
                }
            }
            // Sorting runs only when there were conversations; with none, the empty list is
            // returned unsorted.
            sortConversations(users);
        }
        return users;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<EaseMobUser> users) {
        Collections.sort(users, new Comparator<EMContact>() {
            public int compare(EMContact lhs, EMContact rhs) {
                return compareByLastMessage(lhs, rhs);
            }

            public int compareByLastMessage(EMContact lhs, EMContact rhs) {
                EMConversation lc = EMChatManager.getInstance().getConversation(lhs.getUsername());
                EMConversation rc = EMChatManager.getInstance().getConversation(rhs.getUsername());
                // The messages are read crosswise, l from rhs and r from lhs, which reverses the
                // order: if lhs is at 100 and rhs at 200, compare returns 1, so lhs goes after rhs
                // and newer conversations come first.
                EMMessage l = rc.getLastMessage();
                EMMessage r = lc.getLastMessage();
                return l.getMsgTime() == r.getMsgTime() ? 0 : (l.getMsgTime() > r.getMsgTime() ? 1 : -1);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
