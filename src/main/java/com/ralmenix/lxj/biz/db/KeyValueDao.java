/*
 * String key/value store on the key_value table. Writes use the writable database and reads use
 * the read-only one, both supplied by AbstractDao. Lookups, updates and deletes all match on the
 * key column with a bound argument.
 */
package com.ralmenix.lxj.biz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class KeyValueDao extends AbstractDao{
	public static final String TABLE_NAME = "key_value";
	private static KeyValueDao instance;
	private static Object lock = new Object();

	private KeyValueDao(Context context){
		super(context);
	}

	/**
	 * Double-checked creation under lock; the context of the first caller that creates the
	 * instance is the one kept.
	 */
	public static KeyValueDao getInstance(Context context){
		if(instance == null){

			synchronized(lock){
				if(instance == null){
					instance = new KeyValueDao(context);
				}
			}
		}
		return instance;
	}

	public boolean addKey(String key, String value){
		ContentValues values = composeValues(key, value);
		return database.insert(TABLE_NAME, null, values) != -1;
	}

	public boolean updateKey(String key, String value){
		ContentValues values = composeValues(key, value);
		// Returns true only when exactly one row changed, so both a missing key and a key stored
		// twice give false.
		return database.update(TABLE_NAME, values, "key=?", new String[]{String.valueOf(key)}) == 1;
	}

	public boolean deleteKey(String key){
		// String.valueOf turns a null key into the text "null", which is then matched like any
		// other key.
		return database.delete(TABLE_NAME, "key=?", new String[]{String.valueOf(key)}) == 1;
	}

	public String getValue(String key){
		String result = null;

		Cursor c = databaseRO.query(TABLE_NAME,
				new String[]{
						"value"
				},
				"key=?",
				new String[]{String.valueOf(key)},
				null, null, null
		);
		// The result stays null unless exactly one row matches the key.
		if(c.getCount() == 1){
			c.moveToFirst();
			result = c.getString(0);
			c.close();
		}else{
			c.close();
		}
		return result;
	}

	public boolean containsKey(String key){
		Cursor c = databaseRO.query(TABLE_NAME,
				new String[]{
						"value"
				},
				"key=?",
				new String[]{String.valueOf(key)},
				null, null, null
		);
		boolean result = c.getCount() == 1;
		c.close();
		return result;
	}

	public String[][] getAll(){
		Cursor c = databaseRO.query(TABLE_NAME,
				new String[]{
						"key",
						"value"
				},
				null,
				null,
				null, null, null
		);
		int rows = c.getCount();
		// With no rows, moveToFirst fails and the loop does not run, giving a 0-by-2 array.
		c.moveToFirst();
		String[][] result = new String[rows][2];
		for(int i = 0; i < rows; i++){
			result[i][0] = c.getString(0);
			result[i][1] = c.getString(1);
			c.moveToNext();
		}
		c.close();
		return result;
	}

	private ContentValues composeValues(String key, String value){
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		return values;
	}

}
