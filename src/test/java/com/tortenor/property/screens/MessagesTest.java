/*
 * Drives the signed-in app through the message tab, the notice lists, recent chats and the follow
 * screens, reading the AppDriver's screen dump, where each entry reads as "[view id] text". A
 * badge counts as cleared once its id no longer appears in the dump. Server answers come in later,
 * so each step waits with await on the text it needs before asserting. receiveText injects chat
 * messages straight into the EMChatManager singleton. follows rewrites user 1001's follow rows in
 * the shared StubServer store.
 */
package com.tortenor.property.screens;

import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.tortenor.property.activities.circle.CircleDetailActivityV2;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.activities.mine.AttentionActivity;
import com.tortenor.property.activities.notice.MessageListActivity;
import com.tortenor.property.activities.notice.RecentMessageActivity;
import com.tortenor.property.activities.notice.SearchFriendsActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message tab's unread counts, a notice list, finding neighbours and following. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {

    @Test
    public void openingACategoryListsItsNoticesAndClearsItsBadge() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        // The badges fill in only after the server answers, so the wait covers both counts: two
        // system notices and one repair notice.
        d.click("消息").await(() -> d.screen().contains("[system_message_badge_tv] 2") && d.screen().contains("[repair_message_badge_tv] 1"));
        String tab = d.screen();
        assertTrue(tab, tab.contains("[system_message_badge_tv] 2"));
        assertTrue(tab, tab.contains("[repair_message_badge_tv] 1"));

        d.click("system_message_btn").await(() -> d.screen().contains("Welcome to Green Garden"));
        assertEquals(MessageListActivity.class, d.current().getClass());
        String list = d.screen();
        assertTrue(list, list.contains("System update tonight"));
        assertTrue(list, list.contains("Welcome to Green Garden"));
        // Only the system category is listed; the repair notice belongs to the other badge.
        assertFalse(list, list.contains("Repair accepted"));
        // A notice without a target stays on the list.
        d.row("message_list", 0);
        assertEquals(MessageListActivity.class, d.current().getClass());

        // Opening the system list clears its badge, while the unopened repair badge still counts
        // 1; the wait checks both before the asserts.
        d.back().await(() -> !d.screen().contains("system_message_badge_tv") && d.screen().contains("[repair_message_badge_tv] 1"));
        tab = d.screen();
        assertFalse(tab, tab.contains("system_message_badge_tv"));
        assertTrue(tab, tab.contains("[repair_message_badge_tv] 1"));
    }

    @Test
    public void aNoticeWithATargetOpensIt() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("消息").click("circles_message_btn").await(() -> d.screen().contains("Wang Fang commented on your post."));
        assertTrue(d.screen(), d.screen().contains("Wang Fang commented on your post."));
        // This notice names a post, so tapping row 0 opens CircleDetailActivityV2 on it instead of
        // staying on the list.
        d.row("message_list", 0).await(() -> d.screen().contains("The plum trees by gate 2 are in bloom."));
        assertEquals(CircleDetailActivityV2.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("The plum trees by gate 2 are in bloom."));
    }

    @Test
    public void neighboursAreFoundByNameFollowedAndDropped() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "Find neighbours");
        assertEquals(SearchFriendsActivity.class, d.current().getClass());
        // "li" matches Li Hua and would also match the signed-in user Li Ming, yet he is left out
        // of the results.
        d.type("attention_search_edit", "li").click("search_friend_tv").await(() -> d.screen().contains("Li Hua"));
        String found = d.screen();
        assertTrue(found, found.contains("Li Hua"));
        assertFalse("the user does not find himself", found.contains("Li Ming"));
        // 关注 works once the neighbour's page has its answer (its counts show)
        d.row("attention_listView", 0).await(() -> d.screen().contains("[user_dynamic_tv] 发帖"));
        d.click("attention_add").await(() -> d.screen().contains("[attention_add] 已关注"));
        assertTrue(d.screen(), d.screen().contains("[attention_add] 已关注"));

        d.back().back().back();
        ScreensSession.openModule(d, "Following");
        // Wang Fang is followed in the seeded data and Li Hua was just added, so both are listed.
        d.await(() -> d.screen().contains("Wang Fang") && d.screen().contains("Li Hua"));
        assertEquals(AttentionActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("Wang Fang"));
        assertTrue(d.screen(), d.screen().contains("Li Hua"));
        d.click("attention_action_tv").await(() -> !d.screen().contains("Wang Fang"));
        assertFalse(d.screen(), d.screen().contains("Wang Fang"));
    }

    @Test
    public void aChatMessageReceivedIsListedInRecentChatsOpensTheChatAndIsDeleted() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        // Wang Fang writes through the chat service's stand-in.
        receiveText("1002", "Wang Fang", "See you at the garden day");

        // The chat badge counts the one message received just above.
        d.click("消息");
        assertTrue(d.screen(), d.screen().contains("[chat_message_badge_tv] 1"));
        d.click("chat_message_btn");
        assertEquals(RecentMessageActivity.class, d.current().getClass());
        String chats = d.screen();
        assertTrue(chats, chats.contains("Wang Fang"));
        assertTrue(chats, chats.contains("See you at the garden day"));
        d.row("recentMsg_listView", 0);
        assertEquals(ChatActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("See you at the garden day"));

        // A long press on the chat offers to delete it.
        d.back();
        ((ListView) d.find("recentMsg_listView")).getChildAt(0).performLongClick();
        // settle lets the long press's dialog appear before its 删除会话 (delete conversation) entry
        // is clicked.
        d.settle();
        d.click("删除会话");
        // Deleting the only conversation leaves the recent list with no rows.
        assertTrue(d.screen(), d.screen().contains("[recentMsg_listView] list of 0 rows"));
    }

    @Test
    public void aChatMessageArrivingOnTheMainScreenCountsOnTheMessagesTab() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        // The bottom tab xt_button_4 shows unread chats plus the 2 system and 1 repair notices, so
        // with 0 unread chats it reads 3, and 4 after one more message.
        int unread = EMChatManager.getInstance().getUnreadMsgsCount() + 3; // the chats' and the server's 2 + 1 notices
        d.await(() -> d.screen().contains("[xt_button_4] " + unread));
        // Storing the message alone does not change the tab; the count moves only once the
        // broadcast below reaches the app.
        EMMessage message = receiveText("1003", "Li Hua", "Parcel at the gate");
        // the chat service tells the app as its SDK does: an ordered broadcast naming sender and message
        d.current().sendOrderedBroadcast(new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction())
                .putExtra("from", "1003").putExtra("msgid", message.getMsgId()), null);
        d.await(() -> d.screen().contains("[xt_button_4] " + (unread + 1)));
        assertTrue(d.screen(), d.screen().contains("[xt_button_4] " + (unread + 1)));
    }

    @Test
    public void theFollowingSearchWidensAndAPersonDroppedWhileSearchingLeavesTheOthers() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        // The store is shared, so follows makes 1001 follow both 1002 and 1003 here. The finally
        // block puts back the single follow of 1002 that the other Following checks start from,
        // even when an assert fails.
        StubServer.Store store = StubServer.startShared().store;
        follows(store, "1002", "1003");
        try {
            ScreensSession.openModule(d, "Following");
            d.await(() -> d.screen().contains("Wang Fang") && d.screen().contains("Li Hua"));
            d.type("attention_search_edit", "Wang").await(() -> !d.screen().contains("Li Hua"));
            // "a" is in both names
            d.type("attention_search_edit", "a").await(() -> d.screen().contains("Li Hua"));
            assertTrue(d.screen(), d.screen().contains("Wang Fang") && d.screen().contains("Li Hua"));
            // Narrowed to Wang Fang, the only action button on screen is his, so the click drops
            // him and not Li Hua.
            d.type("attention_search_edit", "Wang").await(() -> !d.screen().contains("Li Hua"));
            d.click("attention_action_tv").await(() -> !d.screen().contains("Wang Fang"));
            // An empty search shows the whole list again: Li Hua stays, Wang Fang is gone.
            d.type("attention_search_edit", "").await(() -> d.screen().contains("Li Hua"));
            assertTrue(d.screen(), d.screen().contains("Li Hua") && !d.screen().contains("Wang Fang"));
        } finally {
            follows(store, "1002");
        }
    }

    /** The seeded user Li Ming (1001) follows just these users. */
    private static void follows(StubServer.Store store, String... uids) {
        // Every follow row of 1001 is removed first, so the given uids become exactly the set he
        // follows; passing none leaves him following nobody.
        for (JsonObject f : store.findAll("follows", "UID", "1001")) store.remove("follows", f);
        for (String uid : uids) {
            JsonObject f = new JsonObject();
            f.addProperty("UID", "1001");
            f.addProperty("userid", uid);
            store.add("follows", f);
        }
    }

    /**
     * Builds a received text message with the sender, a nickname and an empty photo attribute, and
     * hands it to receiveMessage so it lands in that sender's conversation. The message is
     * returned so its id can go into a broadcast.
     */
    private static EMMessage receiveText(String from, String nickname, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setAttribute("nickname", nickname);
        message.setAttribute("photo", "");
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().receiveMessage(message);
        return message;
    }
}
