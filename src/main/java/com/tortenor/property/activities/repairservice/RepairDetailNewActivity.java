/*
 * Shows one repair work order in two tabs: a status timeline in a ListView and a details panel
 * with type, time, description and a photo grid. The order arrives as a serialized
 * RepairHistoryModel in the launching intent, and its WOID, site and valuation flag are copied
 * into fields when the screen is created. When site is "add", both tabs are filled from that
 * intent entity alone. Otherwise each tab posts a form to Contants.repairIp through Volley, cuts a
 * JSON payload out of the text-wrapped reply and renders it. The timeline tab loads first, and
 * each tap on a tab header restyles the headers, swaps visibility and loads that tab again.
 */
package com.tortenor.property.activities.repairservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.adapters.RepairDetailAdapter;
import com.tortenor.property.adapters.RepairPhotoAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.url.repair.RepairDetailsModel;
import com.tortenor.property.url.repair.RepairHistoryModel;
import com.tortenor.property.url.repair.RepairStateModel;
import com.tortenor.property.views.ExpandGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:报修服务详情
 */
public class RepairDetailNewActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "RepairDetailNewActivity";
    /**
     * Intent extra key under which the caller must put a serializable RepairHistoryModel; onCreate
     * reads it back with getSerializableExtra.
     */
    public static final String EXTRA_ENTITY = "EXTRA_ENTITY";


    private TextView text_state;
    private TextView text_detail;
    private LinearLayout top_layout;
    private ListView listview;
    private LinearLayout layout;
    private TextView text_type;
    private TextView text_time;
    private TextView text_content;
    private ExpandGridView gridView;
    /**
     * Timeline rows shown by the list adapter; cleared and rebuilt on every timeline load, so the
     * adapter never mixes rows from two replies.
     */
    private List<RepairStateModel> list;
    RepairDetailAdapter adapter;
    /**
     * Entity passed in through the intent; the local "add" paths read its date, description and
     * photo path directly.
     */
    private RepairHistoryModel response;
    /**
     * Work order id sent as the only key in the p7 JSON of both server requests.
     */
    private String WOID;
    /**
     * Source marker from the entity; the value "add" switches both tabs to local data with no
     * network call.
     */
    private String site;
    /**
     * Defaults to "1" and is overwritten from the entity; at "1" a WOSta_Close timeline gets an
     * extra "Valuation" row, and the value is also passed to each RepairDetailAdapter.
     */
    private String isHaveServiceValuation = "1";
    RepairPhotoAdapter repairPhotoAdapter;
    /**
     * Created once and reused: every successful detail reply overwrites its four fields before
     * showDetailsData reads them.
     */
    private RepairDetailsModel detailsModel = new RepairDetailsModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initialize, because initialize looks up every view
        // by id in this layout.
        setXTContentView(R.layout.activity_repair_detail_new);
        response = (RepairHistoryModel) getIntent().getSerializableExtra(EXTRA_ENTITY);
        // Runs before the branch below, since showLocalStateData and the request paths use list,
        // listview and the tab views that initialize assigns.
        initialize();
        // If no entity was passed, WOID and site stay null and isHaveServiceValuation keeps its
        // default of "1".
        if (response != null) {
            WOID = response.getWOID();
            site = response.getSite();
            isHaveServiceValuation = response.getIsHaveServiceValuation();
        }
        // Chooses the first tab's source: the "add" case builds the one-row local timeline
        // directly, while the other case also styles the tab headers and starts the server
        // request.
        if (site.equals("add")) {
            showLocalStateData();
        } else {
            showWorkOrderGuiJiByResouse();
        }
    }

    //    对控件初始化
    private void initialize() {
        // Sets the title text and binds both tab headers to this activity's onClick; the list must
        // exist before any timeline is built, so it is created here.
        getXTActionBar().setTitleText("工单详情");
        text_state = (TextView) findViewById(R.id.text_state);
        text_state.setOnClickListener(this);
        text_detail = (TextView) findViewById(R.id.text_detail);
        text_detail.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);

        layout = (LinearLayout) findViewById(R.id.layout);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        gridView = (ExpandGridView) findViewById(R.id.gridView);
        list = new ArrayList<>();

        text_type = (TextView) findViewById(R.id.text_type);
        text_time = (TextView) findViewById(R.id.text_time);
        text_content = (TextView) findViewById(R.id.text_content);


    }

    @Override
    public String setTag() {
        return TAG;
    }


    @Override
    public void onClick(View view) {
        // Only the two tab headers are registered with this listener; any other id falls through
        // the switch and does nothing.
        switch (view.getId()) {
            case R.id.text_state:
                showWorkOrderGuiJiByResouse();
                break;
            case R.id.text_detail:
                towardDetail();
                break;
        }
    }

    //    操作流程
    private void showWorkOrderGuiJiByResouse() {
        // Highlights the timeline header (orange text on white) and greys the detail header, then
        // shows the list and hides the detail panel; towardDetail applies the mirror image.
        text_state.setTextColor(getResources().getColor(R.color.orange));
        text_detail.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.black));
        text_state.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        text_detail.setBackgroundColor(getResources().getColor(R.color.gray_light));
        listview.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);


        // Each switch to this tab reloads: local entity data for "add", otherwise a fresh server
        // request.
        if (site.equals("add")) {
            showLocalStateData();
        } else {
            requestDataForGuiJi();
        }
    }


    //    详情数据
    private void towardDetail() {
        text_state.setTextColor(getResources().getColor(com.ralmenix.lxj.R.color.black));
        text_detail.setTextColor(getResources().getColor(R.color.orange));
        text_state.setBackgroundColor(getResources().getColor(R.color.gray_light));
        text_detail.setBackgroundColor(getResources().getColor(com.ralmenix.lxj.R.color.white));
        listview.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        // The grid is hidden until details arrive; showDetailsData and showLocalDetailsData make
        // it visible again.
        gridView.setVisibility(View.GONE);

        if (site.equals("add")) {
            showLocalDetailsData();
        } else {
            requestDetails();
        }

    }

    /**
     * Builds a one-row timeline from the intent entity: its description and RSDate, marked with
     * the WOSta_Add state and a fixed "Add" problem state, so an order not fetched from the server
     * still shows its creation step.
     */
    private void showLocalStateData() {
        listview.setVisibility(View.VISIBLE);
        RepairStateModel model = new RepairStateModel();
        model.setQuesDesc(response.getQuesDesc());
        model.setRSDate(response.getRSDate());
        model.setProblemState("Add");
        model.setQuesDeti("客户新建");
        model.setWorkOrdState("WOSta_Add");
        // Cleared first so that repeated taps on the timeline tab do not stack duplicate rows.
        list.clear();
        list.add(model);
        adapter = new RepairDetailAdapter(RepairDetailNewActivity.this, list, isHaveServiceValuation);
        listview.setAdapter(adapter);
    }

    //    请求数据，操作流程
    private void requestDataForGuiJi() {

        // Posts a UserRev2_WODoPathHistory request and turns the work order's current state into a
        // cumulative timeline: each state adds its own row after the rows of every earlier state.
        showProgressDialog(R.string.gl_wait_msg);
        // Volley runs the listener on the main thread, so the views can be updated directly; both
        // the success and the error path dismiss the progress dialog.
        StringRequest request = new StringRequest(Request.Method.POST, Contants.repairIp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                removeProgressDialog();
                list.clear();
                Log.d(setTag() + "接口返回 ==", response);
                try {
                    // The reply is text with JSON wrapped in markup. For
                    // "<string>{"WorkOrdState":"WOSta_Sub"}</string>" the substring runs from ">{"
                    // up to the first "</", giving ">{...}", and replace then strips every ">"
                    // character, including any inside the JSON values.
                    if (response.contains(">{") && response.contains("</")) {
                        response = response.substring(response.indexOf(">{"), response.indexOf("</")).replace(">", "");
                        Log.d("数据00000", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if the key is missing, which lands in the catch block
                        // below and clears the list.
                        String WorkOrdState = jsonObject.getString("WorkOrdState");

                        // Row counts per state: WOSta_Add 1, WOSta_Sub 2, WOSta_Proc 3,
                        // WOSta_Finish 4, WOSta_Visit 5, and WOSta_Close 6, or 7 when
                        // isHaveServiceValuation is "1". Any other state adds no rows.
                        if (WorkOrdState.equals("WOSta_Add")) {//暂未提交
                            RepairStateModel model = new RepairStateModel();
                            model.setWorkOrdState("WOSta_Add");
                            model.setRSDate(jsonObject.getString("RSDate"));
                            model.setQuesDeti("客户新建");
                            //对问题描述进行解析 WorkQuestion
                            model.setQuesDesc("您的投诉报修已提交给客服人员，请耐心等待处理！"); //问题描述
                            // Only the first WorkQuestion entry is read, for its ID and
                            // ProblemState. An empty array leaves both unset, and the row is still
                            // added.
                            if (jsonObject.has("WorkQuestion")) {
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("WorkQuestion"));
                                if (jsonArray.length() != 0) {
                                    JSONObject jsonObjectQuestion = jsonArray.getJSONObject(0);
                                    model.setID(jsonObjectQuestion.getString("ID"));
                                    model.setProblemState(jsonObjectQuestion.getString("ProblemState"));
                                }
                            }
                            list.add(model);
                        } else if (WorkOrdState.equals("WOSta_Sub")) {//已提交
                            //提交维修请求数据记录
                            RepairStateModel model = new RepairStateModel();
                            // Rows for earlier steps get their fixed state, caption and text; the
                            // submission row reuses the order's RSDate because the reply carries
                            // no separate submit time.
                            model.setWorkOrdState("WOSta_Add");
                            model.setRSDate(jsonObject.getString("RSDate"));
                            model.setQuesDeti("客户新建");
                            model.setQuesDesc("您的投诉报修已提交给客服人员，请耐心等待处理！");
                            list.add(model);
                            //接单记录
                            RepairStateModel submodel = new RepairStateModel();
                            submodel.setWorkOrdState("WOSta_Sub");
                            submodel.setRSDate(jsonObject.getString("RSDate"));
                            submodel.setQuesDeti("客服人员已提交");
                            submodel.setQuesDesc("您的投诉报修已派发给工程主管，请等待工程主管派单！");
                            list.add(submodel);
                        } else if (WorkOrdState.equals("WOSta_Proc")) {//处理中
                            //提交维修请求数据记录
                            RepairStateModel model = new RepairStateModel();
                            model.setWorkOrdState("WOSta_Add");
                            model.setRSDate(jsonObject.getString("RSDate"));
                            model.setQuesDeti("客户新建");
                            model.setQuesDesc("您的投诉报修已提交给客服人员，请耐心等待处理！");
                            list.add(model);
                            //接单记录
                            RepairStateModel submodel = new RepairStateModel();
                            submodel.setWorkOrdState("WOSta_Sub");
                            submodel.setRSDate(jsonObject.getString("RSDate"));
                            submodel.setQuesDeti("客服人员已提交");
                            submodel.setQuesDesc("您的投诉报修已派发给工程主管，请等待工程主管派单！");
                            list.add(submodel);
                            //处理中记录
                            RepairStateModel procmodel = new RepairStateModel();
                            procmodel.setWorkOrdState("WOSta_Proc");
                            // The processing row takes its date from the first WorkQuestion
                            // entry's StartTime. If that array is absent or empty, the row is
                            // added with no date.
                            if (jsonObject.has("WorkQuestion")) {
                                JSONArray arrayWOAcceptRecord = new JSONArray(jsonObject.getString("WorkQuestion"));
                                if (arrayWOAcceptRecord != null && arrayWOAcceptRecord.length() != 0) {
                                    JSONObject jsonObjecrWOAcceptRecord = arrayWOAcceptRecord.getJSONObject(0);
                                    procmodel.setRSDate(jsonObjecrWOAcceptRecord.getString("StartTime"));
                                }
                            }

                            procmodel.setQuesDeti("责任人处理中");
                            procmodel.setQuesDesc("您的投诉报修已指派给工作人员，我们的工作人员将尽快为您处理，请耐心等待！");
                            list.add(procmodel);
                        } else if (WorkOrdState.equals("WOSta_Finish")) {//处理完成
                            //提交维修请求数据记录
                            RepairStateModel model = new RepairStateModel();
                            model.setWorkOrdState("WOSta_Add");
                            model.setRSDate(jsonObject.getString("RSDate"));
                            model.setQuesDeti("客户新建");
                            model.setQuesDesc("您的投诉报修已提交给客服人员，请耐心等待处理！");
                            list.add(model);
                            //接单记录
                            RepairStateModel submodel = new RepairStateModel();
                            submodel.setWorkOrdState("WOSta_Sub");
                            submodel.setRSDate(jsonObject.getString("RSDate"));
                            submodel.setQuesDeti("客服人员已提交");
                            submodel.setQuesDesc("您的投诉报修已派发给工程主管，请等待工程主管派单！");
                            list.add(submodel);
                            //处理中记录
                            RepairStateModel procmodel = new RepairStateModel();
                            procmodel.setWorkOrdState("WOSta_Proc");
                            if (jsonObject.has("WorkQuestion")) {
                                JSONArray arrayWOAcceptRecord = new JSONArray(jsonObject.getString("WorkQuestion"));
                                if (arrayWOAcceptRecord != null && arrayWOAcceptRecord.length() != 0) {
                                    JSONObject jsonObjecrWOAcceptRecord = arrayWOAcceptRecord.getJSONObject(0);
                                    procmodel.setRSDate(jsonObjecrWOAcceptRecord.getString("StartTime"));
                                }
                            }

                            procmodel.setQuesDeti("责任人处理中");
                            procmodel.setQuesDesc("您的投诉报修已指派给工作人员，我们的工作人员将尽快为您处理，请耐心等待！");
                            list.add(procmodel);

                            //处理完成记录
                            RepairStateModel finishmodel = new RepairStateModel();
                            finishmodel.setWorkOrdState("WOSta_Finish");
                            // The completion date comes from the first WOdFeedback entry's WOTime,
                            // with the same empty-array handling as the processing row.
                            if (jsonObject.has("WOdFeedback")) { //WOdFeedback
                                JSONArray arrayFishish = new JSONArray(jsonObject.getString("WOdFeedback"));
                                if (arrayFishish != null && arrayFishish.length() != 0) {
                                    JSONObject jsonObjectFinish = arrayFishish.getJSONObject(0);
                                    finishmodel.setRSDate(jsonObjectFinish.getString("WOTime"));
                                }
                            }
                            finishmodel.setQuesDeti("责任人处理完工");
                            finishmodel.setQuesDesc("您的投诉报修已处理完工，我们客服将会对其进行回访，给你带来不便敬请谅解！");
                            list.add(finishmodel);
                        } else if (WorkOrdState.equals("WOSta_Visit")) {//已回访
                            //提交维修请求数据记录
                            RepairStateModel model = new RepairStateModel();
                            model.setWorkOrdState("WOSta_Add");
                            model.setRSDate(jsonObject.getString("RSDate"));
                            model.setQuesDeti("客户新建");
                            model.setQuesDesc("您的投诉报修已提交给客服人员，请耐心等待处理！");
                            list.add(model);
                            //接单记录
                            RepairStateModel submodel = new RepairStateModel();
                            submodel.setWorkOrdState("WOSta_Sub");
                            submodel.setRSDate(jsonObject.getString("RSDate"));
                            submodel.setQuesDeti("客服人员已提交");
                            submodel.setQuesDesc("您的投诉报修已派发给工程主管，请等待工程主管派单！");
                            list.add(submodel);
//                            处理中记录
                            RepairStateModel procmodel = new RepairStateModel();
                            procmodel.setWorkOrdState("WOSta_Proc");
                            if (jsonObject.has("WorkQuestion")) {
                                JSONArray arrayWOAcceptRecord = new JSONArray(jsonObject.getString("WorkQuestion"));
                                if (arrayWOAcceptRecord != null && arrayWOAcceptRecord.length() != 0) {
                                    JSONObject jsonObjecrWOAcceptRecord = arrayWOAcceptRecord.getJSONObject(0);
                                    procmodel.setRSDate(jsonObjecrWOAcceptRecord.getString("StartTime"));
                                }
                            }

                            procmodel.setQuesDeti("责任人处理中");
                            procmodel.setQuesDesc("您的投诉报修已指派给工作人员，我们的工作人员将尽快为您处理，请耐心等待！");
                            list.add(procmodel);
//                            处理完成记录
                            RepairStateModel finishmodel = new RepairStateModel();
                            finishmodel.setWorkOrdState("WOSta_Finish");
                            if (jsonObject.has("WOdFeedback")) { //WOdFeedback
                                JSONArray arrayFishish = new JSONArray(jsonObject.getString("WOdFeedback"));
                                if (arrayFishish != null && arrayFishish.length() != 0) {
                                    JSONObject jsonObjectFinish = arrayFishish.getJSONObject(0);
                                    finishmodel.setRSDate(jsonObjectFinish.getString("WOTime"));
                                }
                            }
                            finishmodel.setQuesDeti("责任人处理完工");
                            finishmodel.setQuesDesc("您的投诉报修已处理完工，我们客服将会对其进行回访，给你带来不便敬请谅解！");
                            list.add(finishmodel);

                            RepairStateModel visitmodel = new RepairStateModel();
                            visitmodel.setWorkOrdState("WOSta_Visit");
                            // The visit row is dated by the first ReturnVisit entry's
                            // ReturnVisitDate and left undated when none exists.
                            if (jsonObject.has("ReturnVisit")) {
                                JSONArray arrayVisit = new JSONArray(jsonObject.getString("ReturnVisit"));
                                if (arrayVisit != null && arrayVisit.length() != 0) {
                                    JSONObject jsonObjectVisit = arrayVisit.getJSONObject(0);
                                    visitmodel.setRSDate(jsonObjectVisit.getString("ReturnVisitDate"));
                                }
                            }
                            visitmodel.setQuesDeti("客服已回访");
                            visitmodel.setQuesDesc("感谢您对我们工作的支持，谢谢配合！");
                            list.add(visitmodel);
                        } else if (WorkOrdState.equals("WOSta_Close")) {//待评价
                            //提交维修请求数据记录
                            RepairStateModel model = new RepairStateModel();
                            model.setWorkOrdState("WOSta_Add");
                            model.setRSDate(jsonObject.getString("RSDate"));
                            model.setQuesDeti("客户新建");
                            model.setQuesDesc("您的投诉报修已提交给客服人员，请耐心等待处理！");
                            list.add(model);
                            //接单记录
                            RepairStateModel submodel = new RepairStateModel();
                            submodel.setWorkOrdState("WOSta_Sub");
                            submodel.setRSDate(jsonObject.getString("RSDate"));
                            // In this branch the submission and completion captions differ
                            // slightly from the other branches, while the state codes stay the
                            // same.
                            submodel.setQuesDeti("已受理");
                            submodel.setQuesDesc("您的投诉报修已派发给工程主管，请等待工程主管派单！");
                            list.add(submodel);
//                            处理中记录
                            RepairStateModel procmodel = new RepairStateModel();
                            procmodel.setWorkOrdState("WOSta_Proc");
                            if (jsonObject.has("WorkQuestion")) {
                                JSONArray arrayWOAcceptRecord = new JSONArray(jsonObject.getString("WorkQuestion"));
                                if (arrayWOAcceptRecord != null && arrayWOAcceptRecord.length() != 0) {
                                    JSONObject jsonObjecrWOAcceptRecord = arrayWOAcceptRecord.getJSONObject(0);
                                    procmodel.setRSDate(jsonObjecrWOAcceptRecord.getString("StartTime"));
                                }
                            }

                            procmodel.setQuesDeti("责任人处理中");
                            procmodel.setQuesDesc("您的投诉报修已指派给工作人员，我们的工作人员将尽快为您处理，请耐心等待！");
                            list.add(procmodel);
//                            处理完成记录
                            RepairStateModel finishmodel = new RepairStateModel();
                            finishmodel.setWorkOrdState("WOSta_Finish");
                            if (jsonObject.has("WOdFeedback")) { //WOdFeedback
                                JSONArray arrayFishish = new JSONArray(jsonObject.getString("WOdFeedback"));
                                if (arrayFishish != null && arrayFishish.length() != 0) {
                                    JSONObject jsonObjectFinish = arrayFishish.getJSONObject(0);
                                    finishmodel.setRSDate(jsonObjectFinish.getString("WOTime"));
                                }
                            }
                            finishmodel.setQuesDeti("责任人已处理");
                            finishmodel.setQuesDesc("您的投诉报修已处理完工，我们客服将会对其进行回访，给你带来不便敬请谅解！");
                            list.add(finishmodel);
//                            回访记录
                            RepairStateModel visitmodel = new RepairStateModel();
                            visitmodel.setWorkOrdState("WOSta_Visit");
                            if (jsonObject.has("ReturnVisit")) {
                                JSONArray arrayVisit = new JSONArray(jsonObject.getString("ReturnVisit"));
                                if (arrayVisit != null && arrayVisit.length() != 0) {
                                    JSONObject jsonObjectVisit = arrayVisit.getJSONObject(0);
                                    visitmodel.setRSDate(jsonObjectVisit.getString("ReturnVisitDate"));
                                }
                            }
                            visitmodel.setQuesDeti("客服已回访");
                            visitmodel.setQuesDesc("感谢您对我们工作的支持，谢谢配合！");
                            list.add(visitmodel);

//                            待评价
                            RepairStateModel closemodel = new RepairStateModel();
                            closemodel.setWorkOrdState("WOSta_Close");
                            // The pending-evaluation row and the optional evaluated row both take
                            // their date from the first ServiceValuation entry's OpTime.
                            if (jsonObject.has("ServiceValuation")) {
                                JSONArray arrayEval = new JSONArray(jsonObject.getString("ServiceValuation"));
                                if (arrayEval != null && arrayEval.length() != 0) {
                                    JSONObject jsonObjectEval = arrayEval.getJSONObject(0);
                                    closemodel.setRSDate(jsonObjectEval.getString("OpTime"));
                                }
                            }

                            closemodel.setQuesDeti("待评价");
                            closemodel.setQuesDesc("您的投诉报修已处理完成，谢谢您的配合，请您及时对我们的工作进行评价，谢谢！");
                            list.add(closemodel);
                            // String comparison against "1"; any other value, including one copied
                            // from the entity, drops the final evaluated row.
                            if (isHaveServiceValuation.equals("1")) {
//                            已评价
                                RepairStateModel valuationmodel = new RepairStateModel();
                                valuationmodel.setWorkOrdState("Valuation");
                                if (jsonObject.has("ServiceValuation")) {
                                    JSONArray arrayVAL = new JSONArray(jsonObject.getString("ServiceValuation"));
                                    if (arrayVAL != null && arrayVAL.length() != 0) {
                                        JSONObject jsonObjectVAL = arrayVAL.getJSONObject(0);
                                        valuationmodel.setRSDate(jsonObjectVAL.getString("OpTime"));
                                    }
                                }

                                valuationmodel.setQuesDeti("已评价");
                                valuationmodel.setQuesDesc("感谢您的评价，谢谢！");
                                list.add(valuationmodel);
                            }

                        }

                        // Every branch above adds a first row whose WorkOrdState is WOSta_Add, so
                        // this check passes whenever a known state produced rows; an unknown state
                        // leaves the list empty and reaches the toast.
                        if (!list.isEmpty() && (!TextUtils.isEmpty(list.get(0).getID()) || !TextUtils.isEmpty(list.get(0).getWorkOrdState()))) {
                            // A new adapter is built on each load instead of notifying the old
                            // one, because list is the same instance that was cleared and
                            // refilled.
                            adapter = new RepairDetailAdapter(RepairDetailNewActivity.this, list, isHaveServiceValuation);
                            listview.setAdapter(adapter);

                        } else {
                            showToast("暂无状态数据!", Toast.LENGTH_SHORT);
                            listview.setVisibility(View.GONE);
                        }


                    } else {
                        // The reply had no ">{" ... "</" wrapper, so there is nothing to parse and
                        // the list is hidden.
                        showToast("暂无状态数据!", Toast.LENGTH_SHORT);
                        listview.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    list.clear();
                    listview.setAdapter(null);
                    showToast("暂无状态数据!", Toast.LENGTH_SHORT);
                    listview.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                // A network or HTTP failure only shows a toast; the list keeps whatever it showed
                // before.
                showToast("请求失败!", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the POST body, so WOID is read at send
                // time, not when the request object is created.
                return getRequestParams();
            }
        };
        performRequest(request);
    }

    /**
     * Form fields for the timeline request: p0 names the server operation, p1 to p6 are sent
     * empty, and p7 carries {"WOID":...} as JSON text.
     */
    private Map<String, String> getRequestParams() {
        // The bean is built only to be logged; the map below does not use it.
        RepairDetaisBean bean = new RepairDetaisBean();
        bean.setWOID(WOID);
        Log.d(setTag(), "参数==" + bean);
        JSONObject jsonObjectp7 = new JSONObject();
        try {
            // put only throws for non-finite numbers, which a String cannot be, so this catch
            // guards a checked exception; a null WOID makes put remove the key, and p7 becomes {}.
            jsonObjectp7.put("WOID", WOID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("strToken", "YOUR_STR_TOKEN");
        map.put("p0", "UserRev2_WODoPathHistory");
        map.put("p1", "");
        map.put("p2", "");
        map.put("p3", "");
        map.put("p4", "");
        map.put("p5", "");
        map.put("p6", "");
        map.put("p7", jsonObjectp7.toString());
        return map;
    }


    //     详情请求数据
    private void requestDetails() {
        // Hides the detail panel while the UserRev2_Service_GetWorkordDetails request runs; only a
        // parsed reply shows it again through showDetailsData.
        showProgressDialog(R.string.gl_wait_msg);
        layout.setVisibility(View.GONE);
        StringRequest request = new StringRequest(Request.Method.POST, Contants.repairIp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                removeProgressDialog();
                Log.d(setTag() + "接口返回 ==", response);
                try {
                    // The detail payload is wrapped as an array. For
                    // "<string>[{"PathStr":"p"}]</string>" the substring spans ">[{" up to "]</",
                    // giving ">[{...}", and removing ">[" leaves the first object's text "{...}".
                    if (response.contains(">[{") && response.contains("]</")) {
                        response = response.substring(response.indexOf(">[{"), response.indexOf("]</")).replace(">[", "");
                        Log.i("详情数据00000", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        // All four keys must be present; a missing one throws, which is caught
                        // below and reported as no detail data.
                        String detilespath = jsonObject.getString("PathStr");
                        String detilespathstyle = jsonObject.getString("workordClass1");
                        String deteilesPathTime = jsonObject.getString("RSDate");
                        String detilesQuestionDesc = jsonObject.getString("QuestionDesc");

                        detailsModel.setPathStr(detilespath);
                        detailsModel.setWorkordClass1(detilespathstyle);
                        detailsModel.setRSDate(deteilesPathTime);
                        detailsModel.setQuestionDesc(detilesQuestionDesc);

                        if (detailsModel != null) {
                            // The model was created with the field and filled just above, so this
                            // condition holds and the panel is always shown after a parse.
                            showDetailsData();
                        }
                    } else {
                        showToast("暂无详情数据!", Toast.LENGTH_SHORT);
                        layout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("暂无详情数据!", Toast.LENGTH_SHORT);
                    // On a parse failure the panel stays hidden, and the grid stays hidden too,
                    // since towardDetail hid it before the request.
                    layout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                // The panel stays hidden on a network failure, since the request hid it before
                // sending.
                showToast("请求失败!", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return getRequestDetailsParams();
            }
        };
        performRequest(request);
    }


    /**
     * Same form as getRequestParams except p0, which names the work order detail operation instead
     * of the path history.
     */
    private Map<String, String> getRequestDetailsParams() {
        RepairDetaisBean bean = new RepairDetaisBean();
        bean.setWOID(WOID);
        Log.d(setTag(), "参数==" + bean);
        JSONObject jsonObjectp7 = new JSONObject();
        try {
            jsonObjectp7.put("WOID", WOID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("strToken", "YOUR_STR_TOKEN");
        map.put("p0", "UserRev2_Service_GetWorkordDetails");
        map.put("p1", "");
        map.put("p2", "");
        map.put("p3", "");
        map.put("p4", "");
        map.put("p5", "");
        map.put("p6", "");
        map.put("p7", jsonObjectp7.toString());
        return map;
    }

    //    展示详情数据
    private void showDetailsData() {
        layout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        text_type.setText(detailsModel.getWorkordClass1());
        text_time.setText(detailsModel.getRSDate());
        text_content.setText(detailsModel.getQuestionDesc());
        // A new photo adapter is set on every load, so the grid shows only the latest reply's
        // images.
        repairPhotoAdapter = new RepairPhotoAdapter(RepairDetailNewActivity.this, detailsModel.getPathStr());
        gridView.setAdapter(repairPhotoAdapter);
    }

    /**
     * Local counterpart of showDetailsData for "add" orders: the type shows the fixed "客户新建" text
     * and the rest comes from the intent entity.
     */
    private void showLocalDetailsData() {
        layout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        text_type.setText("客户新建");
        text_time.setText(response.getRSDate());
        text_content.setText(response.getQuesDesc());
        Log.i("图片路径", response.getPath());
        // An empty or null path skips the adapter, so the visible grid keeps whatever adapter it
        // had, or stays empty on the first view.
        if (!TextUtils.isEmpty(response.getPath())) {
            repairPhotoAdapter = new RepairPhotoAdapter(RepairDetailNewActivity.this, response.getPath());
            gridView.setAdapter(repairPhotoAdapter);
        }

    }

}
