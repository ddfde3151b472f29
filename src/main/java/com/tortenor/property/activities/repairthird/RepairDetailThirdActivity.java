/*
 * Shows one repair, complaint or advice record and lets the user rate it. onCreate reads the
 * record id and house id from the intent, initialize builds the views, and loadDetail fetches the
 * record; its success callback sets the title from the record type, binds the header view, picks
 * which evaluation block to show from the status, and refills the timeline list. postStar sends
 * the rating through the shared commentRequest and, on success, hides the form, reloads with
 * initial set to false and sets RESULT_OK. SolveAdapter renders each handling step with a split
 * date and time, its text, a photo grid that opens a pager, and position-dependent dividers.
 */
package com.tortenor.property.activities.repairthird;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.RepairThirdView;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.activities.common.reply.WriteReplyStarView;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.RepairEntity;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.request.BaseSendCommentRequestEntity;
import com.tortenor.property.entities.request.DeleteRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.url.repair.RepairRequestFactory;
import com.tortenor.property.views.CollapsibleTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RepairDetailThirdActivity extends XTActionBarActivity
		implements WriteReplyStarView.StarEvaluateListener
		, DrillTarget
{
	/**
	 * Returned by setTag and used as the log tag in loadDetail.
	 */
	public static final String TAG = RepairDetailThirdActivity.class.getSimpleName();
	
    /**
     * These formats are shared by every timeline row: SolveHolder.bind parses a solve time with
     * SIMPLE_ALL_FORMAT and then shows its date part and its time part in two separate views.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat SIMPLE_ALL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private RepairRequestFactory requestFactory = new RepairRequestFactory();

    private String houseId;
    /**
     * When true, a reload after the first load (initial false) sets RESULT_OK for the caller.
     */
    private boolean repairIsCheck;
    /**
     * One request object is reused for every rating: initialize sets the user id, each successful
     * load sets the rid, and postStar sets content and score just before sending.
     */
    private BaseSendCommentRequestEntity commentRequest = new BaseSendCommentRequestEntity();
    
    private RepairThirdView repairView;

    private TextView evaluateResultView;
    private TextView evaluateTimeView;
    private RatingBar evaluateRatingBar;
    private WriteReplyStarView commentView;

    private SolveAdapter timelineAdapter;

    private String isDrill="",drillType="";
    /**
     * Sent together with houseId in the detail request; it comes from the "repair_rid" extra,
     * which both makeIntent and makeDrillIntent write.
     */
    private String mRid="";// 工单ID

    /**
     * The extra keys here must match those read in onCreate; "isdrill" and "drill_type" are not
     * set, so onCreate reads null for them.
     */
    public static Intent makeIntent(Context context, String houseId, String rid, boolean repairIsCheck) {
        Intent intent = new Intent(context, RepairDetailThirdActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra("repair_rid", rid);
        intent.putExtra("repair_is_check", repairIsCheck);
        return intent;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The extras are read before super.onCreate, so these fields already hold their values
    	// when the base class's setup runs.
    	houseId = getIntent().getStringExtra("house_id");
		mRid = getIntent().getStringExtra("repair_rid");
		isDrill = getIntent().getStringExtra("isdrill");
		drillType = getIntent().getStringExtra("drill_type");
        repairIsCheck = getIntent().getBooleanExtra("repair_is_check", false);

        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_repair_detail_third);
        // initialize must run before loadDetail, because the load callback writes into the views
        // and the adapter created there.
        initialize();
        loadDetail(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so this report is sent on each
        // return to the screen, not only once.
        ClickReporter.reportModuleClick(this, "repairdetailapi", null, null);
    }
    
    /**
     * Called by commentView, which initialize registers as the listener; the score is sent as
     * text, so a rating of 4 becomes "4". The progress dialog shown here is removed in both the
     * success and the error callback.
     */
    @Override
	public void postStar(String comment, int evaluate_result) {
		
    	showProgressDialog(R.string.gl_wait_msg);
        commentRequest.setContent(comment);
        commentRequest.setLevelscore(evaluate_result + "");
        performRequest(requestFactory.requestCommentRemove(this, commentRequest,
                new GSonRequest.Callback<DeleteRequestEntity>() {
                    @Override
                    public void onResponse(DeleteRequestEntity response) {
                        onCommentSaved(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	// On failure the form stays visible so the user can retry, and
                    	// nothing is reloaded, so the screen keeps the old status.
                    	removeProgressDialog();
                        showErrorMsg(error);
                    }

                    // Hiding the form first stops a second submission, and the reload with initial
                    // false fetches the new status and evaluation; RESULT_OK tells the caller that
                    // the record changed.
                    public void onCommentSaved(DeleteRequestEntity result) {
                        removeProgressDialog();
                        commentView.setVisibility(View.GONE);
                        loadDetail(false);
                        setResult(RESULT_OK);
                    };
                }));
	}

    /**
     * The title set here is only a placeholder until onDetailLoaded replaces it according to the
     * record type.
     */
    private void initialize() {
        getXTActionBar().setTitleText("投诉报修详情");

        // A logged-in user is required here, because the result of getCurrentUser() is
        // dereferenced without a check.
        commentRequest.setUserid(RedSunApplication.getInstance().getCurrentUser().getUid());
        
        repairView = (RepairThirdView) findViewById(R.id.repair_view);

        evaluateResultView = (TextView) findViewById(R.id.evaluateresult);
        evaluateTimeView = (TextView) findViewById(R.id.evaluatetime);
        evaluateRatingBar = (RatingBar) findViewById(R.id.evaluatescore);

        commentView = (WriteReplyStarView) findViewById(R.id.comment_view);
        commentView.setTitle("服务打分");
        commentView.setListener(this);
   
        timelineAdapter = new SolveAdapter(this);
        ListView timelineList = (ListView) findViewById(R.id.timeline_listview);
        timelineList.setAdapter(timelineAdapter);
    }

    private void share(String title, String content, String id) {
        ShareEntity entity = new ShareEntity();
        entity.setTitle(title);
        entity.setContent(content);
        entity.setId(id);
    }

    /**
     * initial marks the first load: only then is the share entity built, and only later loads may
     * set RESULT_OK from repairIsCheck. The error view's reload retries with the same flag.
     */
    private void loadDetail(final boolean initial) {
        onShowLoadingView();
        Log.i(TAG, "mRid== "+mRid);
        Log.i(TAG, "mHouseId== "+houseId);
        performRequest(requestFactory.requestRepairByIdAndEstate(this, mRid, houseId, new GSonRequest.Callback<RepairEntity>() {
            @Override
            public void onResponse(RepairEntity response) {
                onDetailLoaded(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            	onLoadingComplete();
                onShowErrorView(error, new Reloadable() {
                    @Override
                    public void onReload() {
                        loadDetail(initial);
                    }
                });
            }

            public void onDetailLoaded(RepairEntity response) {
            	// A null or empty rid in the response closes the screen without any message,
            	// because TextUtils.isEmpty covers both cases.
            	if(TextUtils.isEmpty(response.getRid())) {
                	finish();
                } else {
                	if (!initial && repairIsCheck) {
                		setResult(RESULT_OK);
                    }
                	
                	
                    // Stored here so that a later postStar sends the rid of the record that is on
                    // screen.
                    commentRequest.setRid(response.getRid());
                    String title="";
            		// The literal-first equals calls allow a null rtype, which, like any unknown
            		// type, falls through to the generic title.
            		if("repair".equals(response.getRtype()))
            			title="报修详情";
            		else if("complaint".equals(response.getRtype()))
            			title="投诉详情";
            		else if("advice".equals(response.getRtype()))
            			title="咨询详情";
            		else
            			title="投诉报修详情";
                    getXTActionBar().setTitleText(title);

                    // Runs only on the first load, so a reload after rating does not build the
                    // share entity again.
                    if (initial) {
                        share("报修投诉"
                                , response.getRcontent()
                                , response.getRid());
                    }

                    repairView.bind(response, false, true);

                    String evaluateResult = response.getEvaluateresult();
                    String evaluateTime = response.getEvaluatetime();
                    String evaluateScore = response.getEvaluatescore();

                    // 状态 "8"：已评价，只读展示；状态 "4"：可评价（仅APP渠道）
                    if("8".equals(response.getRstatus())) {
                    	findViewById(R.id.ly_evaluate).setVisibility(View.VISIBLE);
            			commentView.setVisibility(View.GONE);
            			evaluateResultView.setText(evaluateResult);
	                    evaluateTimeView.setText(evaluateTime);
	                    // An empty or null score is shown as 0 stars; a value such as "4.5" gives
	                    // four and a half stars.
	                    evaluateRatingBar.setRating(Float.parseFloat(TextUtils.isEmpty(evaluateScore) ? "0" : evaluateScore));
	                    // The bar becomes display-only, so an already evaluated record cannot be
	                    // re-rated by touching it.
	                    evaluateRatingBar.setIsIndicator(true);
                    } else if("4".equals(response.getRstatus())) {
                    	findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
                    	// The form is only offered for records that entered through the "app"
                    	// channel; for any other channel the toast appears again on every load of
                    	// the record.
                    	if("app".equals(response.getEnterChannel())) {
                    		commentView.setVisibility(View.VISIBLE);
                    	} else {
                    		commentView.setVisibility(View.GONE);
                    		Toast.makeText(RepairDetailThirdActivity.this, "非APP渠道的工单不支持评价!", Toast.LENGTH_SHORT).show();
                    	}
                    } else {
                    	findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
                    	commentView.setVisibility(View.GONE);
                    }


                    // Clearing first makes each reload replace the steps instead of appending them
                    // to the previous list.
                    timelineAdapter.clear();
                    timelineAdapter.addItemList(response.getSolves());

                    // The loading view is closed here only on success; the error path closes it in
                    // onErrorResponse.
                    onLoadingComplete();
                }
            }
        }));
    }

	@Override
	public Intent makeDrillIntent(String rid) {
		Intent intent = new Intent();
		intent.putExtra("repair_rid", rid);

		return intent;
	}

	/**
	 * Shows one row per solve entry of the record; it is refilled on every successful load.
	 */
	class SolveAdapter extends EntityListAdapter<RepairEntity.SolveEntity> {

        public SolveAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
            View convertView = inflater.inflate(R.layout.row_timeline_item, parent, false);
            convertView.setTag(new SolveHolder(convertView));
            return convertView;
        }

        @Override
        public void bindView(RepairEntity.SolveEntity entity, int position, View convertView) {
            final SolveHolder holder = (SolveHolder) convertView.getTag();
            holder.bind(entity, position);
        }

        final class SolveHolder {
            private TextView solveTimeView;
            private TextView solveDateView;
            private TextView solveResultView;
            private CollapsibleTextView adviseView;

            private GridView photosGrid;

            private View topDivider;
            private View bottomDivider;

            public SolveHolder(View convertView) {
                solveTimeView = (TextView) convertView.findViewById(R.id.solvetime_text);
                solveDateView = (TextView) convertView.findViewById(R.id.solvedate_text);
                solveResultView = (TextView) convertView.findViewById(R.id.solveresult_text);
                adviseView = (CollapsibleTextView) convertView.findViewById(R.id.solveadvise_textview);

                photosGrid = (GridView) convertView.findViewById(R.id.photos_view);

                topDivider = convertView.findViewById(R.id.top_view);
                bottomDivider = convertView.findViewById(R.id.bottom_view);
            }

            /**
             * pos and getCount() decide the dividers, so the row's position must be the adapter
             * position.
             */
            public void bind(final RepairEntity.SolveEntity solve, int pos) {
                try {
                    // On a parse failure the raw time string is shown in the date view and the
                    // time view is cleared.
                    Date date = SIMPLE_ALL_FORMAT.parse(solve.getSolvetime());
                    solveDateView.setText(SIMPLE_DATE_FORMAT.format(date));
                    solveTimeView.setText(SIMPLE_TIME_FORMAT.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    solveDateView.setText(solve.getSolvetime());
                    solveTimeView.setText("");
                }
                solveResultView.setText(solve.getSolveresult());

                adviseView.setContent(solve.getSolveadvise(), TextView.BufferType.NORMAL);

                // A new photo adapter is built on every bind, so a recycled row never shows the
                // photos of the entry it showed before.
                PhotoAdapter photosAdapter = new PhotoAdapter(getContext());
                photosAdapter.addItemList(solve.getSolverphotos());

                photosGrid.setAdapter(photosAdapter);

                photosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The cast requires getSolverphotos() to return an ArrayList; the tapped
                        // position is passed so the pager opens on that photo.
                        Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext()
                                , (ArrayList<String>) solve.getSolverphotos(), position);
                        getContext().startActivity(intent);
                    }
                });

                // With three rows, row 0 shows only its bottom divider, row 1 shows both, and row
                // 2 shows only its top one; a single row shows neither.
                if (getCount() == 1) {
                    topDivider.setVisibility(View.INVISIBLE);
                    bottomDivider.setVisibility(View.INVISIBLE);
                } else if (pos == 0) {
                    topDivider.setVisibility(View.INVISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                } else if (pos == getCount() - 1) {
                    topDivider.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.INVISIBLE);
                } else {
                    topDivider.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Fills each solve row's photo grid with one cell per photo path string.
         */
        private class PhotoAdapter extends EntityListAdapter<String> {

            public PhotoAdapter(Context context) {
                super(context);
            }

            @Override
            public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
                View convertView = inflater.inflate(R.layout.view_post_message_upload_image_item, parent, false);
                convertView.setTag(new PhotoHolder(convertView));
                return convertView;
            }

            @Override
            public void bindView(String photoPath, int position, View convertView) {
                final PhotoHolder holder = (PhotoHolder) convertView.getTag();
                holder.bindImage(photoPath);
            }

            private class PhotoHolder {
                private ImageView mImageView;

                PhotoHolder(View convertView) {
                    mImageView = (ImageView) convertView.findViewById(R.id.upload_image);
                }

                void bindImage(String photoPath) {
                    // Each path is passed straight to CdnImageLoader with the fixed 150.0F
                    // argument; nothing here checks for an empty path.
                    CdnImageLoader.displayCircleImage(mImageView, photoPath, 150.0F);
                }
            }

        }
    }

}
