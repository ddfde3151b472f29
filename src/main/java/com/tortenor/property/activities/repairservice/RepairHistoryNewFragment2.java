/*
 * Shows one customer's work orders in a pull-to-refresh list that a single Volley POST loads.
 * onCreate reads CstID, ResID and OrgID from the arguments that newInstance sets. onViewCreated
 * sets up the list and its listeners, then calls obtainData, whose form body getRequestParams
 * builds from those ids. The response listener cuts a JSON object out of an XML-wrapped string and
 * turns each WorkOrdPara entry into a RepairHistoryModel for showData, or it shows the empty or
 * error image instead. A refresh, a tap on the empty image, a load-more and an OK result from the
 * evaluation screen each call obtainData again.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.activities.homepage.HomeItemDecoration;
import com.tortenor.property.base.BaseFragment2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.SecondHandCollectRequest;
import com.tortenor.property.entities.request.SecondHandRequest;
import com.tortenor.property.url.repair.RepairHistoryModel;
import com.tortenor.property.secondhand.SecondHandApi;
import com.github.library.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh, click and load-more callbacks itself. bindListener registers it for the
 * refresh and click callbacks.
 */
public class RepairHistoryNewFragment2 extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseRecyclerAdapter.RequestLoadMoreListener {
    /**
     * The generated ViewBinder fills these four fields during onCreateView, so they are null
     * before then.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_img)
    ImageView emptyView;
    @Bind(R.id.progress_img)
    ImageView progressImg;
    @Bind(R.id.swiprefresh_view)
    SwipeRefreshLayout swiprefreshView;
    private boolean hasLoaded = false;
    private String mTypeId;
    private RepairHistoryNew_2Adapter mAdapter;

    public static final String ACTION_SEND_UPDATA_PUBLISH = "action_send_updata_publish"; // 发送 更新已发布
    public static final String FROM = "FROM";
    public static String[] TYPE = {"0", "1", "2"};

    private static final String EXTRA_TYPE_ID = "extra_type_id";
    private static final String EXTRA_TYPE = "extra_type";
    private String mType;
    /**
     * Static, so a value stored through setSelectType is shared by every instance of this
     * fragment.
     */
    private static int mPosition;
    private SecondHandApi modle;
    private SecondHandRequest param;
    private RidResponse itemParam;
    private SecondHandCollectRequest collectParam;
    private String collectType;
    /**
     * onActivityResult checks this request code. The child click listener starts the evaluation
     * screen with it.
     */
    private static final int REQUEST_EVLUATE = 101; //评价

    /**
     * Unlike CstID and OrgID this field has no default. getRequestParams sends all three ids after
     * onCreate fills them.
     */
    String ResID;
    String CstID = "";
    String OrgID = "";

    private AnimationDrawable animationDrawable;
    /**
     * initView captures the layout's own image here so that empty states can restore it after
     * onShowErrorView swaps in the error image.
     */
    private Drawable emptyDrawable;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty defaults hold only when there are no arguments. With arguments, getString
        // overwrites each field, with null if the key is missing.
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            CstID = getArguments().getString("CstID");
            ResID = getArguments().getString("ResID");
            OrgID = getArguments().getString("OrgID");
        }
    }

    /**
     * Stores the position in the static field shared by all instances.
     */
    public static void setSelectType(int position) {
        mPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemParam = new RidResponse();
        // initView runs first because the callbacks of obtainData use the adapter and
        // emptyDrawable that it sets up.
        initView();
        bindListener();
        if (modle == null) {
            modle = new SecondHandApi();
        }
        param = new SecondHandRequest();
        param.setPidt("-1");
        param.setPnum("15");
        param.setPtarget("first");

        obtainData();

    }


    private int pageNum = 1;

    /**
     * Sends the request through the host activity's performRequest, so the fragment must be
     * attached to an XTActionBarActivity when this runs. The listeners run later, on Volley's
     * main-thread delivery, and touch the bound views.
     */
    private void obtainData() {
        int method = StringRequest.Method.POST;
        String url = Contants.repairIp;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each branch below starts with the spinner and the empty image hidden, so each
                // branch only has to show what it needs.
                swiprefreshView.setRefreshing(false);
                onLoadingComplete();

                List<RepairHistoryModel> hus = new ArrayList<>();
                try {
                    // the JSON payload is wrapped in an XML element
                    if (response.contains(">{") && response.contains("</")) {
                        // For a body like <string>{"WorkOrdPara":"[...]"}</string>, start lands on
                        // the '>' before '{' and end lands on the first "</". The slice starts
                        // after that '>'.
                        int start = response.indexOf(">{");
                        int end = response.indexOf("</");
                        String json = response.substring(start + 1, end);
                        JSONObject jsonObject = new JSONObject(json);
                        // WorkOrdPara holds the array as a JSON string, not as a nested array, so
                        // it is read with getString and then parsed a second time.
                        String dataArrays = jsonObject.getString("WorkOrdPara");
                        JSONArray arr = new JSONArray(dataArrays);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject imageObject = arr.getJSONObject(i);
                            RepairHistoryModel hu = new RepairHistoryModel();
                            hu.setWONoBasicName(imageObject.getString("WONoBasicName"));
                            hu.setWorkOrdState(imageObject.getString("WorkOrdState"));
                            hu.setRSDate(imageObject.getString("RSDate"));
                            hu.setWOID(imageObject.getString("WOID"));

                            // WorkOrdQues is another JSON-encoded string, and only the QuesDesc of
                            // its first element is kept. An empty array, or a missing key on any
                            // entry, throws JSONException, and the whole response then goes to the
                            // error view.
                            String url = imageObject.getString("WorkOrdQues");
                            JSONArray imgsArr = new JSONArray(url);
                            JSONObject tem = imgsArr.getJSONObject(0);

                            hu.setQuesDesc(tem.getString("QuesDesc"));
                            hu.setIsHaveServiceValuation(imageObject.getString("IsHaveServiceValuation"));
                            hu.setSite("no");
                            hus.add(hu);

                        }


                        // An empty WorkOrdPara array also reaches this call, and showData then
                        // shows the empty image.
                        showData(hus);

                    } else {
                        // A body without the wrapped-object markers counts as no data, not as an
                        // error.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setImageDrawable(emptyDrawable);
                        emptyView.setVisibility(View.VISIBLE);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    onShowErrorView();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error drawable set here stays on emptyView until a later empty state puts
                // the empty image back.
                swiprefreshView.setRefreshing(false);
                onShowErrorView();
            }
        };

        // Volley calls getParams when it encodes the POST body, so the ids are read at send time,
        // not when the request object is created.
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return getRequestParams();
            }
        };
        ((XTActionBarActivity) getActivity()).performRequest(request);

    }

    /**
     * Builds the form fields for the service call. p0 names the operation, p1 to p6 are sent
     * empty, and p7 carries a JSON object with ResID and CstID, for example
     * {"ResID":"r1","CstID":"c1"}. org.json drops a key whose value is null, so a null ResID
     * leaves that key out of p7.
     */
    private Map<String, String> getRequestParams() {
        String[] orgIds = {OrgID};
        List<String> params = new ArrayList<>();
        params.add(OrgID);
        Map<String, String> args = null;
        JSONObject data = null;
        data = new JSONObject();
        try {
            data.put("ResID", ResID);
            data.put("CstID", CstID);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        args = new HashMap<String, String>();
        args.put("strToken", "YOUR_STR_TOKEN");
        args.put("p0", "UserRev2_Service_QueryCustomerWork2");
        args.put("p1", "");
        args.put("p2", "");
        args.put("p3", "");
        args.put("p4", "");
        args.put("p5", "");
        args.put("p6", "");
        args.put("p7", data.toString());

        Log.i("请求", "getRequestTransParams: " + data.toString());
        return args;
    }

    /**
     * Both item listeners read the row's model through adapter.getItem, so they see whatever list
     * showData set last.
     */
    private void bindListener() {
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                RepairHistoryModel data = (RepairHistoryModel) adapter.getItem(position);
                // The model travels as an intent extra, so RepairHistoryModel has to be
                // Serializable or Parcelable for this putExtra call to compile.
                Intent intent = new Intent(getActivity(), RepairDetailNewActivity.class);
                intent.putExtra("EXTRA_ENTITY", data);
                startActivity(intent);
            }
        });
        recyclerView.addOnItemTouchListener(new com.github.library.listener.OnSimpleItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                RepairHistoryModel data = (RepairHistoryModel) adapter.getItem(position);
                switch (view.getId()) {

                    case R.id.button_evaluate:
                        // Only unevaluated orders, marked "0", open the evaluation screen. The
                        // adapter already shows this button only for WOSta_Close orders with that
                        // value.
                        if (data.getIsHaveServiceValuation().equals("0")) {
                            Intent intent = new Intent(getActivity(), RepairEvaluateActivity.class);
                            intent.putExtra("WOID", data.getWOID());
                            // This is started on the activity, so the result goes to the
                            // activity's onActivityResult, which passes it on to this one.
                            getActivity().startActivityForResult(intent, REQUEST_EVLUATE);
                        }


                        break;


                    default:
                        break;

                }
            }
        });
        // Refresh gestures go to this fragment's onRefresh, and taps on the empty image go to its
        // onClick.
        swiprefreshView.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);

    }

    /**
     * Sets up a vertical list with an empty adapter, which showData later fills through
     * setNewData.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HomeItemDecoration(getActivity()));
        // Must be read before onShowErrorView first runs, because that method replaces the image
        // resource.
        emptyDrawable = emptyView.getDrawable();

        mAdapter = new RepairHistoryNew_2Adapter(new ArrayList<>(), mType);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Makes exactly one of the list and the empty image visible. A null list and an empty list
     * both count as empty, and both restore the saved empty drawable in case the error image is
     * showing.
     */
    private void showData(List<RepairHistoryModel> mData) {
        if (mData != null && mData.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mAdapter.setNewData(mData);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setImageDrawable(emptyDrawable);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Puts the error image into the empty-image slot. Tapping that view calls obtainData, so the
     * error state also works as a retry button.
     */
    private void onShowErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImageResource(R.drawable.error_img);
        recyclerView.setVisibility(View.GONE);
        progressImg.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner and the empty image, and stops the loading animation if onShowLoadingView
     * started one.
     */
    private void onLoadingComplete() {
        emptyView.setVisibility(View.GONE);
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        progressImg.setVisibility(View.GONE);
    }

    /**
     * Expects the background of progressImg to be an AnimationDrawable, and the cast throws
     * otherwise. The reference is kept so that onLoadingComplete can stop the animation.
     */
    private void onShowLoadingView() {
        progressImg.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        animationDrawable = (AnimationDrawable) progressImg.getBackground();
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // bind call fills the annotated fields.
        View view = inflater.inflate(R.layout.fragment_my_second_hand_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The ids go through the arguments Bundle because arguments survive fragment recreation. The
     * keys match the ones onCreate reads back.
     */
    public static RepairHistoryNewFragment2 newInstance(String type, String CstID, String ResID, String OrgID) {
        RepairHistoryNewFragment2 fragment = new RepairHistoryNewFragment2();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE_ID, type);
        args.putString("CstID", CstID);
        args.putString("ResID", ResID);
        args.putString("OrgID", OrgID);
        fragment.setArguments(args);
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


    /**
     * Resets pageNum, reloads, and turns load-more back on for the adapter.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        obtainData();
        mAdapter.setEnableLoadMore(true);
    }

    /**
     * Each load-more calls obtainData, whose result replaces the list through setNewData instead
     * of appending to it.
     */
    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        obtainData();

    }

    /**
     * Only the empty image registers this listener, so its id is the only one handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_img:
                obtainData();
                break;
        }

    }

    /**
     * Receives results that the host activity passes on. Only RESULT_OK for the evaluation request
     * reloads, so a cancelled evaluation leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_EVLUATE:
                    obtainData();

                    break;
            }
        }
    }


}
