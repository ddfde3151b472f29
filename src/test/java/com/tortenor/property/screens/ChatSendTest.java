/*
 * Signs in, delivers a received text message from user 1003 through EMChatManager, then walks from
 * Recent chats into that chat and back. It checks the row counts and texts in the screen dump at
 * each step.
 */
package com.tortenor.property.screens;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.activities.notice.RecentMessageActivity;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Answering a chat from Recent chats; the text sent is listed in the chat and in Recent chats. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatSendTest {

    @Test
    public void aTextSentIsListedInTheChatAndInRecentChatsAndAnEmptyOneIsNotSent() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        // Li Hua writes through the chat service's stand-in.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("1003");
        message.setAttribute("nickname", "Li Hua");
        message.setAttribute("photo", "");
        message.addBody(new TextMessageBody("Is the east gate fixed?"));
        // The message must arrive before Messages is opened, so that Recent chats lists its
        // conversation at row 0.
        EMChatManager.getInstance().receiveMessage(message);

        d.click("消息").click("chat_message_btn");
        assertEquals(RecentMessageActivity.class, d.current().getClass());
        // Tapping the conversation opens the chat with the received message as its only row.
        d.row("recentMsg_listView", 0);
        assertEquals(ChatActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[chat_listView] list of 1 rows"));

        // With the field empty, sending adds no row.
        d.click("btn_send");
        assertTrue("an empty text is not sent", d.screen().contains("[chat_listView] list of 1 rows"));

        // A typed text is sent and becomes the chat's second row, after the received one.
        d.type("et_sendmessage", "Yes, since Monday").click("btn_send");
        String chat = d.screen();
        assertTrue(chat, chat.contains("[chat_listView] list of 2 rows"));
        assertTrue(chat, chat.contains("Is the east gate fixed?"));
        assertTrue(chat, chat.contains("Yes, since Monday"));
        // After sending, the field no longer holds the sent text.
        assertFalse("the field is cleared: " + chat, chat.contains("[et_sendmessage] Yes"));

        // Back on Recent chats, the conversation shows the sender's nickname and the latest text.
        d.back();
        assertEquals(RecentMessageActivity.class, d.current().getClass());
        String chats = d.screen();
        assertTrue(chats, chats.contains("Li Hua"));
        assertTrue(chats, chats.contains("Yes, since Monday"));
        // The conversation shows only its latest message, so the earlier received text is no
        // longer listed.
        assertFalse(chats, chats.contains("Is the east gate fixed?"));
    }
}
