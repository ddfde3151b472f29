/*
 * Builds its layout in code: a multiple-choice list that fills the space above an OK button.
 * Contacts are loaded once from UserDao into the contacts list, and row i of the list is always
 * contacts.get(i); both the presetting and the collecting of check marks rely on that. The
 * incoming comma-joined usernames set the first check marks. OK packs the checked contacts into a
 * Parcelable array, returns it and finishes.
 */
package com.tortenor.property.activities.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.database.UserDao;
import com.tortenor.property.entities.EaseMobUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the chat contacts a circle post mentions. The names already mentioned come in checked;
 * "OK" answers the checked contacts under "result_pick_contacts".
 */
public class PickContactsActivity extends XTActionBarActivity {

    private static final String EXTRA_PICKED_NAMES = "picked_names";
    public static final String RESULT_PICK_CONTACTS = "result_pick_contacts";
    public static final String TAG = "PickContactsActivity";

    private final List<EaseMobUser> contacts = new ArrayList<>();
    private ListView listView;

    /** names: the usernames already mentioned, joined by commas ("" for none). */
    public static Intent makeIntent(Context context, String names) {
        Intent intent = new Intent(context, PickContactsActivity.class);
        intent.putExtra(EXTRA_PICKED_NAMES, names);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // With a height of 0 and a weight of 1, the list takes all the height the button leaves.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Row order is the order of the map's values, not a sort by name.
        contacts.addAll(new UserDao(this).getContactList().values());
        List<String> labels = new ArrayList<>();
        for (EaseMobUser user : contacts) {
            // A contact without a nickname is listed by username.
            labels.add(TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        String names = getIntent().getStringExtra(EXTRA_PICKED_NAMES);
        // A null or empty extra checks nothing. Matching is by exact username, so "a, b" checks
        // "a" but not "b", whose piece is " b" with a leading space.
        List<String> picked = TextUtils.isEmpty(names) ? new ArrayList<String>() : Arrays.asList(names.split(","));
        for (int i = 0; i < contacts.size(); i++) {
            // Every row is set explicitly, to true or false.
            listView.setItemChecked(i, picked.contains(contacts.get(i).getUsername()));
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Parcelable> result = new ArrayList<>();
                // Positions never checked read as false here.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < contacts.size(); i++) {
                    if (checked.get(i)) {
                        result.add(contacts.get(i));
                    }
                }
                Intent data = new Intent();
                // The array is typed Parcelable[], so the caller reads it back with
                // getParcelableArrayExtra.
                data.putExtra(RESULT_PICK_CONTACTS, result.toArray(new Parcelable[result.size()]));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public String setTag() {
        return TAG;
    }
}
