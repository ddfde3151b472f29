/*
 * Shows a customer's work-order history in a list built from two POST requests to
 * Contants.repairIp. onCreate reads the ids from the intent extras, then initialize sets up
 * pull-to-refresh and load-more and sends requestData and obtainData together. Each response
 * parser cuts a JSON payload out of a markup-wrapped reply and turns its rows into
 * RepairHistoryModel objects. Both callbacks write into the shared list field and rebuild the
 * adapter over it, and isAdd decides which callback places the requestData rows. obtainData
 * removes repeated WOIDs from each page through getNewList and compare_date before appending it.
 */
package com.tortenor.property.activities.repairservice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.adapters.RepairHistoryAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.url.repair.RepairHistoryModel;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairHistoryNewActivity extends XTActionBarActivity {


    public static final String TAG = "RepairHistoryNewActivity";
    private ListView listView;
    private RepairHistoryAdapter adapter;
    /**
     * Rows parsed by requestData, kept here until they can be placed at the head of list; cleared
     * at the start of each requestData call.
     */
    private List<RepairHistoryModel> addList;
    private InputMethodManager inputMethodManager;
    private PtrClassicFrameLayout mPtrFrameLayout;
    String CstID = "";
    String OrgID ="";
    String ResCode ="";
    String ResID;
    String orgIDArray = "";
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private boolean isAdd = true;//用来区分第一次数据请求


    /**
     * Page number sent by getRequestParams; starts at 1 and advances only after a response that
     * yields at least 15 rows.
     */
    private int page = 1;

    /**
     * Everything the adapter shows. Both response callbacks append to it or insert into it, and
     * nothing here clears it, so repeated loads only make it longer.
     */
    List<RepairHistoryModel> list = new ArrayList<>();
    /**
     * Rows of the latest obtainData response only. It is cleared at each response and trimmed in
     * place by getNewList, and its size decides whether load-more fetches again.
     */
    List<RepairHistoryModel> tempList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setXTContentView(R.layout.activity_repair_history_new);
        // A missing extra gives null, and JSONObject.put with a null value leaves that key out of
        // the request payload.
        CstID = getIntent().getStringExtra("CstID");
        OrgID = getIntent().getStringExtra("OrgID");
        ResCode = getIntent().getStringExtra("ResCode");
        ResID = getIntent().getStringExtra("ResID");
        orgIDArray = getIntent().getStringExtra("orgIDArray");

        initialize();
    }

    private void initialize() {
        getXTActionBar().setTitleText("工单记录");

        listView = (ListView) findViewById(R.id.listView);
        addList = new ArrayList<>();
        tempList = new ArrayList<>();

        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // header
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh only plays the header: onRefreshBegin closes it after 100 ms without
        // requesting data again, and checkCanDoRefresh allows the pull only when listView cannot
        // scroll further up.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        // After the 500 ms delay, the next page is requested only if the last obtainData page
        // still held 15 or more rows after duplicates were removed. loadComplete is called
        // straight after obtainData is sent, before its response arrives.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mLoadMoreListViewContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tempList.size() >= 15){
                            obtainData();
                        }
                        // load more complete
                        mLoadMoreListViewContainer.loadComplete(false,  true);
                    }
                }, 500);
            }
        });
        // Both requests go out at once; the transferred orders are placed at the top whichever
        // response arrives first.
        requestData();
        obtainData();


    }

    @Override
    public String setTag() {
        return TAG;
    }
    /**
     * Requests one page of work orders with getRequestParams and appends the parsed rows to list.
     * It runs once from initialize and again for each load-more that passes the 15-row check; both
     * callbacks remove the progress dialog shown here.
     */
    private void obtainData( ) {
        showProgressDialog(R.string.gl_wait_msg);
        StringRequest request = new StringRequest(Request.Method.POST, Contants.repairIp, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                Log.i(setTag() + "记录数据 ==", responseText.replaceAll(" ", ""));
                removeProgressDialog();
                // Cleared before parsing, so a reply without the expected markup, or one that
                // fails to parse, leaves tempList empty and stops further load-more.
                tempList.clear();
                try {
                    // The JSON sits inside markup. It runs from the '{' of the first ">{" to the
                    // first "</".
                    if(responseText.contains(">{")&&responseText.contains("</")){
                    String JsonString = responseText.substring(responseText.indexOf(">{") + 1,responseText.indexOf("</"));
                    Log.d(setTag()+"jsonStrnew==",JsonString);
                    JSONObject jsonObject = new JSONObject(JsonString);
                    // A failure on WorkOrdPara or its array drops the whole page through the outer
                    // catch, while a bad row is skipped by the inner catch.
                    String data = jsonObject.getString("WorkOrdPara");
                        JSONArray array1 = new JSONArray(data);
                        for (int i = 0; i < array1.length(); i++) {
                            try {
                            JSONObject o = array1.getJSONObject(i);
                            RepairHistoryModel model = new RepairHistoryModel();
                            // Each getString throws on a missing key, which sends the row to the
                            // inner catch before tempList.add.
                            model.setWONoBasicName(o.getString("WONoBasicName"));//标题
                            model.setWorkOrdState(o.getString("WorkOrdState"));//原始工单状态
                            model.setRSDate(o.getString("RSDate"));
                            model.setWOID(o.getString("WOID"));//工单ID
                            String data2 = o.getString("WorkOrdQues");
                            JSONArray array2 = new JSONArray(data2);
                            // Only the first question is kept. An empty WorkOrdQues throws, so that
                            // row is skipped.
                            JSONObject o2 = array2.getJSONObject(0);
                            model.setQuesDesc(o2.getString("QuesDesc"));//描述
                            model.setIsHaveServiceValuation(o.getString("IsHaveServiceValuation"));//是否已评价
                            // Rows from this service are marked "no"; requestData marks its rows
                            // "add".
                            model.setSite("no");
                            tempList.add(model);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i(setTag(), "//列表接口2==" + tempList);
                        // This test counts rows before getNewList removes duplicates, while
                        // load-more counts after. Example: 16 parsed rows with two sharing a WOID
                        // move page to 2 and leave 15 rows, so one more load is allowed.
                        if (tempList.size() >= 15)page++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the first response takes addList. If requestData has not answered yet,
                // addList is still empty here, and requestData inserts its rows itself once isAdd
                // is false.
                if (isAdd) {
                    list.addAll(addList);
                    isAdd = false;
                }
                // getNewList compares rows only within this page, so a WOID already in list from
                // an earlier page or from addList is not checked against it.
                list.addAll(getNewList(tempList));
                for (RepairHistoryModel model :list
                     ) {
                    Log.i("RepairHistoryNewActivity", "这是列表 "+model.getQuesDesc()+"\n"+model.getPath());
                }
                // On an empty list the adapter is left as it was; otherwise each response builds a
                // new RepairHistoryAdapter over the same list.
                if (list == null || list.size() == 0) {
                    showToast("暂无新的报修投诉记录！", Toast.LENGTH_SHORT);
                }else {
                    adapter = new RepairHistoryAdapter(RepairHistoryNewActivity.this, list);
                    listView.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog and show a toast. page, list and tempList keep
                // their values, so the previous page's tempList still decides load-more.
                removeProgressDialog();
                showToast("请求失败!", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so page is read at send time,
                // after any increment from the previous response.
                return getRequestParams();
            }
        };
        performRequest(request);
    }

    /**
     * Builds the form fields for the customer work query: p0 names the service, p1 to p6 are sent
     * empty and p7 carries the JSON payload. OrgID goes in as a one-element JSON array and Page as
     * a string; page 2, for example, gives "Page":"2" with "PageSize":"1000".
     */
    private Map<String, String> getRequestParams() {
        String[] arrays = {OrgID};
        List<String> list = new ArrayList<>();
        list.add(OrgID);
        JSONArray array = new JSONArray();
        array.put(OrgID);
        JSONObject object = new JSONObject();
        try {
            object.put("ResID", ResID);
            object.put("OrgID", array);
            object.put("CstID", CstID);
            object.put("Page", String.valueOf(page));
            object.put("PageSize", "1000");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String tOken = "YOUR_STR_TOKEN";
        Map<String, String> params = new HashMap<>();
        params.put("strToken", tOken);
        params.put("p0", "UserRev2_Service_QueryCustomerWork");
        params.put("p1", "");
        params.put("p2", "");
        params.put("p3", "");
        params.put("p4", "");
        params.put("p5", "");
        params.put("p6", "");
        params.put("p7", object.toString());
        return params;
    }

    /**
     * Same form layout as getRequestParams for the GetTransWorkord service, but OrgID is a plain
     * string, there is no CstID and Page is fixed at 1, so this request always asks for the first
     * page.
     */
    private Map<String, String> getRequestTransParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("ResID", ResID);
            object.put("OrgID", OrgID);
            object.put("Page", "1");
            object.put("PageSize", "1000");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String tOken = "YOUR_STR_TOKEN";
        Map<String, String> params = new HashMap<>();
        params.put("strToken", tOken);
        params.put("p0", "UserRev2_Service_GetTransWorkord");
        params.put("p1", "");
        params.put("p2", "");
        params.put("p3", "");
        params.put("p4", "");
        params.put("p5", "");
        params.put("p6", "");
        params.put("p7", object.toString());
        return params;
    }

    /**
     * Fetches the second set of orders once from initialize. addList is cleared first so that it
     * holds only the rows of this response.
     */
    private void requestData(){
        addList.clear();
        StringRequest request = new StringRequest(Request.Method.POST, Contants.repairIp, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    // Here the payload is a bare array: it runs from the '[' after the first ">["
                    // up to the first "</".
                    if(responseText.contains(">[")&&responseText.contains("</")){
                    String JsonString = responseText.substring(responseText.indexOf(">[") + 1,responseText.indexOf("</"));
                    Log.d(setTag()+"jsonStr00000 ==",JsonString);
                    JSONArray jsonArray = new JSONArray(JsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RepairHistoryModel newModel = new RepairHistoryModel();
                        // Title, state and site are fixed for every row of this service; only
                        // QuesDesc, RSDate, WOID and Path come from the reply.
                        newModel.setWONoBasicName("客户新建");
                        newModel.setWorkOrdState("WOSta_Add");//工单状态
                        newModel.setQuesDesc(jsonObject.getString("QuesDesc"));//描述
                        newModel.setRSDate(jsonObject.getString("RSDate"));
                        newModel.setWOID(jsonObject.getString("WOID"));//工单ID
                        newModel.setPath(jsonObject.getString("Path")); //图片地址
                        newModel.setSite("add");
                        addList.add(newModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        }
                    Log.i(setTag(), "列表接口1解析=="+addList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // While isAdd is still true, obtainData has not answered, so the rows wait in
                // addList for it; after that they are inserted at index 0 and the adapter is
                // rebuilt. An empty addList changes nothing.
                if (!isAdd && addList.size() > 0) {
                    list.addAll(0, addList);
                    adapter = new RepairHistoryAdapter(RepairHistoryNewActivity.this, list);
                    listView.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            // No progress dialog is shown for this request, so the error path only shows a toast.
            showToast("请求失败!", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getRequestTransParams();
            }
        };
        performRequest(request);
    }

    /**
     * 去除集合中WOID重复的工单
     * */
    private List<RepairHistoryModel>  getNewList(List<RepairHistoryModel> list){

        // list1 is the caller's list itself, so removals change tempList directly and the same
        // object is returned.
        List<RepairHistoryModel> list1 = list;
        if (list1 != null && list1.size() != 0) {
        for (int i = 0; i < list1.size()-1; i++) {
            // j walks down from the end to i + 1, so a removal at j only shifts entries the inner
            // loop has already passed.
            for (int j = list1.size() -1; j >i; j--) {

                // For two entries with the same WOID, one is removed: the one at i when
                // compare_date of their RSDate values returns true, otherwise the one at j.
                if (list1.get(j).getWOID().equals(list1.get(i).getWOID())){
                        // compare_date is true only for a strictly later RSDate at j, so the later
                        // entry is kept; equal or unparsable times keep the entry at i. After a
                        // removal at i, the next entry slides into i and the inner loop goes on
                        // comparing against it.
                        if (compare_date(list1.get(j).getRSDate(),list1.get(i).getRSDate()))
                            list1.remove(i);
                        else
                            list1.remove(j);
                }
            }
        }
        }
        Log.d(setTag()+"0000",list1.toString());
        return list1;
    };

    /**
     * Returns true only when DATE1 is strictly later than DATE2 at minute precision. Example: a
     * 10:05 time against a 10:00 time on the same day gives true; the reverse, equal values or a
     * parse failure give false.
     */
    public static boolean compare_date(String DATE1, String DATE2) {
        boolean tag = false;
        // "HH" is the 0 to 23 hour field. parse reads only a leading match, so trailing seconds
        // are ignored.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                tag = true;
            } else if (dt1.getTime() < dt2.getTime()) {
                tag = false;
            } else {
                tag = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return tag;
    }
}
