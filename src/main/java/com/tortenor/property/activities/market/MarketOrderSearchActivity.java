/*
 * Runs a search-history screen in one of two modes chosen by the from extra: order search and
 * store product search, each with its own history stored in AppPrefs. onCreate inflates, binds and
 * wires the views, and initView loads that mode's history into a four-column grid adapter. Running
 * a search moves or adds the keyword in the list, saves the list for the mode and opens that
 * mode's result screen. The delete icon clears both the stored history and the list in memory.
 */
package com.tortenor.property.activities.market;

import android.content.Context;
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
import com.tortenor.property.adapters.HistoryAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.views.ClearEditText;
import com.github.library.listener.OnSimpleItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MarketOrderSearchActivity extends XTActionBarActivity implements View.OnClickListener,
        Reloadable {

    @Bind(R.id.goback_iv)
    ImageView gobackIv;
    @Bind(R.id.baobei_tv)
    TextView baobeiTv;
    @Bind(R.id.attention_search_edit)
    ClearEditText mSearchEditText;
    @Bind(R.id.search_friend_tv)
    TextView searchFriendTv;
    @Bind(R.id.attention_search_bar)
    RelativeLayout attentionSearchBar;
    @Bind(R.id.delete_iv)
    ImageView deleteIv;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    public final static String FROM_ORDER = "order";
    public final static String FROM_STORE = "store";
    public final static String EXTRA_STORE_ID = "extra_store_id";


    public final static String EXTRA_FROM = "from";
    private InputMethodManager inputMethodManager;
    private HistoryAdapter searchHistoryAdapter;
    private List<String> list;
    private String fromType;
    private String storeId;
    private static final String TAG = MarketOrderSearchActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup is skipped when the saved state holds isConflict as true, and the views are then
        // left unbound.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("isConflict", false)) {
            setXTContentView(R.layout.activity_market_order_search_history);
            ButterKnife.bind(this);
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            initActionBar();
            initView();
            bindListener();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from a result screen, the adapter is given the list again so that keywords
        // added by search show up.
        if (list != null) {
            searchHistoryAdapter.setNewData(list);
        }
    }

    private void initActionBar() {
        hideXTActionBar();
        setStatusBarResource(R.color.market_theme_color);
    }

    private void initView() {
        fromType = getIntent().getStringExtra(EXTRA_FROM);
        storeId = getIntent().getStringExtra(EXTRA_STORE_ID);
        // Any other from value leaves list null; search then starts a new list but neither saves
        // it nor opens a screen.
        if (FROM_STORE.equals(fromType)) {
            list = AppPrefs.getInstance(this).getOrderSearchHistories();
            mSearchEditText.setHint("请输入商品名称");
        } else if (FROM_ORDER.equals(fromType)) {
            list = AppPrefs.getInstance(this).getOrderSearchHistory();
        }

        baobeiTv.setVisibility(View.GONE);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Starts with an empty list and then receives the mode's history through setNewData.
        searchHistoryAdapter = new HistoryAdapter(new ArrayList<String>());
        recyclerView.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setNewData(list);


    }

    private void bindListener() {
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                // The keyword goes into the field with the cursor at its end before the search
                // runs, so the field shows the searched text.
                String key = searchHistoryAdapter.getItem(position);
                mSearchEditText.setText(key);
                mSearchEditText.setSelection(key.length());
                search(key);
            }
        });
        searchFriendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = mSearchEditText.getText().toString();
                // With an empty field the button acts as close: the keyboard is hidden and the
                // activity finishes.
                if (key.length() <= 0) {
                    hideSoftKeyboard();
                    finish();
                } else {
                    search(key);
                }
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the button label in step with the field, so the label matches the action
                // the click handler will take.
                if (s.length() <= 0) {
                    searchFriendTv.setText("取消");
                } else {
                    searchFriendTv.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        deleteIv.setOnClickListener(this);
        gobackIv.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void hideSoftKeyboard() {
        // Hiding is skipped when the window's soft input mode is already the hidden state.
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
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

    private void search(String key) {
        // Example: with list [a, b], key b gives [b, a] and key c gives [a, b, c]; a repeated
        // keyword moves to the front and a new one goes to the end.
        if (list == null) {
            list = new ArrayList<>();
            list.add(key);
        } else {
            if (list.contains(key)) {
                list.remove(key);
                list.add(0, key);
            } else {
                list.add(key);
            }
        }
        // Each mode saves to its own stored list and opens its own result screen; the store mode
        // also passes storeId.
        if (FROM_ORDER.equals(fromType)) {
            AppPrefs.getInstance(this).saveOrderSearchHistory(list);
            Intent intent = new Intent(this, MarketOrderSearchResultActivity.class);
            intent.putExtra("extra_key_word", key);
            startActivity(intent);
        } else if (FROM_STORE.equals(fromType)) {
            AppPrefs.getInstance(this).saveOrderSearchHistories(list);
            Intent intent = new Intent(this, MarketStoreProdActivity.class);
            intent.putExtra("extra_key_word", key);
            intent.putExtra("extra_store_id", storeId);
            startActivity(intent);
        }
    }

    private void clearHistory() {
        if (FROM_ORDER.equals(fromType)) {
            // Saving null clears this mode's stored history, and the list in memory is emptied as
            // well so the grid updates at once.
            AppPrefs.getInstance(this).saveOrderSearchHistory(null);
        } else if (FROM_STORE.equals(fromType)) {
            AppPrefs.getInstance(this).saveOrderSearchHistories(null);
        }
        if (list != null) {
            list.clear();
        }
        searchHistoryAdapter.setNewData(list);
    }

    /**
     * 初始化显示EmptyView
     */
    private void initEmptyView() {
        View emptyView = getLayoutInflater().inflate(com.ralmenix.lxj.R.layout.empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        searchHistoryAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** 这里可以设置点击之后的操作 */
            }
        });
    }

}
