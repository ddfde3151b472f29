/*
 * Shows one repair or complaint record and lets the user rate it. loadDetail fetches the record by
 * the "repair_rid" extra, sets the title from the record type, fills RepairView, and shows either
 * a read-only evaluation or the star input depending on status. It also fills the SolveAdapter
 * timeline from the record's solve entries. postStar sends the rating through commentRequest,
 * whose rid is set by a successful loadDetail, then reloads. RESULT_OK is set so the caller can
 * refresh its list.
 */
package com.tortenor.property.activities.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.RepairView;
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
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.url.repair.RepairRequestFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RepairDetailActivity extends XTActionBarActivity implements
		WriteReplyStarView.StarEvaluateListener, DrillTarget{
	public static final String TAG = "RepairDetailActivity";
	/**
	 * These three formats work together: SIMPLE_ALL_FORMAT parses a solve time written as
	 * "yyyy-MM-dd HH:mm:ss", and the other two patterns split that parsed Date into separate date
	 * and time texts.
	 */
	public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	public static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat SIMPLE_ALL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private RepairRequestFactory requestFactory = new RepairRequestFactory();
	/**
	 * This request is filled in over several steps: userid in initialize, rid on every successful
	 * load, and content plus score in postStar.
	 */
	private BaseSendCommentRequestEntity commentRequest = new BaseSendCommentRequestEntity();
	private RepairView repairView;
	private WriteReplyStarView commentView;
	private SolveAdapter timelineAdapter;
	private TextView evaluateResultText, evaluateTimeText;
	private RatingBar evaluateRating;
	private String isDrill = "";
	private String drillType = ""; //传入类型
	private String pid = "";
	/**
	 * When true, every reload after the first marks the result RESULT_OK.
	 */
	private boolean isCheck;


	/**
	 * The extra keys written here must match the keys read in onCreate and loadDetail.
	 */
	public static Intent makeIntent(Context context, String pid, boolean isCheck) {
		final Intent intent = new Intent(context, RepairDetailActivity.class);
		intent.putExtra("repair_rid", pid);
		intent.putExtra("repair_is_check", isCheck);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceStart) {
		pid = getIntent().getStringExtra("repair_rid");

		isDrill = getIntent().getStringExtra("isdrill");
		drillType = getIntent().getStringExtra("drill_type");
		// Defaults to false when the extra is absent, as with the intent from makeDrillIntent.
		isCheck = getIntent().getBooleanExtra("repair_is_check", false);

		super.onCreate(savedInstanceStart);
		this.setXTContentView(R.layout.activity_repair_detail);
		initialize();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every onStart, so a report is sent each time the screen becomes visible again,
		// not only on creation.
		ClickReporter.reportModuleClick(this, "repairdetailapi", null, null);
	}
	@Override
	public String setTag() {
		return TAG;
	}
	@Override
	public void postStar(String content, int starNum) {
		showProgressDialog(R.string.gl_wait_msg);
		commentRequest.setContent(content);
		commentRequest.setLevelscore(starNum + "");
		performRequest(requestFactory.requestCommentDelete(this,
				commentRequest, new GSonRequest.Callback<DeleteRequestEntity>() {

					@Override
					public void onResponse(DeleteRequestEntity response) {
						removeProgressDialog();
						commentView.setVisibility(View.GONE);
						loadDetail(false);
						setResult(RESULT_OK);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						removeProgressDialog();
						showErrorMsg(error);
					}
				}));
	}

	private void initialize() {
		// A current user must exist here, since its uid is read without a null check.
		commentRequest.setUserid(RedSunApplication.getInstance()
				.getCurrentUser().getUid());
		repairView = (RepairView) findViewById(R.id.repair_view);
		evaluateResultText = (TextView) findViewById(R.id.evaluateresult);
		evaluateTimeText = (TextView) findViewById(R.id.evaluatetime);
		evaluateRating = (RatingBar) findViewById(R.id.evaluatescore);
		commentView = (WriteReplyStarView) findViewById(R.id.comment_view);
		commentView.setTitle("服务打分");
		// The star view reports submissions back to postStar.
		commentView.setListener(this);

		timelineAdapter = new SolveAdapter(this);
		((ListView) findViewById(R.id.timeline_listview)).setAdapter(timelineAdapter);

		loadDetail(true);
	}
	/**
	 * The record id is stored as the share entity's id. Each call adds one more action view to the
	 * bar.
	 */
	private void addShareAction(String title, String digest, String link) {
		final ShareEntity shareEntity = new ShareEntity();
		shareEntity.setTitle(title);
		shareEntity.setContent(digest);
		shareEntity.setId(link);
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.ic_menu_share);
		getXTActionBar().addActionView(imageView, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareHelper.share(v.getContext(), shareEntity, ShareHelper.TYPE_SERVICE);
			}
		});
	}

	private void loadDetail(final boolean isfirst) {
		this.onShowLoadingView();
		// The id is read from the intent on each load rather than from the pid field.
		String pid = getIntent().getStringExtra("repair_rid");
		performRequest(requestFactory.requestRepairById(this, pid,
				new GSonRequest.Callback<RepairEntity>() {

					@Override
					public void onResponse(RepairEntity response) {
						// A response with an empty rid closes the screen instead of showing
						// anything.
						if (TextUtils.isEmpty(response.getRid())) {
							finish();
						} else {
							if (!isfirst && isCheck) {
								RepairDetailActivity.this.setResult(RESULT_OK);
							}
							commentRequest.setRid(response.getRid());
							String type = "";
							// Only "repair" and "complaint" get a title; any other rtype leaves
							// the title text empty.
							if ("repair".equals(response.getRtype())){
								type = "报修详情";
							}else if("complaint".equals(response.getRtype())){
								type = "投诉详情";
							}
							getXTActionBar().setTitleText(type);

							// Limited to the first load so reloads do not stack duplicate share
							// icons.
							if (isfirst)
								addShareAction("报修投诉",response.getRcontent(),response.getRid());

							repairView.bind(response, false, true);
							String evaluateresult = response.getEvaluateresult();
							String evaluatetime = response.getEvaluatetime();
							String evaluatescore = response.getEvaluatescore();
							// Status "8" shows the saved evaluation read-only. An empty score is
							// shown as 0 stars; a non-numeric score would make parseFloat throw.
							if("8".equals(response.getRstatus())){
								findViewById(R.id.ly_evaluate).setVisibility(View.VISIBLE);
								commentView.setVisibility(View.GONE);
								evaluateResultText.setText(evaluateresult);
								evaluateTimeText.setText(evaluatetime);
								evaluateRating.setRating(Float.parseFloat(TextUtils.isEmpty(evaluatescore) ? "0" : evaluatescore));
								evaluateRating.setIsIndicator(true);

							}else if("4".equals(response.getRstatus())){
								findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
								commentView.setVisibility(View.VISIBLE);
							} else {
								findViewById(R.id.ly_evaluate).setVisibility(View.GONE);
								commentView.setVisibility(View.GONE);
							}

							// Clearing first makes a reload replace the timeline instead of
							// appending to it.
							timelineAdapter.clear();
							timelineAdapter.addItemList(response.getSolves());
							onLoadingComplete();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						onLoadingComplete();
						onShowErrorView(error, new Reloadable() {
							@Override
							public void onReload() {
								// Retrying keeps the original isfirst, so a failed first load
								// still adds the share icon once it succeeds.
								loadDetail(isfirst);
							}
						});
					}

				}));
	}

	@Override
	public Intent makeDrillIntent(String pid) {
		Intent i = new Intent();
		i.putExtra("repair_rid", pid);
		return i;
	}

	/**
	 * Rows cache their child views in a SolveViewHolder kept in the row's tag, so each row is
	 * inflated once and then only rebound.
	 */
	class SolveAdapter extends EntityListAdapter<RepairEntity.SolveEntity> {

		public SolveAdapter(Context context) {
			super(context);
		}

		@Override
		public View newView(LayoutInflater inflater, int position,
								ViewGroup container) {
			View rowView = inflater.inflate(R.layout.row_timeline_item,
					container, false);
			rowView.setTag(new SolveViewHolder(rowView));
			return rowView;
		}

		@Override
		public void bindView(final RepairEntity.SolveEntity solveEntity, int position,
								View rowView) {
			((SolveViewHolder) rowView.getTag()).bind(solveEntity, position);
		}

		final class SolveViewHolder {
			private TextView solveTimeText, solveDateText, solveResultText;
			private GridView photosView;
			private View topView, bottomView;

			public SolveViewHolder(View itemView) {
				solveTimeText = (TextView)itemView.findViewById(R.id.solvetime_text);
				solveDateText = (TextView)itemView.findViewById(R.id.solvedate_text);
				solveResultText = (TextView)itemView.findViewById(R.id.solveresult_text);
				photosView = (GridView)itemView.findViewById(R.id.photos_view);
				topView = itemView.findViewById(R.id.top_view);
				bottomView =  itemView.findViewById(R.id.bottom_view);
			}

			/**
			 * On a ParseException the date and time texts are left unchanged, while the result
			 * text and photos are still bound.
			 */
			public void bind(final RepairEntity.SolveEntity solveEntity, int position) {
				try {
					Date date = SIMPLE_ALL_FORMAT.parse(solveEntity.getSolvetime());
					solveDateText.setText(SIMPLE_DATE_FORMAT.format(date));
					solveTimeText.setText(SIMPLE_TIME_FORMAT.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				solveResultText.setText(solveEntity.getSolveresult());

				// A new PhotoAdapter is built on every bind, so a recycled row always shows the
				// current entry's photos.
				PhotoAdapter photoAdapter = new PhotoAdapter(getContext());
				photoAdapter.addItemList(solveEntity.getSolverphotos());
				photosView.setAdapter(photoAdapter);
				photosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Opens the photo viewer at the tapped index. The cast requires
						// getSolverphotos to return an ArrayList at runtime.
						Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(),
								(ArrayList<String>)solveEntity.getSolverphotos(),
								position);
						getContext().startActivity(intent);
					}
				});
				// hide the timeline connectors at the ends of the list
				if (getCount() == 1) {
					topView.setVisibility(View.INVISIBLE);
					bottomView.setVisibility(View.INVISIBLE);
				} else if (position == 0) {
					topView.setVisibility(View.INVISIBLE);
					bottomView.setVisibility(View.VISIBLE);
				} else if(position == getCount() - 1) {
					topView.setVisibility(View.VISIBLE);
					bottomView.setVisibility(View.INVISIBLE);
				} else {
					topView.setVisibility(View.VISIBLE);
					bottomView.setVisibility(View.VISIBLE);
				}
			}

			/**
			 * Photo cells use the same holder-in-tag pattern as the timeline rows.
			 */
			private class PhotoAdapter extends EntityListAdapter<String> {
				public PhotoAdapter(Context context) {
					super(context);
				}

				@Override
				public View newView(LayoutInflater inflater, int position, ViewGroup container) {
					View convertView = inflater.inflate(
							R.layout.view_post_message_upload_image_item, container, false);
					convertView.setTag(new PhotoViewHolder(convertView));
					return convertView;
				}

				@Override
				public void bindView(String item, int position, View convertView) {
					((PhotoViewHolder) convertView.getTag()).loadImage(item);
				}

				private class PhotoViewHolder {
					private ImageView mImageView;

					PhotoViewHolder(View convertView) {
						mImageView = convertView.findViewById(R.id.upload_image);
					}

					void loadImage(String item) {
						CdnImageLoader.displayCircleImage(mImageView, item, 150f);
					}
				}
			}
		}
	}

}
