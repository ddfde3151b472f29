/*
 * Shows a list of customer-created repair orders and lets the user refresh it, retry after a
 * failure, open an order's detail or start an evaluation. The host passes identifiers in through
 * newInstance; onCreate reads them back, and onCreateView binds the views. onViewCreated then
 * builds the list and listeners and calls requestData for the first load. requestData posts a form
 * request through the host XTActionBarActivity, cuts a JSON array out of the text reply and turns
 * each row into a RepairHistoryModel. The result goes to showData, or an empty or error image
 * takes the list's place. Swipe refresh, load more, a tap on the empty image and an accepted
 * evaluation result each call requestData again.
 */
package com.tortenor.property.activities.repairservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.SecondHandCollectRequest;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.url.repair.RepairHistoryModel;
import com.github.library.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairHistoryNewFragment1 extends BaseFragment2 implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {
    /**
     * These four fields are filled by ButterKnife.bind in onCreateView, so they can be used from
     * onViewCreated onward.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;

    private RepairHistoryNew_2Adapter mAdapter;
    private boolean hasLoaded = false;
    String CstID = "";
    String ResID;
    String OrgID = "";
    private String mTypeId;
    /**
     * Static, so it is shared by every instance and set through setSelectType.
     */
    private static int mPosition;//选中分类的位置

    public static String[] TYPE = {"0", "1", "2"};
    /**
     * Request code that onActivityResult matches to reload the list after an evaluation.
     */
    private static final int REQUEST_EVLUATE = 101;
    public static final String ACTION_SEND_UPDATA_PUBLISH = "action_send_updata_publish";
    public static final String FROM = "FROM";
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private String mType;
    private String collectType;
    /**
     * Set back to 1 by onRefresh and increased by one on each load-more request.
     */
    private int pageNum = 1;
    private SecondHandApi modle;
    private SecondHandRequest param;
    private SecondHandCollectRequest collectParam;
    private RidResponse itemParam;
    private AnimationDrawable animationDrawable;
    private Drawable emptyDrawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The argument keys match those written by newInstance. Without arguments, CstID and OrgID
        // stay "" while ResID and mTypeId stay null.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            CstID = getArguments().getString("CstID");
            ResID = getArguments().getString("ResID");
            OrgID = getArguments().getString("OrgID");
        }
    }

    // 将客户新建的报修记录展示在“报修历史”中列表中

    public static void setSelectType(int position) {
        // Writes the static field, so the value is seen by every instance of this fragment.
        mPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before requestData. It creates the adapter that showData fills, and it
        // saves the layout's empty image before an error can replace it.
        itemParam = new RidResponse();
        initView();
        bindListener();
        // Created only once per fragment instance, so it is reused when the view is built again.
        if (modle == null) {
            modle = new SecondHandApi();
        }
        param = new SecondHandRequest();
        param.setPidt("-1");
        param.setPnum("15");
        param.setPtarget("first");
        requestData();

    }

    /**
     * Volley runs both callbacks on the main thread, so they may touch views directly. The host
     * activity must be an XTActionBarActivity, or the cast at the end throws ClassCastException.
     */
    private void requestData() {

        StringRequest request = new StringRequest(Request.Method.POST, Contants.repairIp, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The refresh spinner and progress image are cleared before parsing. Each branch
                // below then chooses between the list, the empty image and the error image.
                swiprefreshView.setRefreshing(false);
                onLoadingComplete();
                List<RepairHistoryModel> model = new ArrayList<RepairHistoryModel>();
                try {
                    // The JSON array is cut from the text between the first ">[" and the first
                    // "</". For "<x>[]</x>": start is 2, end is 5, and the substring from start + 1
                    // is "[]". That is an empty list, so the empty image is shown.
                    if (s.contains(">[") && s.contains("</")) { //返回 >[, 表明有数据。 </  代表已经到了最后一条的
                        int start = s.indexOf(">[");
                        // If the first "</" comes before ">[", end is less than start + 1 and
                        // substring throws. The catch below then shows the error image.
                        int end = s.indexOf("</");
                        String json = s.substring(start + 1, end);
                        JSONArray array = new JSONArray(json);
                        // Every row is marked as a customer-created order in state WOSta_Add with
                        // site "add". getString throws on a missing key, which abandons the whole
                        // batch and shows the error image.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            RepairHistoryModel repair = new RepairHistoryModel();
                            repair.setWONoBasicName("客户新建");
                            repair.setWorkOrdState("WOSta_Add");
                            repair.setQuesDesc(jsonObject.getString("QuesDesc"));
                            repair.setRSDate(jsonObject.getString("RSDate"));
                            repair.setWOID(jsonObject.getString("WOID"));
                            repair.setPath(jsonObject.getString("Path"));
                            repair.setSite("add");
                            model.add(repair);
                        }
                        // The array replaces the adapter's data instead of adding to it, so a
                        // load-more response also replaces the whole list.
                        showData(model);
                    } else {
                        // Without the array markers the reply counts as empty. The saved drawable
                        // is put back because an earlier error may have swapped in the error
                        // image.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setImageDrawable(emptyDrawable);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onShowErrorView();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                swiprefreshView.setRefreshing(false);
                // On a network failure onLoadingComplete is not called. onShowErrorView hides the
                // progress image itself.
                onShowErrorView();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley asks for these parameters when it builds the POST body and sends them
                // form-encoded.
                return getRequestTransParams();
            }
        };
        ((XTActionBarActivity) getActivity()).performRequest(request);
    }

    /**
     * p0 names the service call, p1 to p6 are empty, and p7 carries the JSON query. For ResID "r1"
     * and OrgID "o1", p7 is {"ResID":"r1","OrgID":"o1","Page":"1","PageSize":"1000"}. If ResID is
     * null, org.json's put removes that key, so it is left out.
     */
    private Map<String, String> getRequestTransParams() {
        JSONObject data = new JSONObject();
        try {
            data.put("ResID", ResID);
            data.put("OrgID", OrgID);
            data.put("Page", "1");
            data.put("PageSize", "1000");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String token = "YOUR_STR_TOKEN";
        String p0 = "UserRev2_Service_GetTransWorkord";
        String p1 = "";
        String p2 = "";
        String p3 = "";
        String p4 = "";
        String p5 = "";
        String p6 = "";
        String p7 = data.toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("strToken", token);
        params.put("p0", p0);
        params.put("p1", p1);
        params.put("p2", p2);
        params.put("p3", p3);
        params.put("p4", p4);
        params.put("p5", p5);
        params.put("p6", p6);
        params.put("p7", p7);
        Log.i("请求", "getRequestTransParams: " + p7);
        return params;
    }



    private void bindListener() {
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The tapped row's model object is passed as the "EXTRA_ENTITY" extra to the
                // detail screen.
                RepairHistoryModel model = (RepairHistoryModel) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), RepairDetailNewActivity.class);
                intent.putExtra("EXTRA_ENTITY", model);
                startActivity(intent);
            }
        });

        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                final RepairHistoryModel model = (RepairHistoryModel) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.button_evaluate:
                        // The evaluation screen opens only when this value is "0". For any other
                        // value the tap does nothing.
                        if (model.getIsHaveServiceValuation().equals("0")) {
                            // 跳转到评价界面
                            Intent intent = new Intent(getActivity(), RepairEvaluateActivity.class);
                            intent.putExtra("WOID", model.getWOID());
                            // Started from the activity, so the result is delivered there and
                            // the activity passes it on to onActivityResult below.
                            getActivity().startActivityForResult(intent, REQUEST_EVLUATE);
                        }
                        break;
                }
            }
        });

        // Both listeners go to this fragment: a swipe calls onRefresh, and a tap on the empty or
        // error image calls onClick.
        swiprefreshView.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);

    }

    /**
     * The adapter starts with an empty list, and requestData fills it later through showData.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(getActivity()));
        // Saved while the image still shows the layout's own drawable, so the empty state can
        // restore it after onShowErrorView has replaced it.
        emptyDrawable = emptyView.getDrawable();
        List<RepairHistoryModel> emptyList = new ArrayList<RepairHistoryModel>();
        mAdapter = new RepairHistoryNew_2Adapter(emptyList, mType);
        recyclerView.setAdapter(mAdapter);
    }

    private void showData(List<RepairHistoryModel> lastList) {
        // A null or empty list both lead to the empty image.
        if (lastList != null && lastList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mAdapter.setNewData(lastList);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setImageDrawable(emptyDrawable);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The image resource is swapped here, which is why the empty branches restore emptyDrawable
     * instead of only making the view visible.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        // animationDrawable is set only in onShowLoadingView, so it is null if that method never
        // ran.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        progressImg.setVisibility(View.GONE);
    }

    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The progress image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_second_hand_list, container, false);
        // The views are bound here, before onViewCreated and every later method that uses the
        // fields.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The arguments survive re-creation of the fragment, and onCreate reads them back under the
     * same keys.
     */
    public static RepairHistoryNewFragment1 newInstance(String mTypeId, String cstID, String resID, String orgId) {
        RepairHistoryNewFragment1 fragment = new RepairHistoryNewFragment1();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE_ID, mTypeId);
        bundle.putString("CstID", cstID);
        bundle.putString("ResID", resID);
        bundle.putString("OrgID", orgId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // pageNum is reset before the reload. Load more is turned on again after a new request has
        // already been queued.
        pageNum = 1;
        requestData();
        mAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        requestData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_img:
                requestData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EVLUATE) {
            requestData();
        }
    }


}
