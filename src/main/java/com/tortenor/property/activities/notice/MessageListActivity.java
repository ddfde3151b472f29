package com.tortenor.property.activities.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortenor.property.api.message.MessageApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillRouter;
import com.tortenor.property.entities.MessageDetailsEntity;
import com.tortenor.property.entities.request.ClearUnreadMessageRequestEntity;
import com.tortenor.property.entities.request.MessageListRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.melnotia.xtlibs.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页，可用于显示系统消息、报修消息等
 */
public class MessageListActivity extends XTActionBarActivity
        implements AdapterView.OnItemClickListener, Reloadable{
    /**
     * These keys name both the intent extras and the saved-state entries that onCreate reads back.
     */
    public static final String MESSAGE_TYPE = "messageType";
    public static final String TITLE = "title";

    private static final int PAGE_SIZE = 20;
    private static final String TAG = MessageListActivity.class.getSimpleName();

    private String messageType;
    private String title;

    private ListView mListView;
    private MessageAdapter adapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    private MessageApi messageRequester;
    private List<MessageDetailsEntity.MessagesEntity> messages = new ArrayList<MessageDetailsEntity.MessagesEntity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras take priority, and saved state is used only when the activity was started without
        // extras. If both are missing, messageType and title stay null.
        Bundle params = getIntent().getExtras();
        if(params == null) {
            params = savedInstanceState;
        }

        if(params != null) {
            messageType = params.getString(MESSAGE_TYPE);
            title = params.getString(TITLE);
        }

        setXTContentView(R.layout.activity_message_details);
        initActionBar();
        initView();
        messageRequester = new MessageApi();
        loadFirstPage(messageType);
        // The server's unread count for this type is cleared on every open, alongside the
        // first-page request. A failure here only shows a message.
        clearUnread(messageType);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ClickReporter.reportModuleClick(this, "messagetypelistapi", null, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a type, so a restore finds neither key.
        if(!TextUtils.isEmpty(messageType)) {
            outState.putString(MESSAGE_TYPE, messageType);
            outState.putString(TITLE, title);
        }
    }

    private void initActionBar(){
        getXTActionBar().setTitleText(title);
    }
    private void initView(){
        mListView = (ListView) findViewById(R.id.message_list);
        mListView.setOnItemClickListener(this);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultFooter();

        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });
    }

    /**
     * Pages by the rid of the last loaded message, asking for PAGE_SIZE items after it. An empty
     * list has no anchor, so nothing is requested.
     */
    private void loadMore() {
        if(messages != null && messages.size() > 0) {
            String lastRid = messages.get(messages.size() - 1).getRid();

            MessageListRequestEntity requestEntity = new MessageListRequestEntity();
            requestEntity.setType(messageType);
            requestEntity.setPidt(lastRid);
            requestEntity.setPtarget("load");
            requestEntity.setPnum(String.valueOf(PAGE_SIZE));

            performRequest(messageRequester.getMessageList(this, requestEntity, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    handleLoadMore((MessageDetailsEntity) o);
                }

                public void handleLoadMore(MessageDetailsEntity response) {
                    if(response != null && response.getMessages() != null
                            && response.getMessages().size() > 0) {
                        // messages is the list the adapter was built on, so appending to it and
                        // notifying shows the new rows.
                        messages.addAll(response.getMessages());
                        adapter.notifyDataSetChanged();
                        mLoadMoreListViewContainer.loadComplete(false, true);
                    }

                    else {
                        // An empty page ends further loading.
                        mLoadMoreListViewContainer.loadComplete(false, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    showErrorMsg(volleyError);
                    // Loading stays open after an error, so a later scroll tries the same page
                    // again.
                    mLoadMoreListViewContainer.loadComplete(false, true);
                }
            }));
        }

    }

    /**
     * The first page uses "-1" as the anchor and "first" as the target. onReload also calls this.
     */
    private void loadFirstPage(String pType) {
        onShowLoadingView();
        MessageListRequestEntity requestEntity = new MessageListRequestEntity();
        requestEntity.setType(pType);
        requestEntity.setPidt("-1");
        requestEntity.setPtarget("first");
        requestEntity.setPnum(String.valueOf(PAGE_SIZE));

        performRequest(messageRequester.getMessageList(MessageListActivity.this,
                requestEntity, new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        handleFirstPage((MessageDetailsEntity) o);
                    }

                    public void handleFirstPage(MessageDetailsEntity response) {
                        if (response != null && response.getMessages() != null
                                && response.getMessages().size() > 0) {
                            onLoadingComplete();
                            // The list and the adapter are both replaced, so a reload drops any
                            // pages loaded earlier.
                            messages = response.getMessages();
                            adapter = new MessageAdapter(messages, MessageListActivity.this);
                            mListView.setAdapter(adapter);
                            // A short first page, for example 12 items when PAGE_SIZE is 20, means
                            // nothing more is left to load.
                            if (messages.size() < PAGE_SIZE) {
                                mLoadMoreListViewContainer.loadComplete(false, false);
                            }
                        } else {
                            // An empty first page shows the empty view, and the old adapter, if
                            // any, stays attached.
                            onShowEmptyView(MessageListActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorMsg(error);
                        onShowErrorView(error, MessageListActivity.this);
                    }
                }));

    }

    private void clearUnread(String pType) {
        ClearUnreadMessageRequestEntity requestEntity = new ClearUnreadMessageRequestEntity();
        requestEntity.setType(pType);

        performRequest(messageRequester.clearUnreadMessages(MessageListActivity.this,
                requestEntity, new GSonRequest.Callback() {
                    @Override
                    public void onResponse(Object o) {
                        onClearSuccess((BaseResponseWrapper.EmptyEntity) o);
                    }

                    public void onClearSuccess(BaseResponseWrapper.EmptyEntity response){
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showErrorMsg(volleyError);
                    }
                }));
    }
    @Override
    public String setTag() {
        return TAG;
    }

    private class MessageAdapter extends BaseListAdapter<MessageDetailsEntity.MessagesEntity>{
        public MessageAdapter(List<MessageDetailsEntity.MessagesEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if(view == null) {
                view = getLayoutInflater().inflate(R.layout.view_message_details, parent, false);
            }

            TextView titleText = findViewInHolder(view, R.id.title_message);
            TextView timeText = findViewInHolder(view, R.id.time_message);
            TextView descText = findViewInHolder(view, R.id.desc_message);
            ImageView arrowImage = findViewInHolder(view, R.id.arrow_right);

            // Rows with no item keep their recycled contents.
            MessageDetailsEntity.MessagesEntity data = getItem(position) != null ? getItem(position) : null;

            if(data != null) {
                titleText.setText(data.getTitle());
                timeText.setText(data.getMessagedate());
                descText.setText(data.getContent());
                // The arrow appears only for "Y" messages, the same test onItemClick uses before
                // opening a target.
                arrowImage.setVisibility("Y".equals(data.getIsdrill()) ? View.VISIBLE : View.GONE);
            }

            return view;
        }
    }

    public static Intent makeIntent(Context context, String messageType, String title) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(MESSAGE_TYPE, messageType);
        intent.putExtra(TITLE, title);

        return intent;
    }

    @Override
    public void onReload() {
        loadFirstPage(messageType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageDetailsEntity.MessagesEntity message = (MessageDetailsEntity.MessagesEntity) parent.getItemAtPosition(position);
        // Only "Y" messages open a target. Routing errors are logged and dropped, so a bad target
        // leaves the user on this list.
        if("Y".equals(message.getIsdrill())) {
            try {
                DrillRouter.dispatchDrill(this, message.getModuletype(), message.getModulekind(), message.getModuleid());
            } catch(Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}
