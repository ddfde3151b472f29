/*
 * Lists the people the user follows and filters them by the search box text. loadAttentionList
 * fetches the list through SocialApi, shows a loading, empty or error view, and on success
 * replaces the adapter's content through setDataList. attentionList holds the activity's data, and
 * setDataList, addDataToTop and addDataToBottom each rebuild the adapter from it. Touching the
 * list or clearing the search text hides the soft keyboard.
 */
package com.tortenor.property.activities.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.api.user.SocialApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.AttentionFriendEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AttentionActivity extends XTActionBarActivity implements AdapterView.OnItemClickListener,Reloadable{

    private static final String TAG = AttentionActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    private ListView mListView;
    private List<AttentionFriendEntity.AttentionPerson> attentionList;
    private AttentionAdapter attentionAdapter;
    private SocialApi attentionApi;
    private ClearEditText mSearchEditText;
    //软键盘管理类
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_attention);
        //初始化键盘管理器
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        initActionBar();
        initView();
        loadAttentionList();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_attention);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onEvent(this,"myattention");
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        ClickReporter.reportModuleClick(this, "mineattentionlistapi", null, null);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.attention_listView);
        // The inflated empty view is wrapped in a centred RelativeLayout and added to the list's
        // parent, because ListView.setEmptyView only toggles the view's visibility and needs it
        // already in the hierarchy.
        View emptyView = LayoutInflater.from(this).inflate(com.ralmenix.lxj.R.layout.empty_view, null);
        //empty view add to parent
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout emptyLayout = new RelativeLayout(this);
        emptyLayout.setLayoutParams(params);
        emptyLayout.addView(emptyView);
        ((ViewGroup) mListView.getParent()).addView(emptyLayout);
        mListView.setEmptyView(emptyLayout);

        mSearchEditText = (ClearEditText) findViewById(R.id.attention_search_edit);
        // The adapter starts empty; data arrives later through setDataList.
        attentionAdapter = new AttentionAdapter(this, R.layout.row_attention_item, new ArrayList<AttentionFriendEntity.AttentionPerson>());
        mListView.setAdapter(attentionAdapter);
        mListView.setOnItemClickListener(this);

        // Returning false lets the touch still reach the list for scrolling and item clicks, so
        // hiding the keyboard happens on any touch without consuming it.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each text change goes to the adapter's filter, and when the text becomes empty
                // the keyboard is also hidden.
                attentionAdapter.getFilter().filter(charSequence);
                if (charSequence.length() <= 0){
                    hideSoftKeyboard();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void loadAttentionList() {
        onShowLoadingView();
        // The API object is created lazily on the first load and reused when onReload calls this
        // method again.
        if (attentionApi == null) attentionApi = new SocialApi();
        performRequest(attentionApi.getAttentionFriends(this, new GSonRequest.Callback<AttentionFriendEntity>() {
            @Override
            public void onResponse(AttentionFriendEntity response) {
                onAttentionLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // Passing this activity as the Reloadable lets the error view call onReload, which
                // repeats the whole load.
                onShowErrorView(error,AttentionActivity.this);
            }

            public void onAttentionLoaded(AttentionFriendEntity entity) {
                // A null response, a null list or an empty list all show the empty view. Only a
                // non-empty list ends loading and fills the adapter.
                if (entity != null && entity.getAttents() != null && entity.getAttents().size()>0) {
                    onLoadingComplete();
                    // Copied into a new ArrayList, so later inserts by addDataToTop or
                    // addDataToBottom change this list and not the one held by the response.
                    attentionList = new ArrayList<>(entity.getAttents());
                    setDataList(attentionList);
                } else {
                    onShowEmptyView(AttentionActivity.this);
                }
            }
        }));
    }

    @Override
    public void onReload() {
        loadAttentionList();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Replace all data with param dataList
     */
    public void setDataList(List<AttentionFriendEntity.AttentionPerson> dataList) {
        // Keeps the given list itself as attentionList, so later additions through addDataToTop or
        // addDataToBottom modify the caller's list.
        this.attentionList = dataList;
        attentionAdapter.clear();
        attentionAdapter.addAll(attentionList);
    }

    /**
     * Insert the items not yet in the list at the top
     */
    public void addDataToTop(List<AttentionFriendEntity.AttentionPerson> refreshList) {
        if (attentionList == null) {
            attentionList = new ArrayList<>();
        }
        if (refreshList != null && refreshList.size() > 0) {
            List<AttentionFriendEntity.AttentionPerson> filteredList = new ArrayList<>();
            for (AttentionFriendEntity.AttentionPerson person : refreshList) {
                // Duplicates are judged only against the current list, through AttentionPerson's
                // equals. Repeats inside refreshList itself are not removed, so [A, A] with A
                // absent inserts both.
                if (!attentionList.contains(person)) {   //判断是否存在
                    filteredList.add(person);
                }
            }
            // The new items keep their order ahead of the old ones: [B, C] added to [A] gives [B,
            // C, A].
            attentionList.addAll(0, filteredList);  //插入顶部
        }
        attentionAdapter.clear();
        attentionAdapter.addAll(attentionList);
    }

    /**
     * Append the items not yet in the list at the bottom
     */
    public void addDataToBottom(List<AttentionFriendEntity.AttentionPerson> moreList) {
        if (attentionList == null) {
            attentionList = new ArrayList<>();
        }
        if (moreList != null && moreList.size() > 0) {
            List<AttentionFriendEntity.AttentionPerson> filteredList = new ArrayList<>();
            for (AttentionFriendEntity.AttentionPerson person : moreList) {
                if (!attentionList.contains(person)) {
                    filteredList.add(person);
                }
            }
            int pos = attentionList.size();
            // Inserting at index size() appends, so [B] added to [A] gives [A, B]. As in the top
            // variant, the adapter is then cleared and refilled from the whole list.
            attentionList.addAll(pos, filteredList);
        }
        attentionAdapter.clear();
        attentionAdapter.addAll(attentionList);
    }

    //自动隐藏软键盘
    void hideSoftKeyboard () {
        // Skips the call when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN.
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        if(getWindow().getAttributes().softInputMode !=WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
