/*
 * Walks the signed-in app through the prizes list, the member card, the feedback chat, settings
 * and the cache. Each result is checked on screen and in the state behind it: the shared
 * StubServer store, UserPreferences, EMChatManager conversations, Robolectric shadows of images
 * and web views, and files in the cache directory. Screens that load from the server are awaited
 * by their text before the asserts.
 */
package com.tortenor.property.screens;

import android.webkit.WebView;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.activities.easemob.ChatActivity;
import com.tortenor.property.activities.mine.LotteryListActivity;
import com.tortenor.property.activities.mine.MyCardActivity;
import com.tortenor.property.activities.mine.SettingsActivity;
import com.tortenor.property.common.UserPreferences;
import com.tortenor.property.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More of the mine screens: prizes won, the member card, feedback to the help-man, about. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineMoreTest {

    @Test
    public void thePrizesListShowsTheUsersDraws() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "Prizes");
        // The wait needs both the row count and the last text, so the list is fully filled before
        // it is read.
        d.await(() -> d.screen().contains("[Lucky_list] list of 3 rows") && d.screen().contains("Won a bottle of oil"));
        assertEquals(LotteryListActivity.class, d.current().getClass());
        String prizes = d.screen();
        assertTrue(prizes, prizes.contains("[Lucky_list] list of 3 rows"));
        assertTrue(prizes, prizes.contains("Spring fair draw"));
        assertTrue(prizes, prizes.contains("Won a bottle of oil"));
    }

    @Test
    public void theMemberCardShowsTheUsersCardAndBenefitsPage() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        ScreensSession.openModule(d, "My card");
        d.await(() -> d.screen().contains("[id_card_number] NO.8800100001"));
        assertEquals(MyCardActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[id_card_number] NO.8800100001"));
        // Card type 1 is the gold card.
        ImageView card = (ImageView) d.find("id_card_image");
        // The shadow reports which drawable resource built the image, here the gold card's front.
        assertEquals(com.tortenor.property.R.drawable.card_gold_front, shadowOf(card.getDrawable()).getCreatedFromResId());
        String page = shadowOf((WebView) d.find("content_web")).getLastLoadedUrl();
        // The benefits page carries the signed-in user's community id 11 and user id 1001.
        assertTrue(page, page.endsWith("/memberinterest.html?communityid=11&userid=1001"));
    }

    @Test
    public void feedbackGoesToTheUsersHelpManInAChat() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的").click("mine_setting_tv").click("feedback_btn").click("feedback_chat_btn");
        assertEquals(ChatActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("星辰客服"));
        d.type("et_sendmessage", "The lift is noisy").click("btn_send");
        assertTrue(d.screen(), d.screen().contains("[chat_listView] list of 1 rows"));
        // The seeded user's help-man is 9001.
        TextMessageBody sent = (TextMessageBody) EMChatManager.getInstance().getConversation("9001").getLastMessage().getBody();
        assertEquals("The lift is noisy", sent.getMessage());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensTheAgreement() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        d.click("我的").click("mine_setting_tv");
        assertEquals(SettingsActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("[version_code]  v1.0.1"));
        // Push messages are on until switched off; the server keeps the choice.
        StubServer.Store store = StubServer.startShared().store;
        // The click changes the server's users row, so the wait reads ispush until it becomes N.
        // The local preference must then be off as well.
        d.click("push_setting_checkbox").await(() -> "N".equals(store.find("users", "uid", "1001").get("ispush").getAsString()));
        assertFalse(UserPreferences.getInstance(d.current(), "1001").isReceiveMessage());
        assertEquals("N", StubServer.startShared().store.find("users", "uid", "1001").get("ispush").getAsString());
        // The stand-in's newest Android version is the app's own.
        d.click("check_version_btn").await(() -> "当前已是最新版本".equals(d.lastToast()));
        assertEquals("当前已是最新版本", d.lastToast());
        d.click("service_agreement_tv");
        assertEquals(WebViewActivity.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("服务协议"));
    }

    @Test
    public void clearingTheCacheShowsItsSizeThenEmptiesIt() throws Exception {
        AppDriver d = ScreensSession.signedIn();
        File cached = new File(d.current().getCacheDir(), "pictures.bin");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength gives the file 3 × 1024 × 1024 = 3,145,728 bytes, which settings shows as
            // 3 MB.
            file.setLength(3L * 1024 * 1024);
        }
        d.click("我的").click("mine_setting_tv").await(() -> d.screen().contains("[cache_size_tv] 3 MB"));
        assertTrue(d.screen(), d.screen().contains("[cache_size_tv] 3 MB"));
        // Clearing asks for confirmation first, so 确定 is clicked. The wait needs both the success
        // toast and the size at 0 MB.
        d.click("clear_cache_btn").click("确定").await(() -> "清除成功！".equals(d.lastToast()) && d.screen().contains("[cache_size_tv] 0 MB"));
        assertEquals("清除成功！", d.lastToast());
        assertTrue(d.screen(), d.screen().contains("[cache_size_tv] 0 MB"));
        // The file itself is deleted, not only the shown size.
        assertFalse(cached.exists());
    }
}
