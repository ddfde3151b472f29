/*
 * Shows one community notice and its comments. The notice body arrives from the server as HTML and
 * is rendered in a WebView that sits in the header of the comment ListView, with comments fetched
 * in pages of 15 and listed below it. onCreate reads the notice rid from the Intent, builds the
 * views, then starts the detail request and the first-page comment request side by side, so either
 * may finish first. Pull-to-refresh reloads the first page, and reaching the end of the list loads
 * the next page using the rid of the last comment held. A reply typed in WriteReplyView is sent to
 * the server and, on success, a local copy is inserted at the top and the shown count is raised.
 */
package com.tortenor.property.activities.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.activities.common.reply.WriteReplyView;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.api2.community.CommunityRequestFactory;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.entities.CommentResponseEntity;
import com.tortenor.property.entities.CommunityNoticeDetailEntity;
import com.tortenor.property.entities.ConvenienceDetailResponseEntity;
import com.tortenor.property.entities.ConvenienceDetailResponseEntity.ConvenienceDetailResponse;
import com.tortenor.property.entities.ShareEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.CommunityNoticeCommentListRequestEnity;
import com.tortenor.property.entities.request.CommunityNoticeDetailRequestEntity;
import com.tortenor.property.entities.request.CommunityNoticeSendCommentRequestEnity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.ShareHelper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ReplyListener so the reply box hands typed text to postOther, and DrillTarget so an
 * Intent that opens a notice by rid can be built for this screen.
 */
public class CommunityNoticeDetailActivity extends XTActionBarActivity implements WriteReplyView.ReplyListener,DrillTarget {
	private static final String TAG = CommunityNoticeDetailActivity.class
			.getSimpleName();

    @Override
    public String setTag() {
        return TAG;
    }

	/**
	 * Set once the detail arrives; the share icon's listener reads it, and that listener is only
	 * attached at that point.
	 */
	private CommunityNoticeDetailEntity noticeDetail;
	private TextView titleText;
	private WriteReplyView replyView;
	private InputMethodManager inputMethodManager;

	private UserInfoEntity currentUser;// 当前用户
	private WebView mWebView;

	/**
	 * Backing list of the adapter. A successful first-page load replaces this reference with the
	 * server's list and hands it to a new adapter, so later appends and inserts must go through
	 * this field to reach what the ListView shows.
	 */
	private List<ConvenienceDetailResponse> comments = new ArrayList<ConvenienceDetailResponse>();

	/**
	 * Cursor sent as parentId for the first page and for pull-to-refresh; later pages send the rid
	 * of the last loaded comment instead.
	 */
	private String pidt = "-1";// 回复列表加载使用
	/**
	 * Page tags are sent to the server and compared in the response callbacks to choose which
	 * loading indicator to finish.
	 */
	private String firstPageTag = "first";
	private String refreshTag = "refresh";
	private String loadMoreTag = "load";

	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;

	private CommunityNoticeCommentListRequestEnity commentListRequest;

	private NoticeCommentAdapter commentAdapter;

	/**
	 * rid identifies the notice; the other two come from a push-open Intent and become null when
	 * those extras are absent, which onStart handles by calling equals on the literal.
	 */
	private String rid, isDrillFlag = "", drillType = "";

	private TextView timeText, commentCountText;

	private ImageView shareImage;

	private ListView commentListView;

	/**
	 * Comment count shown in the header, parsed from the detail and raised locally after each
	 * successful post rather than fetched again.
	 */
	private int num;

    @Override
    public Intent makeDrillIntent(String rid) {
        Intent intent = new Intent();
        intent.putExtra("rid",rid);
        return intent;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_community_notice_detail);
        currentUser = RedSunApplication.getInstance().getCurrentUser();
		// Extras must be read before initView, which checks rid.
		readIntentExtras();

		initActionBar();
		initView();

		// The two requests start together; the comment list does not wait for the detail.
		obtainCommuntiyNoticeDetailFromServer();
		obtainCommunityNoticeCommentListFromServer(pidt, firstPageTag, "15");

	}

	@Override
	protected void onStart() {
		super.onStart();
        // 根据是否是通过push打开页面，分别进行上报
        if("Y".equals(isDrillFlag)){
            ClickReporter.reportModuleClick(this, "noticedetailapi", rid, drillType);
        }else{
            ClickReporter.reportModuleClick(this, "noticedetailapi",
                    null, null);
        }

    }

	/**
	 * <功能描述> 读取Intent参数
	 */
	private void readIntentExtras() {
		// With no Intent the three fields keep their initial values: rid null, the other two empty
		// strings.
		Intent intent = this.getIntent();
		if (intent != null) {
			// 获取系统公告rid
			rid = intent.getStringExtra("rid");
            // 是否是由PUSH推送打开本页的标识
            isDrillFlag = intent.getStringExtra("isdrill");
            // 获取PUSH打开的类型
            drillType = intent.getStringExtra("drill_type");
		}

	}

	/**
	 * <功能> 设置ActionBar
	 */
	private void initActionBar() {
		getXTActionBar().setTitleText(R.string.activity_title_community);
	}

	/**
	 * <功能> 初始化View
	 */
	private void initView() {
		if (TextUtils.isEmpty(rid)) {
			finish();
		}

		replyView = (WriteReplyView) findViewById(R.id.write_community_reply);
		commentListView = (ListView) findViewById(R.id.community_notice_detail_comment_list);
		replyView.setListener(this);

		// The header is inflated with the list as parent but not attached, so its layout params
		// suit a ListView; addHeaderView below makes it list position 0, ahead of every comment.
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_community_detail_header, commentListView, false);
		titleText = (TextView) view
				.findViewById(R.id.community_notice_detail_title);
        titleText.setVisibility(View.GONE);
		timeText = (TextView) view.findViewById(R.id.community_notice_detail_time);
		commentCountText = (TextView) view.findViewById(R.id.community_notice_detail_comment_count);
		mWebView = (WebView) view.findViewById(R.id.community_notice_web);
        // The cache is cleared before the notice HTML is loaded, and JavaScript is enabled so
        // scripts inside the notice body can run.
        mWebView.clearCache(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new LinkWebViewClient());
		shareImage = (ImageView) view.findViewById(R.id.notice_share_img);
		commentListView.addHeaderView(view, null, true);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

		// Initial adapter over the empty list, so the header shows before any comment arrives.
		commentAdapter = new NoticeCommentAdapter(this, comments);
		commentListView.setAdapter(commentAdapter);

		initRefreshView();

	}

	/**
	 * <功能> 初始化下拉刷新View
	 */
	private void initRefreshView() {
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_list_view_container);
		loadMoreListViewContainer.useDefaultFooter();
		loadMoreListViewContainer.setShowLoadingForFirstPage(true);
		// Keeps the refresh header visible for at least 1000 ms even when the response returns
		// sooner.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout,
					View content, View header) {
				// Pull-to-refresh may start only when the comment list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(
						ptrFrameLayout, commentListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Refresh always restarts from the fixed first-page cursor with tag first.
				obtainCommunityNoticeCommentListFromServer(pidt, firstPageTag,
						"15");
			}
		});
		loadMoreListViewContainer
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        // With no comments there is no cursor, so no request is sent. Otherwise,
                        // if the last comment held has rid 812, the next page is requested with
                        // parentId 812 and tag load.
                        if (comments.size() != 0) {
                        String rid = comments.get(comments.size() -1).getRid();
                        Log.d("pidtmmm",rid);
                        obtainCommunityNoticeCommentListFromServer(rid, loadMoreTag,
                                "15");
                    }
					}
				});
	}

    /**
     * <功能描述> 从网络获取公告详情数据
     */
	public void obtainCommuntiyNoticeDetailFromServer() {
        // Shows the full-screen loading view; onLoadingComplete clears it on success, or the error
        // or empty view replaces it.
        onShowLoadingView();

		CommunityNoticeDetailRequestEntity entity = new CommunityNoticeDetailRequestEntity(
				rid);
		performRequest(new CommunityRequestFactory()
				.getCommunityNoticeDetail(this,entity, new GSonRequest.Callback() {
					@Override
					public void onResponse(Object response) {
						onDetailLoaded((CommunityNoticeDetailEntity) response);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						showErrorMsg(error);
                        // Retry repeats the whole detail request, loading view included.
                        onShowErrorView(error, new Reloadable() {
                            @Override
                            public void onReload() {
                                obtainCommuntiyNoticeDetailFromServer();
                            }
                        });
					}

					public void onDetailLoaded(CommunityNoticeDetailEntity detail) {
						if (detail != null) {
                            onLoadingComplete();
							noticeDetail = detail;
							// The comment count must be a decimal integer string; Integer.parseInt
							// throws NumberFormatException otherwise, before any content is shown.
							num = Integer.parseInt(noticeDetail.getNcommentnum());
							// 设置公告详细信息
							mWebView.loadDataWithBaseURL(null, noticeDetail.getNcontent(),
									"text/html", "UTF-8", null);
							// 发布时间
							timeText.setText(noticeDetail.getNnoticedate());
							// 评论数
							commentCountText.setText(noticeDetail.getNcommentnum());
							// Attached only after a successful load, so tapping the icon earlier
							// does nothing; title and content both take the ndetail field.
							shareImage.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
                                    ShareEntity entity = new ShareEntity();
                                    entity.setId(rid);
                                    entity.setTitle(noticeDetail.getNdetail());
                                    entity.setContent(noticeDetail.getNdetail());
                                    entity.setImagePath(noticeDetail.getNoticepic());
									ShareHelper.share(CommunityNoticeDetailActivity.this,entity, ShareHelper.TYPE_NOTICE);
								}
							});
						} else {
                            // A null body is treated as empty rather than as an error; reload
                            // retries the detail request.
                            onShowEmptyView(new Reloadable() {
                                @Override
                                public void onReload() {
                                    obtainCommuntiyNoticeDetailFromServer();
                                }
                            });

                        }

					}
				}));

	}

	/**
	 * <功能描述> 从网络加载公告评论列表
	 * 
	 * @param parentId
	 *            要加载的评论分页起始Rid
	 * @param pageTag
	 *            分页的参数first或load
	 * @param pageSize
	 *            每页返回数量
	 */
	public void obtainCommunityNoticeCommentListFromServer(final String parentId,
			final String pageTag, final String pageSize) {
		// Kept in a field and overwritten on every call, so it holds the most recent comment
		// request.
		commentListRequest = new CommunityNoticeCommentListRequestEnity(rid, parentId,
				pageTag, pageSize);
		performRequest(new CommunityRequestFactory().getCommunityNoticeCommentList(this,
				commentListRequest, new GSonRequest.Callback() {
					@Override
					public void onResponse(Object response) {
						onCommentsLoaded((ConvenienceDetailResponseEntity) response);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						showErrorMsg(error);
						// Only a first-page failure swaps in the error view; a failed load-more
						// just finishes the footer and keeps the comments already loaded.
						if (pageTag.equals(firstPageTag)) {
                            onLoadingComplete();
							mPtrFrameLayout.refreshComplete();
                            // 出现网络错误
                            onShowErrorView(error, new Reloadable() {
                                @Override
                                public void onReload() {
                                    // Retry uses the literal first tag and page size 15 with the
                                    // original parentId.
                                    obtainCommunityNoticeCommentListFromServer(parentId, "first",
                                            "15");
                                }
                            });
						}
						if (pageTag.equals(loadMoreTag)) {
							loadMoreListViewContainer.loadComplete(false,
									false);

						}
					}

					public void onCommentsLoaded(ConvenienceDetailResponseEntity entity) {
						// The response list is read without a null check, so it is expected to be
						// non-null even when empty.
						if (entity.getList().size() > 0) {
							if (pageTag.equals(firstPageTag)) {
								// Replaces the list rather than merging, so a refresh drops
								// comments from earlier pages or local posts and restarts from the
								// server's first page.
								comments = entity.getList();
								commentAdapter = new NoticeCommentAdapter(CommunityNoticeDetailActivity.this,
										comments);
								commentListView.setAdapter(commentAdapter);
								mPtrFrameLayout.refreshComplete();
							} else if (pageTag.equals(loadMoreTag)) {
								// Appends to the same list object the adapter holds, so the
								// notifyDataSetChanged below picks up the new rows.
								comments.addAll(entity.getList());
                                loadMoreListViewContainer.loadComplete(false,
                                        true);
							}
							if (commentAdapter != null) {
								commentAdapter.notifyDataSetChanged();

							} else {
								commentAdapter = new NoticeCommentAdapter(CommunityNoticeDetailActivity.this,
										comments);
								commentListView.setAdapter(commentAdapter);
							}

                        } else {
							// An empty first page ends the loading view and the refresh and
							// finishes the footer; the list already shown is left as it is.
							if (pageTag.equals(firstPageTag)) {
                                onLoadingComplete();
								mPtrFrameLayout.refreshComplete();
                                loadMoreListViewContainer.loadComplete(false,
                                        false);
                            }
							if (pageTag.equals(loadMoreTag)) {
                                loadMoreListViewContainer.loadComplete(false,
                                        false);

                            }
						}
					}
				}));
	}

	@Override
	public void postOther(String message) {

        // Only logged-in users can post; a guest is sent to the login screen and the typed message
        // is not kept.
        if (RedSunApplication.getInstance().isLogin()) {
        showProgressDialog("请稍等");
         // 当前用户信息
        currentUser = RedSunApplication.getInstance().getCurrentUser();
        String uid = currentUser.getUid();

        CommunityNoticeSendCommentRequestEnity enity = new CommunityNoticeSendCommentRequestEnity(
                rid, uid, message);
        performRequest(new CommunityRequestFactory().sendCommunityNoticeComment(this,
                enity, new GSonRequest.Callback() {
                    @Override
                    public void onResponse(Object response) {
                        onCommentPosted((CommentResponseEntity) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the dialog is dismissed and nothing is added to the list.
                        showErrorMsg(error);
                        removeProgressDialog();
                    }

                    public void onCommentPosted(CommentResponseEntity entity) {
                        removeProgressDialog();
                        if (entity != null) {
                            // Local clock time, in the pattern the comment rows display, stands in
                            // for a server timestamp on the inserted reply.
                            String time = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss")
                                    .format(new Date(System
                                            .currentTimeMillis()));
                            // Built from the server's rid and the current user's profile so it
                            // renders like a loaded comment; the rid matters because load-more
                            // uses the last item's rid as its cursor.
                            ConvenienceDetailResponse reply = new ConvenienceDetailResponse();
                            reply.setRid(entity.getRid());
                            reply.setSnickname(currentUser.getNickname());
                            reply.setSheadphoto(currentUser.getHeadphoto());
                            reply.setSconent(message);
                            reply.setStime(time);
                            comments.add(0, reply);
                            // 更新我的回复列表
                            commentAdapter.notifyDataSetChanged();
                            // Position 0 is the notice header, so 1 scrolls to the reply just
                            // inserted at the front of the list.
                            commentListView.setSelection(1);
                            // Raised by one per successful post; a detail count of 7 shows 8 after
                            // one post.
                            num++;
                            commentCountText.setText(String.valueOf(num));
                        }
                    }
                }));

        } else {
            new LoginActivity();
            Intent intent = LoginActivity.guestLoginIntent(this,"guest");
            startActivity(intent);
        }

	}

	/**
	 * note：点击空白处关闭键盘
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity receives only touches no view consumed, so tapping blank space hides the
		// keyboard; the focus and window token checks skip the call when no focused view has a
		// window.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 内嵌webView加载电话
	 */
	private class LinkWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links open the dialer with the number filled in, without placing the call;
			// every other link loads in the same WebView. Returning true tells the WebView the URL
			// was handled here.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				CommunityNoticeDetailActivity.this.startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	/**
	 * Adapter over comment rows using the circle detail row layout; the list is held by reference,
	 * so changes to the activity's list show after notifyDataSetChanged.
	 */
	public class NoticeCommentAdapter extends BaseAdapter {

		Context mContext;
		private LayoutInflater mInflater;

		private List<ConvenienceDetailResponse> list = new ArrayList<ConvenienceDetailResponse>();

		public NoticeCommentAdapter(Context c,
				List<ConvenienceDetailResponse> list) {
			mContext = c;
			this.list = list;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			// A null list counts as empty.
			return (null != list) ? list.size() : 0;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// The row id is the position, so ids shift when a reply is inserted at the front.
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ConvenienceDetailResponse item = list.get(position);

			final ViewHolder2 holder;

			// Child views are looked up once per inflated row and cached in the holder; recycled
			// rows get it back from the tag.
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = mInflater.inflate(
						R.layout.view_circle_detail_list_item, null);

				// 头像
				holder.headPhotoView = (ImageView) convertView
						.findViewById(R.id.head_photo_img);
				// 用户昵称
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.nickname_text);
				// 发帖时间
				holder.timeView = (TextView) convertView
						.findViewById(R.id.title_time);
				// 圈子内容
				holder.contentView = (TextView) convertView
						.findViewById(R.id.title_text);
				// 显示图片
				holder.photoGridView = (NoScrollGridView) convertView
						.findViewById(R.id.photo_gridview);

				// 楼层数
				holder.floorNumView = (TextView) convertView
						.findViewById(R.id.floor_num);
				// Floor number and photo grid are hidden only at inflate time and nothing shows
				// them again, so recycled rows keep them hidden even though the floor text is
				// still set below.
				holder.floorNumView.setVisibility(View.GONE);

				holder.photoGridView.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			holder.floorNumView.setText(String.valueOf(position + 1) + "楼");

			// 头像
			ImageView headPhoto = holder.headPhotoView;
			// The avatar URL is trimmed and shown as a 40 dip square.
			CdnImageLoader.displayDipSquare(headPhoto, item.getSheadphoto()
					.trim(), 40.0F);
			headPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping an avatar opens the poster's user center only when the comment has a
					// poster id that differs from the logged-in user's id; tapping your own avatar
					// does nothing.
					String uid = RedSunApplication.getInstance()
							.getCurrentUser().getUid();
					// 判断是否当点击的是否是当前登录用户
					if (item.getSuserid() != null && !item.getSuserid().equals(uid)) {
						Intent intent = new Intent(
								CommunityNoticeDetailActivity.this,
								CircleUserCenterActivity.class);
						intent.putExtra("extra.uid", item.getSuserid());
						intent.putExtra("extra.nickname", item.getSnickname());
						CommunityNoticeDetailActivity.this.startActivity(intent);
					}

				}
			});

			// 用户昵称
			Log.d("getSnickname()", item.getSnickname() + "");
			holder.nicknameView.setText(item.getSnickname());
			// 发帖时间
			holder.timeView.setText(item.getStime());

			// 设置讨论内容的部分颜色
			String commentString = "";
			// Plain comments show the text as is; replies get a prefix naming the replied-to user.
			if ("".equals(item.getRnickname()) || item.getRnickname() == null) {
				commentString = item.getSconent();
				holder.contentView.setText(commentString);
			} else {
				commentString = "回复" + "  " + item.getRnickname() + ":" + "  "
						+ item.getSconent();
				SpannableStringBuilder spannableString = new SpannableStringBuilder(
						commentString);
				// The colour span runs from index 3 to nickname length plus 5. For nickname Amy
				// the text starts with the two-character prefix, two spaces, Amy and a colon, so
				// the span covers indices 3 to 7: the second space, the three letters and the
				// colon.
				spannableString.setSpan(new ForegroundColorSpan(
						getResources().getColor(R.color.blue)), 3,
						item.getRnickname().length()+3+":".length() + 1,
						spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.contentView.setText(spannableString);
			}

			return convertView;
		}

		/**
		 * Per-row cache of child views, stored as the row's tag.
		 */
		private class ViewHolder2 {
			private ImageView headPhotoView;
			private TextView nicknameView;
			private TextView timeView;
			private TextView contentView;
			private NoScrollGridView photoGridView;

			private TextView floorNumView;

		}
	}
}
