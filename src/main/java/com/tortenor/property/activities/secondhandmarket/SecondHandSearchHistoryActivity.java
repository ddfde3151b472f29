/*
 * Shows past search keywords stored in `AppPrefs` as a grid, and lets the user type a keyword or
 * tap an old one to open `SecondHandSearchActivity`. The `list` field is the shared state:
 * `onCreate` loads it, `saveKeyword` reorders, grows and persists it, `clearHistory` nulls it, and
 * `initView` and `onRestart` push it into the adapter. `onCreate` must bind views and load `list`
 * before `initView`, which needs both, and `initView` must create the adapter before
 * `bindListener` uses it.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.SearchHistoryAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.views.ClearEditText;
import com.github.library.listener.OnSimpleItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SecondHandSearchHistoryActivity extends XTActionBarActivity implements View.OnClickListener, Reloadable {

    private static final String TAG = SecondHandSearchHistoryActivity.class.getSimpleName();
    private SearchHistoryAdapter searchHistoryAdapter;
    @Bind(R.id.delete_iv)
    ImageView deleteIv;
    private String areaId;
    @Override
    public String setTag() {
        return TAG;
    }
    private InputMethodManager inputMethodManager;
    @Bind(R.id.goback_iv)
    ImageView gobackIv;
    @Bind(R.id.attention_search_edit)
    ClearEditText mSearchEditText;
    @Bind(R.id.search_friend_tv)
    TextView mSearchTextView;
    @Bind(R.id.attention_search_bar)
    RelativeLayout attentionSearchBar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the saved state carries `isConflict` set to true, nothing is set up: no layout, no
        // bound views, no adapter, and `list` stays null.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("isConflict", false)) {
            setXTContentView(R.layout.activity_second_hand_search_history);
            ButterKnife.bind(this);
            inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            AppPrefs prefs = AppPrefs.getInstance(this);
            // Kept before `getSearchHistory` on the same prefs instance, so the history is read
            // after this call.
            prefs.openGlobalPreference();
            list = prefs.getSearchHistory();
            initActionBar();
            initView();
            bindListener();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (list != null) {
            searchHistoryAdapter.setNewData(list);
        }
    }

    private void initActionBar() {
        hideXTActionBar();
    }

    private void initView() {
        CommunityToken community = RedSunApplication.getInstance().getCurrentCommunity();
        // `areaId` becomes "-1" only when the current community's avatar URL equals "N". Otherwise
        // it stays null, and the extras sent below carry null.
        if (community != null && community.getAvatarUrl().equals("N")) {
            areaId = "-1";
        }
        // Four columns, filled vertically, so each keyword chip takes one of four slots per row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts with an empty list, and the stored history is handed over on the next
        // line.
        searchHistoryAdapter = new SearchHistoryAdapter(new ArrayList<String>());
        recyclerView.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setNewData(list);

    }

    private void bindListener() {
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                String keyword = searchHistoryAdapter.getItem(position);
                mSearchEditText.setText(keyword);
                // Puts the caret after the last character of the filled-in keyword.
                mSearchEditText.setSelection(keyword.length());
                // Saved before the search screen starts, so the tapped keyword moves to the front
                // of the history.
                saveKeyword(keyword);
                Intent intent = new Intent(SecondHandSearchHistoryActivity.this, SecondHandSearchActivity.class);
                intent.putExtra("extra_key_word", keyword);
                intent.putExtra("extra_area_id",areaId);
                startActivity(intent);
            }
        });
        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索
                final String keyword = mSearchEditText.getText().toString();
                // An empty field makes this button close the screen after hiding the keyboard,
                // which matches the label set by the text watcher.
                if (keyword.length() <= 0) {
                    hideSoftKeyboard();
                    finish();
                    return;
                }
                saveKeyword(keyword);
                Intent intent = new Intent(SecondHandSearchHistoryActivity.this, SecondHandSearchActivity.class);
                // Only the keyword is sent here. Unlike the grid tap, no area id is added.
                intent.putExtra("extra_key_word", keyword);
                startActivity(intent);
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the button label between 取消 for an empty field and 搜索 for any text. The
                // click handler above uses the same length test to choose between closing and
                // searching.
                if (s.length() <= 0) {
                    mSearchTextView.setText("取消");
                } else {
                    mSearchTextView.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both views go to the activity's own `onClick`, which tells them apart by view id.
        deleteIv.setOnClickListener(this);
        gobackIv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void hideSoftKeyboard() {
        // Skips the hide call when the window's soft input mode is exactly
        // `SOFT_INPUT_STATE_HIDDEN`. `HIDE_NOT_ALWAYS` leaves the keyboard up if it was opened
        // explicitly.
        if (SecondHandSearchHistoryActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.goback_iv:
                finish();
                break;
            case R.id.delete_iv:
                clearHistory();
                break;
        }
    }

    /**
     * Without a list, a new one holding just the keyword is created and stored. With a non-empty
     * list, a known keyword moves to index 0 and a new one goes to the end. For example, ["a","b"]
     * with "b" gives ["b","a"], and then "c" gives ["b","a","c"]. An empty, non-null list is left
     * unchanged and nothing is stored.
     */
    private void saveKeyword(String keyword) {
        if (list == null) {
            list = new ArrayList<>();
            list.add(keyword);
            AppPrefs prefs = AppPrefs.getInstance(this);
            prefs.saveSearchHistory(list);
        } else if (list.size() > 0) {
            if (list.contains(keyword)) {
                list.remove(keyword);
                list.add(0, keyword);
            } else {
                list.add(keyword);
            }
            AppPrefs prefs = AppPrefs.getInstance(this);
            prefs.saveSearchHistory(list);
        }
    }

    /**
     * Clears the stored history by saving null, and empties the in-memory list and the grid.
     */
    private void clearHistory() {
        AppPrefs prefs = AppPrefs.getInstance(this);
        prefs.saveSearchHistory(null);
        // With `list` null, the next `saveKeyword` starts a fresh one-item history.
        list = null;
        searchHistoryAdapter.setNewData(new ArrayList<String>());
    }

    private void addEmptyView() {
        final View emptyView = getLayoutInflater().inflate(com.ralmenix.lxj.R.layout.empty_view, null);

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        searchHistoryAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
