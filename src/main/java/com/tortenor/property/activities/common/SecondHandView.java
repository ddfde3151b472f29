/*
 * Renders one second-hand listing from a SecondProdDetailResponse into an inflated detail layout
 * and wires up its taps. bindData fills the seller, price, delivery, location, text and photo
 * views. It then installs click listeners for the avatar, the photo strip, the phone number, the
 * reply button and the collect button, and each call replaces the listeners set by the previous
 * call. The collect button goes through SecondHandApi and the app's Volley queue, and it keeps the
 * detail's collected flag, the heart icon and the collecting guard in step. Other screens learn
 * about collect changes and reply requests through local broadcasts.
 */
package com.tortenor.property.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.activities.login.LoginActivity;
import com.tortenor.property.entities.SecondProdDetailResponse;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.SecondHandAddCommentRequest;
import com.tortenor.property.entities.request.SecondHandCollectRequest;
import com.tortenor.property.secondhand.SecondHandApi;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.CircleImageView;
import com.tortenor.property.views.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class SecondHandView extends FrameLayout{
    Context context;

    private NoScrollListView photoListView;
    private CircleImageView myHeadView;
    private CircleImageView headPhotoView;
    private TextView nicknameView;
    private TextView contentView, priceView, oldPriceView, viewsView;
    private TextView phoneView;
    private LinearLayout photoLayout;
    private TextView dateView;
    private TextView mTitleView;
    private TextView isNewView;
    private TextView feeView;
    private TextView postView;
    private TextView communityView;
    private TextView feeHintView;
    private ImageView freeIconView;
    private Drawable freeIconDefault;

    private TextView likeView;
    private TextView commentNumView;
    private EditText postEditText;
    private SecondHandApi modle;
    private SecondHandAddCommentRequest addCommentRequest;
    private static final int REQUEST_CODE_COMMENT = 1001;
    private static final int DOWNLOAD_SUCCESS = 1000;
    /**
     * Guard against overlapping collect requests; see setupCollectListener for when it is set and
     * cleared.
     */
    private boolean collecting = false;


    /**
     * Action names for LocalBroadcastManager intents, which stay inside this app's process;
     * receivers must register for these exact strings.
     */
    public static final String ACTION_UPDATE_COLLECT = "action_send_updata_collect";
    public static final String ACTION_WRITE_REPLY="writ_reply";
    public static final String ACTION_UPDATE_COMMENT_NUM_UC = "update_comment_num_for_uc"; // 个人中心
    public static final String ACTION_UPDATE_COMMENT_NUM_LIST = "update_comment_num_for_list";
    public static final String ACTION_UPDATE_COMMENT_NUM_POST = "update_comment_num_for_post";
    public static final String ACTION_UPDATE_COMMENT_NUM_THREAD = "update_comment_num_for_thread";
    public static final String ACTION_UPDATE_PRAISE_NUM_UC = "update_praise_num_for_uc";
    public static final String ACTION_UPDATE_PRAISE_NUM_HOME = "update_praise_num_for_home";
    public static final String ACTION_UPDATE_PRAISE_NUM_POST = "update_praise_num_for_post";
    public static final String ACTION_UPDATE_PRAISE_NUM_THREAD = "update_praise_num_for_thread";

    public static final String ARGS_POSITION = "ARGS_POSITION";
    public static final String ARGS_NUM = "ARGS_NUM";
    public static final String ARGS_STATUS = "ARGS_STATUS";

    /**
     * Identifies the screen hosting the view; bindData passes it on to setupCollectListener.
     */
    public enum PageOrigin {
        HOME, UC, POST, NONE, THREAD
    }


    /**
     * Chains to the attribute constructor, so inflation and initialize have already run by the
     * time the context field is assigned.
     */
    public SecondHandView(Context context) {
        this(context, null);
        this.context = context;
    }

    public SecondHandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The layout is inflated and attached with this view as parent,
     * and only after that can initialize find the children by id.
     */
    public SecondHandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_second_hand_prod_detail,
                this, true);
        initialize();
    }

    private void initialize() {
        headPhotoView = (CircleImageView) findViewById(R.id.headphoto_img);
        myHeadView = (CircleImageView) findViewById(R.id.headphoto_my_img);
        nicknameView = (TextView) findViewById(R.id.nickname_textview);
        communityView = (TextView) findViewById(R.id.communityname_tv);

        contentView = (TextView) findViewById(R.id.content_tv);
        photoListView = (NoScrollListView) findViewById(R.id.photo_listview);
        likeView = (TextView) findViewById(R.id.like_tv);
        commentNumView = (TextView) findViewById(R.id.comment_num_tv);
        dateView = (TextView) findViewById(R.id.date_textview);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        isNewView = (TextView) findViewById(R.id.isnew_tv);
        phoneView = (TextView) findViewById(R.id.phone_textview);
        priceView = (TextView) findViewById(R.id.price_tv);
        oldPriceView = (TextView) findViewById(R.id.old_price_tv);
        feeView = (TextView) findViewById(R.id.fee_tv);
        postView = (TextView) findViewById(R.id.post_tv);
        photoLayout = (LinearLayout) findViewById(R.id.photo_layout);
        postEditText = (EditText) findViewById(R.id.post_et);
        viewsView = (TextView) findViewById(R.id.views_tv);
        feeHintView = (TextView) findViewById(R.id.fee_hint_tv);
        freeIconView = (ImageView) findViewById(R.id.free_iv);
        // Keeps the layout's original icon so updateDelivery can restore it for self-pick "1"
        // after a "2" bind has replaced it with the self-pick image.
        freeIconDefault = freeIconView.getDrawable();
    }

    /**
     * Adds one to the number currently shown, so "7" becomes "8", and returns it. The text must be
     * a plain integer, or Integer.parseInt throws NumberFormatException. bindData never writes
     * this count, so it shows whatever the layout or earlier increments left there.
     */
    public int incrementCommentNum() {
        int num = Integer.parseInt(commentNumView.getText().toString()) + 1;
        commentNumView.setText(num + "");
        return num;
    }

    /**
     * Convenience overload that shows the community and installs the avatar profile listener.
     */
    public void bindData(SecondProdDetailResponse detailResponse, boolean isExpanded, PageOrigin pageOrigin, int position) {
        bindData(detailResponse, isExpanded, true, pageOrigin, position, true);
    }

    /**
     * Same as the six-argument form with showCommunity set to true.
     */
    public void bindData(SecondProdDetailResponse detailResponse, boolean isExpanded, PageOrigin pageOrigin, int position,
                         boolean outsideClickListener) {
        bindData(detailResponse, isExpanded, true, pageOrigin, position, outsideClickListener);
    }

    /**
     * getProdinfo() and getUserinfo() must be non-null, and so must getPhotos(), because its size
     * is read unconditionally. isExpanded chooses between the collapsed card, with five
     * description lines and at most three photos, and the full view with selectable text.
     */
    public void bindData(final SecondProdDetailResponse detailResponse, boolean isExpanded, boolean showCommunity, final PageOrigin pageOrigin, final int position,
                         boolean outsideClickListener) {
        final SecondProdDetailResponse.ProdinfoBean prodinfoBean = detailResponse.getProdinfo();
        final SecondProdDetailResponse.UserinfoBean userinfoBean = detailResponse.getUserinfo();
        UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();

        // getCurrentUser() is null for a guest, so the viewer's own avatar is loaded only when
        // logged in.
        if (userInfo != null) {
            CdnImageLoader.displayDipSquare(myHeadView, userInfo.getHeadphoto(), 80.0F);
        }
        CdnImageLoader.displayDipSquare(headPhotoView, userinfoBean.getAvatar(), 40.0F);
        // An empty listener first replaces any listener left by an earlier bind, so the avatar
        // opens a profile only when the branch below installs one.
        headPhotoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //头像点击
        if (outsideClickListener) {
            UserInfoEntity currentUser = RedSunApplication.getInstance().getCurrentUser();
            // Profile navigation is set only for a logged-in viewer looking at someone else's
            // listing. For a guest or for the viewer's own listing, the empty listener stays. The
            // seller uid must be non-null because equals is called on it.
            if (currentUser != null && !userinfoBean.getUid().equals(currentUser.getUid())) {
                //不是本人
                headPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), CircleUserCenterActivity.class);
                        intent.putExtra("extra.uid", userinfoBean.getUid());
                        intent.putExtra("extra.nickname", userinfoBean.getNickname());
                        getContext().startActivity(intent);
                    }
                });
            }
        }

        // The literal 面议 is shown as-is at 15sp. Any other value gets a ¥ prefix at 20sp, so "120"
        // is shown as "¥120".
        if ("面议".equals(prodinfoBean.getSoldprice())) {
            priceView.setText(prodinfoBean.getSoldprice());
            priceView.setTextSize(15);
        } else {
            priceView.setText("¥" + prodinfoBean.getSoldprice());
            priceView.setTextSize(20);
        }
        // A null or empty original price hides the line, so no value from an earlier bind stays
        // visible.
        if (!TextUtils.isEmpty(prodinfoBean.getOriginalprice())) {
            oldPriceView.setVisibility(View.VISIBLE);
            oldPriceView.setText("原价：¥" + prodinfoBean.getOriginalprice());
        } else {
            oldPriceView.setVisibility(View.GONE);
        }
        updateDelivery(prodinfoBean.getSelfpick(), prodinfoBean.getFee());

        mTitleView.setText(prodinfoBean.getTitle());
        dateView.setText(prodinfoBean.getPublishtime());
        nicknameView.setText(userinfoBean.getNickname());

        // Seller type "1" shows the city with the community; any other type, including null, shows
        // the city with the area.
        if ("1".equals(userinfoBean.getType())) {
            communityView.setText(prodinfoBean.getCity() + " | " + prodinfoBean.getCommunity());
        } else {
            communityView.setText(prodinfoBean.getCity() + " | " + prodinfoBean.getArea());
        }
        contentView.setText(prodinfoBean.getDescription());

        // Hidetel "1" hides the number; any other value shows the seller's phone, which the dial
        // listener below uses.
        if ("1".equals(prodinfoBean.getHidetel())) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(userinfoBean.getPhone());
        }
        // Only "1" counts as new; null or any other value shows the not-new label.
        isNewView.setText("1".equals(prodinfoBean.getIsnew()) ? "全新" : "非全新");
        viewsView.setText("浏览" + prodinfoBean.getViews());
        // The collapsed card clips the description to five lines and turns off selection. The
        // expanded view lifts the line limit and lets the user select the text.
        if (!isExpanded) {
            contentView.setTextIsSelectable(false);
            contentView.setMaxLines(5);
        } else {
            contentView.setTextIsSelectable(true);
            contentView.setMaxLines(Integer.MAX_VALUE);
        }
        // The icon follows the detail's collected flag; the collect callback later updates both
        // together.
        updateLikeIcon(prodinfoBean.getIscollected());
        // Collapsed cards keep the first three photos and expanded ones keep them all. With 5
        // photos that gives 3 items collapsed and 5 expanded; with 2 photos it gives 2 either way.
        int size = prodinfoBean.getPhotos().size();
        List<String> lp = new ArrayList<>();
        if (!isExpanded) {
            List<String> allPhoto = prodinfoBean.getPhotos();
            if (size > 3) {
                for (int i = 0; i < 3; i++) {
                    lp.add(allPhoto.get(i));
                }
            } else {
                lp.addAll(allPhoto);
            }

        } else {
            lp.addAll(prodinfoBean.getPhotos());
        }
        // 图片
        photoLayout.removeAllViews();
        // Builds one item per photo, using the capped photo list.
        for (int i = 0; i < lp.size(); i++) {
            // Casting getContext() to Activity requires the view to sit directly in an Activity.
            // Inflating with a null parent drops the item's own layout params, so addView gives it
            // LinearLayout defaults.
            View root = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.view_s_h_photo_listview_item, null);
            ImageView bigImage = (ImageView) root.findViewById(R.id.img_big);

            // 350 x 600 dp is converted to pixels for the current screen as the decode size. It
            // does not depend on i, so every photo gets the same target.
            final int width = DensityUtils.dip2px(getContext(), 350.0F);
            final int height = DensityUtils.dip2px(getContext(), 600.0F);

            CdnImageLoader.displayAlbumImage(bigImage, lp.get(i), width, height);

            photoLayout.addView(root);
        }
        // A tap on the strip opens the pager at index 0 with the full photo list, not the capped
        // one, so a collapsed card still pages through every photo. The cast requires getPhotos()
        // to return an ArrayList.
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList<String>) prodinfoBean.getPhotos(), 0);
                getContext().startActivity(intent);
            }
        });


        // Installed on every bind with the current detail. See setupCollectListener.
        setupCollectListener(detailResponse, pageOrigin, position);

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userinfoBean.getPhone()));
                getContext().startActivity(intent);
            }
        });

        //写短评
        postView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view only sends ACTION_WRITE_REPLY; what happens next depends on the
                // receivers registered for it.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION_WRITE_REPLY));
            }
        });
    }

    /**
     * selfpick "0" shows the fee line. Here 待议 is shown without a currency sign and any other fee
     * gets "¥", so "10" becomes "运费: ¥10". "1" and "2" hide the fee and show the hint with the
     * default icon or the self-pick icon. Any other value, including null, changes nothing, so the
     * views keep their state from the previous bind.
     */
    private void updateDelivery(String selfpick, String fee) {
        if ("0".equals(selfpick)) {
            feeView.setVisibility(View.VISIBLE);
            feeHintView.setVisibility(View.GONE);
            freeIconView.setVisibility(View.GONE);
            if ("待议".equals(fee)) {
                feeView.setText("运费:" + fee);
            } else {
                feeView.setText("运费: ¥" + fee);

            }
        } else if ("1".equals(selfpick)) {
            feeView.setVisibility(View.GONE);
            feeHintView.setVisibility(View.VISIBLE);
            freeIconView.setVisibility(View.VISIBLE);
            freeIconView.setImageDrawable(freeIconDefault);
        } else if ("2".equals(selfpick)) {
            feeView.setVisibility(View.GONE);
            feeHintView.setVisibility(View.VISIBLE);
            freeIconView.setVisibility(View.VISIBLE);
            freeIconView.setImageResource(R.mipmap.ic_self_pick);
        }
    }

    /**
     * bindData never touches the comment count's listener, so one set here survives rebinding.
     */
    public void setCommentClickListener(OnClickListener commentClickListener) {
        commentNumView.setOnClickListener(commentClickListener);
    }

    /**
     * The same listener goes on the whole view and on the description, so taps on the text reach
     * it as well.
     */
    public void setContentClickListener(OnClickListener contentClickLister) {
        setOnClickListener(contentClickLister);
        contentView.setOnClickListener(contentClickLister);
    }

    /**
     * The listener is installed on every bind with the current detail. The collecting flag gates
     * sending a request. Once set by a tap, it is cleared only by the response or error of that
     * collect request, so until then further taps send nothing.
     */
    private void setupCollectListener(final SecondProdDetailResponse detail, final PageOrigin pageOrigin, final int position) {
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedSunApplication app = RedSunApplication.getInstance();

                // Guests send no request and are sent to the login screen instead.
                if (app.isLogin()) {
                    if (collecting) {
                        return;
                    }
                    collecting = true;
                    final SecondHandCollectRequest request = new SecondHandCollectRequest();
                    request.setRid(detail.getProdinfo().getRid());
                    // The request flips the current state. An uncollected detail ("0") sends Y,
                    // and anything else, including null, sends N.
                    if ("0".equals(detail.getProdinfo().getIscollected())) {
                        request.setType("Y");
                    } else {
                        request.setType("N");
                    }
                    // The API object is created on the first tap and reused for later taps on this
                    // view.
                    if (modle == null) {
                        modle = new SecondHandApi();
                    }
                    // Both callbacks clear the guard. Only success updates the model, the icon and
                    // listeners, so after an error the next tap sends the same type again.
                    Request task = modle.collectProduct(getContext(), request, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            collecting = false;
                        }

                        @Override
                        public void onResponse(BaseResponseWrapper.EmptyEntity emptyEntity) {
                            collecting = false;
                            // Because the request's own type decides the new state, iscollected
                            // "0" becomes "1" after a Y request. The next tap then sends N.
                            if ("Y".equalsIgnoreCase(request.getType())) {
                                detail.getProdinfo().setIscollected("1");

                                updateLikeIcon("1");
                                Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                detail.getProdinfo().setIscollected("0");
                                updateLikeIcon("0");
                                Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
                            }
                            // Sent only after the server accepted the change, so receivers never
                            // see a collect state that failed.
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION_UPDATE_COLLECT));
                        }
                    });
                    // The tag is per product, built from the rid, for example "s-h-collect" plus
                    // "42".
                    task.setTag("s-h-collect" + request.getRid());
                    RedSunApplication.getInstance().getRequestQueue().add(task);
                } else {
                    getContext().startActivity(LoginActivity.guestLoginIntent(getContext(), "guest"));
                }
            }
        });
    }

    /**
     * "0", compared case-insensitively, shows the unliked icon. Any other value, including null,
     * shows the liked icon.
     */
    private void updateLikeIcon(String isCollected) {
        if ("0".equalsIgnoreCase(isCollected)) {
            Drawable drawableUp = getContext().getResources().getDrawable(R.mipmap.ic_unlike);
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its minimum size first; with empty bounds nothing would appear.
            drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
            likeView.setCompoundDrawables(drawableUp, null, null, null);
        } else {
            Drawable drawableUp = getContext().getResources().getDrawable(R.mipmap.ic_like);
            drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
            likeView.setCompoundDrawables(drawableUp, null, null, null);
        }
    }
}
