/*
 * Lets the user search goods or stores by keyword and shows past keywords as tappable chips. The
 * history list is read from AppPrefs on create, and every search writes it back. The product/store
 * radio group sets searchType, which decides whether a search opens MarketProdListActivity or
 * MarketStoreListActivity. The same routing runs from a history tap and from the search button.
 */
package com.tortenor.property.activities.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.HistoryAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.views.ClearEditText;
import com.github.library.listener.OnSimpleItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品和店铺搜索界面
 */

public class MarketSearchHistoryActivity extends XTActionBarActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, Reloadable {

    private static final String TAG = MarketSearchHistoryActivity.class.getSimpleName();

    /**
     * Sent as extra_from with product searches so the product list can tell it was opened from
     * this screen.
     */
    public static final String FROM = "search";

    /**
     * In-memory copy of the saved history. It is null when none is stored or after clearing, and
     * the null case is handled in saveSearchKeyword.
     */
    private List<String> list;

    @Bind(R.id.goback_iv)
    ImageView gobackIv;
    @Bind(R.id.attention_search_edit)
    ClearEditText mSearchEditText;
    @Bind(R.id.search_friend_tv)
    TextView mSearchTextView;
    @Bind(R.id.attention_search_bar)
    RelativeLayout attentionSearchBar;
    @Bind(R.id.delete_iv)
    TextView deleteIv;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.btn_prod)
    RadioButton btnProd;
    @Bind(R.id.btn_store)
    RadioButton btnStore;
    @Bind(R.id.segment_text)
    RadioGroup radioGroup;
    @Bind(R.id.left_textview)
    TextView leftTextview;
    @Bind(R.id.right_textview)
    TextView rightTextview;

    private InputMethodManager inputMethodManager;
    private HistoryAdapter historyAdapter;
    private String communityFilter;
    /**
     * "0" searches products and "1" searches stores. It starts at "0" and is changed only by
     * onCheckedChanged.
     */
    private String searchType = "0";

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the saved state is flagged as a conflict, the method returns before the layout,
        // views and history are set up.
        super.onCreate(savedInstanceState);
        // 处于冲突状态重建时不初始化界面
        if (null != savedInstanceState && savedInstanceState.getBoolean("isConflict", false)) {
            return;
        }
        setXTContentView(R.layout.activity_market_search_history);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        list = AppPrefs.getInstance(this).getMarketSearchHistory();
        initActionBar();
        initView();
        bindListener();
    }

    @Override
    protected void onRestart() {
        // Re-shows the history when returning from a results screen, so a keyword saved just
        // before leaving appears in its new position.
        super.onRestart();
        if(list != null){
            historyAdapter.setNewData(list);
        }

    }

    private void initActionBar() {
        hideXTActionBar();
        setStatusBarResource(R.color.market_theme_color);

    }


    private void initView() {
        // communityFilter becomes "-1" only when a current community exists and its avatar URL is
        // exactly "N". Otherwise it stays null.
        CommunityToken communityToken = RedSunApplication.getInstance().getCurrentCommunity();
        if (communityToken != null) {
            if (communityToken.getAvatarUrl().equals("N")) {
                communityFilter = "-1";
            }
        }
        // Lays out history keywords as chips in four vertical staggered columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        historyAdapter = new HistoryAdapter(new ArrayList<String>());
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setNewData(list);

    }

    private void bindListener() {
        radioGroup.setOnCheckedChangeListener(this);
        recyclerView.addOnItemTouchListener(new OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(com.github.library.BaseRecyclerAdapter adapter, View view, int position) {
                // Fills the box with the tapped keyword and puts the cursor at its end before
                // searching. The keyword comes from the history, so each save moves it to the
                // front.
                String item = historyAdapter.getItem(position);
                mSearchEditText.setText(item);
                mSearchEditText.setSelection(item.length());
                saveSearchKeyword(item);
                if("0".equals(searchType)){
                    saveSearchKeyword(item);
                    Intent intent = new Intent(MarketSearchHistoryActivity.this, MarketProdListActivity.class);
                    intent.putExtra("extra_key_word",item);
                    intent.putExtra("extra_search_type",searchType);
                    intent.putExtra("extra_from",FROM);
                    startActivity(intent);
                }else if ("1".equals(searchType)){
                    saveSearchKeyword(item);
                    Intent intent = new Intent(MarketSearchHistoryActivity.this, MarketStoreListActivity.class);
                    intent.putExtra("extra_key_word",item);
                    startActivity(intent);
                }

            }
        });
        mSearchTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With empty text the button reads "取消" (cancel), so it hides the keyboard and
                // closes the screen instead of searching.
                String s = mSearchEditText.getText().toString();
                if (s.length() <= 0) {
                    hideSoftKeyboard();
                    finish();
                } else {
                    if("0".equals(searchType)){
                        saveSearchKeyword(s);
                        Intent intent = new Intent(MarketSearchHistoryActivity.this, MarketProdListActivity.class);
                        intent.putExtra("extra_key_word",s);
                        intent.putExtra("extra_search_type",searchType);
                        intent.putExtra("extra_from",FROM);
                        startActivity(intent);
                    }else if ("1".equals(searchType)){
                        saveSearchKeyword(s);
                        Intent intent = new Intent(MarketSearchHistoryActivity.this, MarketStoreListActivity.class);
                        intent.putExtra("extra_key_word",s);
                        startActivity(intent);
                    }

                }
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            // Switches the button label between cancel and search to match the branch the click
            // handler will take.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= 0) {
                    mSearchTextView.setText("取消");
                } else {
                    mSearchTextView.setText("搜索");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable us) {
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
        // Asks the input method to hide only when the window's soft input mode is not already set
        // to hidden.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onReload() {

    }


    @Override
    public void onClick(View v) {
        // The back icon closes the screen, and the delete text wipes the history.
        switch (v.getId()) {
            case R.id.goback_iv:
                finish();
                break;
            case R.id.delete_iv:
                clearSearchHistory();
                break;
            default:
                break;
        }
    }

    /**
     * 保存搜索关键字到搜索历史
     */
    private void saveSearchKeyword(String keyword) {
        // A null list starts fresh with just this keyword. A keyword already in a non-empty list
        // moves to the front, while a new one is added at the end. For example, saving "b" into
        // ["a","b"] gives ["b","a"], and saving "c" then gives ["b","a","c"]. A list that exists
        // but is empty is left unchanged and nothing is saved.
        if (list == null) {
            list = new ArrayList<>();
            list.add(keyword);
            AppPrefs.getInstance(this).saveMarketSearchHistory(list);
        } else if (list.size() > 0) {
            if (list.contains(keyword)) {
                list.remove(keyword);
                list.add(0, keyword);
            } else {
                list.add(keyword);
            }
            AppPrefs.getInstance(this).saveMarketSearchHistory(list);
        }
    }

    private void clearSearchHistory() {
        // Stores null in prefs, drops the in-memory list and empties the rows on screen.
        AppPrefs.getInstance(this).saveMarketSearchHistory(null);
        // With the list null, the next saved keyword goes through the null branch and starts a new
        // one-item history.
        list = null;
        historyAdapter.setNewData(new ArrayList<String>());
    }

    /**
     * 添加空页面
     */
    private void addEmptyView() {
        // Inflates the empty layout from the com.ralmenix.lxj resources, stretched to fill the
        // list. The listener does nothing, so a tap on it has no effect.
        View emptyView = getLayoutInflater().inflate(com.ralmenix.lxj.R.layout.empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        historyAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Products turn the right indicator to the theme colour and the left one gray, and stores
        // reverse the two colours.
        if (radioGroup == this.radioGroup){
            switch (checkedId){
                case R.id.btn_prod:
                    Log.i(TAG, "onCheckedChanged: 商品");
                    searchType = "0";
                    leftTextview.setBackgroundColor(getResources().getColor(R.color.gray_light));
                    rightTextview.setBackgroundColor(getResources().getColor(R.color.market_theme_color));
                    break;
                case R.id.btn_store:
                    Log.i(TAG, "onCheckedChanged: 店铺");
                    searchType = "1";
                    leftTextview.setBackgroundColor(getResources().getColor(R.color.market_theme_color));
                    rightTextview.setBackgroundColor(getResources().getColor(R.color.gray_light));
                    break;
            }
        }

    }
}
