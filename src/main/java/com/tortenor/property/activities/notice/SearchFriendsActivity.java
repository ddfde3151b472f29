/*
 * Lets the user search other users by nickname and open a found user's profile screen. The button
 * beside the search box toggles between searching and cancelling, based on whether the box holds
 * text. Clicking it with text sends a MessageApi request behind a progress dialog. On success
 * showResults replaces the list adapter with the new results; on failure the error is shown. A
 * centered empty view is attached to the list's parent so it appears whenever the list has no
 * rows.
 */
package com.tortenor.property.activities.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.adapters.FriendSearchAdapter;
import com.tortenor.property.api.message.MessageApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.FriendSearchResponse;
import com.tortenor.property.entities.FriendSearchResponse.FriendEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.SearchUserListEntity;
import com.tortenor.property.views.ClearEditText;

import java.util.List;

public class SearchFriendsActivity extends XTActionBarActivity implements AdapterView.OnItemClickListener, Reloadable {
    private static final String TAG = RecentMessageActivity.class.getSimpleName();
    private InputMethodManager inputMethodManager;
    private ClearEditText mSearchEditText;
    private TextView mSearchTextView;
    private ListView mListView;
    private MessageApi searchApi;
    private FriendSearchAdapter mAdapter;
    private UserInfoEntity userInfoEntity;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the conflict flag set, setup is skipped entirely, so no views, listeners or current
        // user are prepared.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        setXTContentView(R.layout.activity_search_friend);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initActionBar();
        initView();
        // The current user is read after the views are built; onItemClick relies on it to
        // recognise the user's own entry.
        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showResults(List<FriendEntity> list, String key) {

        // Each search builds a new adapter, so earlier results are fully replaced rather than
        // appended.
        mAdapter = new FriendSearchAdapter(this, R.layout.search_friend_item, list, key);

        mListView.setAdapter(mAdapter);
    }


    private void initActionBar() {
        hideXTActionBar();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.attention_listView);
        View emptyView = View.inflate(this, com.ralmenix.lxj.R.layout.empty_view, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The empty view is wrapped in a centered RelativeLayout and added to the list's parent,
        // because setEmptyView only toggles visibility and the view must already sit in the
        // layout.
        RelativeLayout rl = new RelativeLayout(this);
        rl.setLayoutParams(params);
        rl.addView(emptyView);
        ((ViewGroup) mListView.getParent()).addView(rl);
        mListView.setEmptyView(rl);
        mListView.setOnItemClickListener(this);

        mSearchEditText = (ClearEditText) findViewById(R.id.attention_search_edit);
        mSearchTextView = (TextView) findViewById(R.id.search_friend_tv);

        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = mSearchEditText.getText().toString();
                if (key != null && !TextUtils.isEmpty(key)) {
                    searchFriends(key);
                }
                // An empty box means the button reads as cancel, so the keyboard is hidden before
                // the screen closes.
                if (key.length() <= 0) {
                    hideSoftKeyboard();
                    finish();
                }
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label tracks the box: an empty box gives the cancel text and any text
                // gives the search text, matching what onClick does.
                if (s.length() <= 0) {
                    mSearchTextView.setText("取消");
                } else {
                    mSearchTextView.setText("搜索");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 隐藏软键盘
     */

    void hideSoftKeyboard() {
        // The keyboard is dismissed only when the window's soft-input mode is not already the
        // hidden state.
        if (this.getWindow().getAttributes().softInputMode !=
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void searchFriends(final String key) {
        showProgressDialog("查询中...");
        // The API object is created lazily on the first search and reused afterwards.
        if (searchApi == null) {
            searchApi = new MessageApi();
        }

        SearchUserListEntity entity = new SearchUserListEntity();
        entity.setNickname(key);

        this.performRequest(searchApi.searchUsers(this, entity,
            new Response.Listener<FriendSearchResponse>() {

                @Override
                public void onResponse(FriendSearchResponse response) {

                    removeProgressDialog();

                    // The dialog is removed before the null check, so a null response still clears
                    // it but leaves the old results shown.
                    if (response != null) {
                        showResults(response.getList(), key);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    SearchFriendsActivity.this.removeProgressDialog();
                    SearchFriendsActivity.this.showErrorMsg(error);
                }
            }));
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendEntity entity = (FriendEntity) parent.getItemAtPosition(position);
        // Entries whose phone equals the current user's phone are ignored, so the user cannot open
        // their own profile from the results.
        if (!userInfoEntity.getPhone().equals(entity.getPhone())) {
            Intent intent = new Intent(SearchFriendsActivity.this, CircleUserCenterActivity.class);
            intent.putExtra("extra.uid", entity.getUserid());
            intent.putExtra("extra.nickname", entity.getNickname());
            startActivity(intent);
        }
    }
}
