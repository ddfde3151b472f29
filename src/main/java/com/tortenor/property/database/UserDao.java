/*
 * Stores chat contacts (username, nick, avatar) in the users table of the shared database and
 * rebuilds them as EaseMobUser objects keyed by username. DatabaseHelper.onCreate creates the
 * table through createTable, with username as primary key, so each contact appears at most once.
 * Writes come in two forms: insert leaves an existing row unchanged, and replace swaps in a new
 * row. Reading also derives each contact's index header letter from its display name using
 * HanziToPinyin.
 */
package com.tortenor.property.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.tortenor.property.common.AppConstants;
import com.tortenor.property.entities.EaseMobUser;
import com.easemob.util.HanziToPinyin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
    public static final String TABLE_NAME = "users";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_NICK = "nick";
    public static final String COLUMN_AVATAR = "avatar";

    private static final String TAG = UserDao.class.getSimpleName();

    public UserDao(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Plain CREATE TABLE without IF NOT EXISTS: it runs from onCreate, when the database file is
     * new, and calling createTable on a database that already has the table would throw.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (" + COLUMN_NICK + " TEXT, " + COLUMN_AVATAR + " TEXT, " + COLUMN_USERNAME + " TEXT PRIMARY KEY);";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    private DatabaseHelper dbHelper;

    /**
     * 保存好友list
     */
    public void saveContactList(List<EaseMobUser> contactList) {
        Log.d(TAG, "EaseMobUserDao" + " saveContactList");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for (EaseMobUser user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_USERNAME, user.getUsername());
                if (!TextUtils.isEmpty(user.getNick())) {
                    values.put(COLUMN_NICK, user.getNick());
                }
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    values.put(COLUMN_AVATAR, user.getAvatar());
                }

                // A username already in the table makes insert fail and return -1, so existing
                // contacts keep their old nick and avatar.
                db.insert(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 保存好友list
     */
    public void replaceContactList(List<EaseMobUser> contactList) {
        Log.d(TAG, "EaseMobUserDao" + " replaceContactList");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            for (EaseMobUser user : contactList) {
                Log.d(TAG, "EaseMobUserDao" + " " + "replaceContactList:" + user);
                ContentValues values = new ContentValues();
                values.put(COLUMN_USERNAME, user.getUsername());
                if (!TextUtils.isEmpty(user.getNick())) {
                    values.put(COLUMN_NICK, user.getNick());
                }
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    values.put(COLUMN_AVATAR, user.getAvatar());
                }
                // replace deletes any row with the same username and inserts this one, so a nick
                // or avatar left out because it was empty becomes null in the stored row.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 获取好友list
     */
    public Map<String, EaseMobUser> getContactList() {
        Log.d(TAG, "EaseMobUserDao" + " getContactList");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, EaseMobUser> contacts = new HashMap<String, EaseMobUser>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                String userName = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
                String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NICK));
                String avatar = cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR));

                EaseMobUser user = new EaseMobUser();
                user.setUsername(userName);
                user.setNick(nick);
                user.setAvatar(avatar);
                // The display name is the nick, or the username when the nick is empty; the header
                // is computed from it.
                if (TextUtils.isEmpty(user.getNick())) {
                    //没有nick，就用username作为nick
                    nick = user.getUsername();
                } else {
                    nick = user.getNick();
                }
                //“新的朋友”和“群聊”条目不设首字母
                if (!userName.equals(AppConstants.ITEM_NEW_FRIENDS) && !userName.equals(AppConstants.ITEM_GROUPS)) {
                    // A name starting with a digit, e.g. "8Room", gets "#". Otherwise the first
                    // pinyin token of the first character gives one upper-case letter, e.g. a
                    // target starting with "w" gives "W". Anything outside a to z after
                    // lowercasing falls back to "#". This needs a non-empty display name.
                    if (Character.isDigit(nick.charAt(0))) {
                        user.setHeader("#");
                    } else {
                        user.setHeader(HanziToPinyin.getInstance().get(nick.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
                        char header = user.getHeader().toLowerCase().charAt(0);
                        if (header < 'a' || header > 'z') {
                            user.setHeader("#");
                        }

                    }
                } else {
                    user.setHeader("");
                }
                // The map is keyed by username, which the primary key already keeps unique, so no
                // row overwrites another here.
                contacts.put(userName, user);
            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * 删除一个联系人
     */
    public void deleteContact(String userName) {
        Log.d(TAG, "EaseMobUserDao" + " " + "deleteContact :" + userName);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_USERNAME + " = ?", new String[]{userName});
        }
    }

    /**
     * 保存一个联系人
     */
    public void saveContact(EaseMobUser user) {
        Log.d(TAG, "EaseMobUserDao" + " saveContact : " + user);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, user.getUsername());
        // Unlike the list methods, this checks only for null, so an empty nick or avatar is stored
        // as an empty string; replace still overwrites a row with the same username.
        if (user.getNick() != null)
            values.put(COLUMN_NICK, user.getNick());
        if (user.getAvatar() != null) {
            values.put(COLUMN_AVATAR, user.getAvatar());
        }
        if (db.isOpen()) {
            db.replace(TABLE_NAME, null, values);
        }
    }

}
