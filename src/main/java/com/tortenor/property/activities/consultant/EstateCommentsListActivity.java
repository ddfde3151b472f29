/*
 * Lists comments for the staff member named by the "staffid" extra in an XRecyclerView with
 * pull-to-refresh and load-more. The fields pidt and ptarget describe the next page to fetch: the
 * listener sets them, requestData sends them, and the response handler reads ptarget again when
 * the answer arrives. A "first" answer replaces the rows and a "load" answer appends to them. The
 * empty image shows when the first page is empty, or when a request fails while no rows are shown.
 */
package com.tortenor.property.activities.consultant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.opendoor.DividerItemDecoration;
import com.tortenor.property.adapters.EstateCommentAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.EstateCommentListEntity;
import com.tortenor.property.entities.request.EstateCommentsListRequestEntity;
import com.tortenor.property.api2.estate.EstateFactory;
import com.tortenor.property.network3.GSonRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * 描述：采用RecyclerView写评论信息列表项
 */
public class EstateCommentsListActivity extends XTActionBarActivity {

    private XRecyclerView mRecyclerView;
    /**
     * Page size, sent as the string "20".
     */
    private static final String PAGE_SIZE = "20";
    /**
     * "-1" asks for the first page; load-more sets it to the last row's rid.
     */
    private String pidt = "-1";
    /**
     * handleEntity reads this field when the answer arrives, not when the request is sent.
     */
    private String ptarget = "first";
    private EstateCommentAdapter adapter;
    private ArrayList<EstateCommentListEntity.CommentListBean> listData;
    private String staffid;
    private ImageView imageViewEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_estate_comments_list);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        imageViewEmpty = (ImageView) findViewById(R.id.imageView_empty);
     initActionBar();
        initView();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置上拉刷新，下拉加载监听
        mRecyclerView.setLoadingListener(xLoadingListener);
        //设置加载时刷新箭头类型
        mRecyclerView.setRefreshProgressStyle(22);
        //设置加载更多时刷新箭头类型
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        listData = new ArrayList<>();
        adapter = new EstateCommentAdapter(this, listData);
        mRecyclerView.setAdapter(adapter);
        // getStringExtra returns null when the extra is missing, and that null is then put into
        // the request.
        staffid = getIntent().getStringExtra("staffid");
        requestData();
    }

    private void requestData() {
        EstateCommentsListRequestEntity estateCommentsListRequestEntity = new EstateCommentsListRequestEntity();
        estateCommentsListRequestEntity.setPidt(pidt);
        estateCommentsListRequestEntity.setPnum(PAGE_SIZE);
        estateCommentsListRequestEntity.setPtarget(ptarget);
        estateCommentsListRequestEntity.setStaffid(staffid);
        // Raw callback, so the response is cast to EstateCommentListEntity inside.
        Request request = new EstateFactory().makeEstateCommentListRequest(this, estateCommentsListRequestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleEntity((EstateCommentListEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                // Existing rows stay in place on error; the empty image appears only when there is
                // nothing to show.
                if (listData.isEmpty()) showError();
            }

            public void handleEntity(EstateCommentListEntity result) {
                // A null or empty answer shows the empty image only for "first"; for "load" the
                // rows are left unchanged.
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    imageViewEmpty.setVisibility(View.GONE);

                    if (ptarget.equals("first")) {
                        listData.clear();
                        listData.addAll(result.getList());
                    } else {
                        listData.addAll(result.getList());
                    }
                    adapter.notifyDataSetChanged();
                } else if (ptarget.equals("first")) {
                    showError();
                }
            }
        });
        performRequest(request);
    }

    /**
     * Clears the rows as well as showing the image, so the image never sits over stale items.
     */
    private void showError() {
        listData.clear();
        adapter.notifyDataSetChanged();
        imageViewEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public String setTag() {
        return "EstateCommentsListActivity";
    }
    private void initActionBar(){
        getXTActionBar().setTitleText("");
    }

    private XRecyclerView.LoadingListener xLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // A pull-down resets to the first page; the refresh indicator is stopped right away
            // instead of on the answer.
            pidt = "-1";
            ptarget = "first";
            requestData();
            mRecyclerView.refreshComplete();
        }

        @Override
        public void onLoadMore() {
            mRecyclerView.loadMoreComplete();
            // Requires at least one row: on an empty list, get(-1) throws
            // IndexOutOfBoundsException.
            pidt = listData.get(listData.size() - 1).getRid();
            ptarget = "load";
            requestData();
            mRecyclerView.refreshComplete();
        }
    };
}
