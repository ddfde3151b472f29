/*
 * Collects traveller details for a tour booking and submits them as an order. onCreate reads the
 * tour and price extras. uiAction then builds one form row per adult and per child from the counts
 * kept in TravelDetailSignActivity, and each row gets its own photo grid; the butler list and the
 * protocol list are requested alongside. Tapping a grid makes its adapter the target that camera
 * or gallery results in onActivityResult are added to, and that adapter's photos are recorded in
 * joinerPhotos by the row's global index. The pay and join buttons run validator, which rebuilds
 * the joiners list from the rows and checks it, then asks for confirmation before submitJoiners
 * uploads document photos (when the type is "1") and posts the list.
 */
package com.tortenor.property.activities.travel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.activities.common.WebViewActivity;
import com.tortenor.property.adapters.PhotoPickerAdapter;
import com.tortenor.property.api.butler.ButlerApi;
import com.tortenor.property.api3.TravelRequestFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.UploadType;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.ButlerEntity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.TravelPayForResponse;
import com.tortenor.property.entities.TravelProtocolListResponse;
import com.tortenor.property.entities.request.TravelJoinersMsgListRequest;
import com.tortenor.property.entities.request.TravelJoinersMsgListRequest.Joiners;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.widgets.gallery.GalleryActivity;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One onClick serves the pay and join buttons, the traveller-count link and the buttons of the
 * photo-source dialog.
 */
public class TravelJoinActivity extends XTActionBarActivity implements View.OnClickListener {
    private static final String TAG = TravelJoinActivity.class.getSimpleName();
    /**
     * Used only by hideMySoftKeyboard, which runs before a photo grid action opens a dialog or
     * viewer.
     */
    private InputMethodManager imm;
    private TextView travelTitleView, clusterTimeView, joinerNumView, modifiedNumberView;
    private LinearLayout joinersListLayout, payForLayout;
    private RadioButton matchConditionRadio, matchContractRadio;
    private Button joinButton;
    /**
     * Created at construction; loadProtocols recreates it only if it is null.
     */
    private TravelRequestFactory travelApi = new TravelRequestFactory();
    /**
     * Rebuilt from the form rows on every validator run and cleared by uiAction, so it only holds
     * data from the latest validation.
     */
    private List<Joiners> joiners;
    /**
     * Serves both as the runtime-permission request code and as the camera activity's request
     * code.
     */
    public static final int REQUEST_CAMERA = 102;
    private ScrollView scrollView;
    /**
     * Intent extras; rid tags every joiner, keys the protocol request and is forwarded to the
     * payment screen along with title and time.
     */
    private String rid, title, time;
    /**
     * Prices arrive as strings and are parsed with BigDecimal in uiAction; allMoney holds the
     * computed total as a string.
     */
    private String adultsMoney, childrenMoney, allMoney;
    /**
     * "1" shows the pay layout and routes to payment after submission; "0" shows the plain join
     * button; any other value hides both.
     */
    private String canPayFor;
    /**
     * Rows in display order, adults first and then children, so a row's index here equals its
     * global position.
     */
    private List<View> joinerViews;
    /**
     * Camera output files; the last entry is the file the pending capture writes to. finish passes
     * the list to DensityUtils.deleteFiles.
     */
    private List<File> tempImageFiles;
    private TextView mPayFor, mAllMoney;
    /**
     * Adapter of the grid tapped most recently; camera and gallery results and the dialog's limit
     * checks all act on it, so it stays null until some grid item is tapped.
     */
    private PhotoPickerAdapter mAlbumAdapter;
    private CommunityToken currentCommunity;
    private ArrayAdapter<ButlerEntity> butlerAdapter;
    private Spinner recommendedSpinner;
    private ButlerApi butlerApi;
    /**
     * Starts at "-1", the same id as the placeholder entry loadButlers puts first in the spinner.
     */
    private String recommenderId = "-1";
    private String mType;//为1时需上传护照或港澳通行证
    private TextView noticeTextView;
    private LinearLayout protocolLayout;
    /**
     * Local photo paths that submitJoiners uploads; each added photo appends the target adapter's
     * first path, and uiAction clears the list.
     */
    private List<String> photoPaths;
    /**
     * Forwarded to AddJoinerNumActivity when the traveller counts are edited.
     */
    private int availableCount;//剩余可预订旅游人数
    /**
     * Row type tags stored under R.id.key_type; not the same as TravelDetailSignActivity.ADULTS
     * and CHILDREN, which hold the traveller counts as strings.
     */
    private static final String ADULTS = "0";//成人
    private static final String CHILDREN = "1";//儿童
    /**
     * Keyed by the row's global position as a string ("0", "1", ...), holding that row adapter's
     * photo list; read by allJoinersHavePhotos and submitJoiners.
     */
    private Map<String,  List<PhotoPickerAdapter.PhotoItem>> joinerPhotos;

    /**
     * Creates the collections up front so uiAction can clear them on its first call.
     */
    public TravelJoinActivity() {
        photoPaths = new ArrayList<>();
        joiners = new ArrayList<>();
        joinerPhotos = new HashMap<>();
    }

    /**
     * Gives the base activity this class's simple name as its tag.
     */
    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Sets the action bar title to "Fill in order".
     */
    private void initActionBar() {
        getXTActionBar()
                .setTitleText("填写订单");
    }

    /**
     * Must run before uiAction and the loaders, since they all write into the views looked up
     * here.
     */
    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        travelTitleView = (TextView) findViewById(R.id.travel_title);
        clusterTimeView = (TextView) findViewById(R.id.cluster_time);
        joinerNumView = (TextView) findViewById(R.id.joiner_num);
        modifiedNumberView = (TextView) findViewById(R.id.modified_number_view);
        joinersListLayout = (LinearLayout) findViewById(R.id.joiners_list);
        matchConditionRadio = (RadioButton) findViewById(R.id.match_condition);
        matchContractRadio = (RadioButton) findViewById(R.id.match_contract);
        joinButton = (Button) findViewById(R.id.action_join);
        payForLayout = (LinearLayout) findViewById(R.id.pay_for_layout);
        mAllMoney = (TextView) findViewById(R.id.all_money_text);
        mPayFor = (TextView) findViewById(R.id.pay_for_btn);
        noticeTextView = (TextView) findViewById(R.id.notice_text_view);
        protocolLayout = (LinearLayout) findViewById(R.id.protocol_layout);
        recommendedSpinner = (Spinner) findViewById(R.id.recommended_spinner);
    }

    /**
     * Renders every protocol title as a clickable span in one text view, each opening its page in
     * WebViewActivity.
     */
    private void showProtocolLinks(TravelProtocolListResponse response) {
        List<String> titleResults = new ArrayList<>();
        final List<String> urlResults = new ArrayList<>();
        for (TravelProtocolListResponse.Protocol protocol : response.getAgreementlist()) {
            titleResults.add(protocol.getTitle());
            urlResults.add(protocol.getUrl());
        }
        // Clears earlier text so a repeated call does not append a second set of links.
        noticeTextView.setText("");
        for (int i = 0; i < titleResults.size(); i++) {
            SpannableString spanStr = new SpannableString(titleResults.get(i));
            // Copies the loop index into a final local so each span opens its own protocol rather
            // than the last one.
            final int index = i;
            // The span covers the whole title. The protocol url is appended to
            // ApiConfig.homeUrl(), so it is used as a path relative to that base.
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(android.view.View widget) {
                    String targetUrl = ApiConfig.homeUrl().concat(urlResults.get(index));
                    startActivity(WebViewActivity.makeIntent(TravelJoinActivity.this, titleResults.get(index), targetUrl));
                    Log.i(TAG, "onClick: url ===" + targetUrl);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            }, 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeTextView.append(spanStr);
            // Puts the "、" separator only between titles: three titles give A、B、C with nothing
            // after C.
            if (i != titleResults.size() - 1) {
                noticeTextView.append("、");
            }
        }
        // ClickableSpan only receives taps when the text view uses LinkMovementMethod.
        noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills protocolLayout with one inflated row per protocol; earlier rows are removed first so
     * the list is not duplicated.
     */
    private void showProtocolItems(TravelProtocolListResponse response) {
        List<String> titleResults = new ArrayList<>();
        final List<String> urlResults = new ArrayList<>();
        for (TravelProtocolListResponse.Protocol protocol : response.getAgreementlist()) {
            titleResults.add(protocol.getTitle());
            urlResults.add(protocol.getUrl());
        }
        protocolLayout.removeAllViews();
        for (int i = 0; i < titleResults.size(); i++) {
            View protocolItem = LayoutInflater.from(TravelJoinActivity.this).inflate(R.layout.item_protocol_view, null);
            TextView tvProtocolText = (TextView) protocolItem.findViewById(R.id.protocol_text_view);
            View lineView = protocolItem.findViewById(R.id.line_view);
            tvProtocolText.setText(titleResults.get(i));
            // The divider is hidden on the last row only, so dividers appear only between rows.
            if (i == titleResults.size() - 1) {
                lineView.setVisibility(View.GONE);
            }
            final int index = i;
            // Same target as the span version: homeUrl plus the relative url, opened in
            // WebViewActivity with the protocol title.
            protocolItem.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    String targetUrl = ApiConfig.homeUrl().concat(urlResults.get(index));
                    startActivity(WebViewActivity.makeIntent(TravelJoinActivity.this, titleResults.get(index), targetUrl));
                    Log.i(TAG, "onClick: url ===" + targetUrl);
                }
            });
            protocolLayout.addView(protocolItem);
        }
    }


    /**
     * Rebuilds the whole form from the current counts; called from onCreate and again when
     * AddJoinerNumActivity returns RESULT_OK with request code 1000.
     */
    private void uiAction() {
        payForLayout.setVisibility("1".equals(canPayFor) ? View.VISIBLE : View.GONE);
        joinButton.setVisibility("0".equals(canPayFor) ? View.VISIBLE : View.GONE);
        travelTitleView.setText(title);
        clusterTimeView.setText("出发时间：".concat(time));
        // Counts are read from the static strings on TravelDetailSignActivity, not from this
        // activity's intent.
        joinerNumView.setText("出游人数：".concat(TravelDetailSignActivity.ADULTS).concat("成人 ")
                .concat(TravelDetailSignActivity.CHILDREN).concat("儿童"));
        modifiedNumberView.setText("游客信息登记（".concat(TravelDetailSignActivity.ADULTS).concat("成人")
                .concat(TravelDetailSignActivity.CHILDREN).concat("儿童）"));
        // Total = adult price × adults + child price × children. With "100.5", "2", "50", "1" the
        // result is 201.0 + 50 = "251.0". A null price throws NullPointerException and a
        // non-numeric one throws NumberFormatException.
        BigDecimal moneyForAdults = new BigDecimal(adultsMoney);
        BigDecimal adultsNum = new BigDecimal(TravelDetailSignActivity.ADULTS);
        BigDecimal moneyForChildren = new BigDecimal(childrenMoney);
        BigDecimal childrenNum = new BigDecimal(TravelDetailSignActivity.CHILDREN);
        allMoney = moneyForAdults.multiply(adultsNum).add(moneyForChildren.multiply(childrenNum)).toString();
        mAllMoney.setText(allMoney.concat("元"));

        modifiedNumberView.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        mPayFor.setOnClickListener(this);

        // All per-row state is reset because every row is recreated below, so photos picked before
        // a count change are discarded.
        if (joiners != null && joiners.size() > 0) {
            joiners.clear();
        }
        joinerPhotos.clear();
        photoPaths.clear();
        currentCommunity = RedSunApplication.getInstance().getCurrentCommunity();
        joinerViews = new ArrayList<>();
        joinersListLayout.removeAllViews();
        // One row per adult; Integer.parseInt needs the static count to be a valid integer string.
        for (int i = 0; i < Integer.parseInt(TravelDetailSignActivity.ADULTS); i++) {
            View joinerView = LayoutInflater.from(this).inflate(R.layout.view_travel_joiner_list_item, null);
            JoinerViewHolder viewHolder = new JoinerViewHolder();
            viewHolder.joinTypeText = (TextView) joinerView.findViewById(R.id.join_type_text);
            viewHolder.nameInput = (EditText) joinerView.findViewById(R.id.joiner_name);
            viewHolder.communityText = (TextView) joinerView.findViewById(R.id.community_name);
            viewHolder.cardInput = (EditText) joinerView.findViewById(R.id.code_num);
            viewHolder.phoneInput = (EditText) joinerView.findViewById(R.id.phone_num);
            viewHolder.gridView = (GridView) joinerView.findViewById(R.id.album_gv);
            viewHolder.passportLayout = (LinearLayout) joinerView.findViewById(R.id.passport_layout);
            // Rows show the document-photo area only when mType is "1", the same condition
            // validator uses to require a photo.
            if ("1".equals(mType)) {
                viewHolder.passportLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.passportLayout.setVisibility(View.GONE);
            }
            // The type tag decides the price validator assigns, and the holder tag is how
            // validator finds this row's inputs.
            joinerView.setTag(R.id.key_type, ADULTS);
            joinerView.setTag(R.id.key_data, viewHolder);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so this is a fixed 2px gap whatever the screen
            // density.
            layoutParams.topMargin = 2;

            viewHolder.joinTypeText.setText("成人".concat(String.valueOf(i + 1)));
            // Every row shows the current community's token, so a current community must be set
            // before this screen opens.
            viewHolder.communityText.setText(currentCommunity.getToken());

            joinersListLayout.addView(joinerView, layoutParams);
            joinerViews.add(joinerView);

            // The adapter is given the row's global position, and that becomes the joinerPhotos
            // key for photos added to this grid.
            final PhotoPickerAdapter adultPhotoAdapter = new PhotoPickerAdapter(
                    TravelJoinActivity.this, R.drawable.icon_addpic_focused, globalPosition(ADULTS, i));
            viewHolder.gridView.setAdapter(adultPhotoAdapter);
            // Item type 1 is the add slot and opens the source dialog; type 0 is a picked photo
            // and opens the viewer; any other type asks to remove the item.
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Makes this row's adapter the target before any dialog opens, so camera or
                    // gallery results land in this row.
                    mAlbumAdapter = adultPhotoAdapter;
                    hideMySoftKeyboard();
                    if (1 == adultPhotoAdapter.getItemAt(position).getType()) {
                        showActionDialog();
                    } else if (adultPhotoAdapter.getItemAt(position).getType() == 0) {
                        // The viewer gets every photo path in this grid and starts at the tapped
                        // position.
                        ArrayList<String> photoPaths = new ArrayList<String>();
                        for (int i = 0; i < adultPhotoAdapter.getPhotos().size(); ++i) {
                            photoPaths.add(adultPhotoAdapter.getPhotos().get(i).getPath());
                        }
                        Intent intent = ViewPagerActivity.makeShowRemoteIntent(TravelJoinActivity.this, photoPaths,
                                position, true);
                        startActivity(intent);
                    } else {
                        confirmRemoveAlbum(adultPhotoAdapter, position);
                    }
                }
            });
            // A long press removes only real photos (type 0) and returns true to consume the
            // event; on other items it returns false so normal handling continues.
            viewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (adultPhotoAdapter.getItemAt(position).getType() == 0) {
                        confirmRemoveAlbum(adultPhotoAdapter, position);
                        return true;
                    }
                    return false;
                }
            });
        }
        // Child rows mirror the adult rows but carry the CHILDREN tag and the "儿童n" label.
        for (int i = 0; i < Integer.parseInt(TravelDetailSignActivity.CHILDREN); i++) {
            View joinerView = LayoutInflater.from(this).inflate(R.layout.view_travel_joiner_list_item, null);
            JoinerViewHolder viewHolder = new JoinerViewHolder();
            viewHolder.joinTypeText = (TextView) joinerView.findViewById(R.id.join_type_text);
            viewHolder.nameInput = (EditText) joinerView.findViewById(R.id.joiner_name);
            viewHolder.communityText = (TextView) joinerView.findViewById(R.id.community_name);
            viewHolder.cardInput = (EditText) joinerView.findViewById(R.id.code_num);
            viewHolder.phoneInput = (EditText) joinerView.findViewById(R.id.phone_num);
            viewHolder.gridView = (GridView) joinerView.findViewById(R.id.album_gv);
            viewHolder.passportLayout = (LinearLayout) joinerView.findViewById(R.id.passport_layout);
            if ("1".equals(mType)) {
                viewHolder.passportLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.passportLayout.setVisibility(View.GONE);
            }
            joinerView.setTag(R.id.key_type, CHILDREN);
            joinerView.setTag(R.id.key_data, viewHolder);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 2;

            viewHolder.joinTypeText.setText("儿童".concat(String.valueOf(i + 1)));
            viewHolder.communityText.setText(currentCommunity.getToken());

            joinersListLayout.addView(joinerView, layoutParams);
            joinerViews.add(joinerView);

            // The global position offsets the child index by the adult count, so child adapters
            // never share a joinerPhotos key with an adult row.
            final PhotoPickerAdapter childPhotoAdapter = new PhotoPickerAdapter(
                    TravelJoinActivity.this, R.drawable.icon_addpic_focused, globalPosition(CHILDREN, i));
            viewHolder.gridView.setAdapter(childPhotoAdapter);
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mAlbumAdapter = childPhotoAdapter;
                    hideMySoftKeyboard();
                    if (1 == childPhotoAdapter.getItemAt(position).getType()) {
                        showActionDialog();
                    } else if (childPhotoAdapter.getItemAt(position).getType() == 0) {
                        ArrayList<String> photoPaths = new ArrayList<String>();
                        for (int i = 0; i < childPhotoAdapter.getPhotos().size(); ++i) {
                            photoPaths.add(childPhotoAdapter.getPhotos().get(i).getPath());
                        }
                        Intent intent = ViewPagerActivity.makeShowRemoteIntent(TravelJoinActivity.this, photoPaths,
                                position, true);
                        startActivity(intent);
                    } else {
                        confirmRemoveAlbum(childPhotoAdapter, position);
                    }
                }
            });
            viewHolder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (childPhotoAdapter.getItemAt(position).getType() == 0) {
                        confirmRemoveAlbum(childPhotoAdapter, position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Maps a row index within its type to its index across all rows. With 2 adults, adult 1 maps
     * to 1, and children 0 and 1 map to 2 and 3.
     */
    private int globalPosition(String type, int position) {
        //全局的positioner
        return ADULTS.equals(type) ? position : position + Integer.parseInt(TravelDetailSignActivity.ADULTS);
    }

    /**
     * 隐藏键盘
     */
    private void hideMySoftKeyboard() {
        // Skips the call when the window's soft input is already set to hidden, and when nothing
        // has focus there is no window token to hide from.
        if (getWindow().getAttributes().softInputMode != WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Created on first use and reused, so its listeners are registered only once.
     */
    private DialogPlus actionDialog;

    private void showActionDialog() {
        if (actionDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_take_multimedia_dialog, null);
            actionDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(view))
                    .setCancelable(true)
                    .create();

            // The video option is hidden; the camera, gallery and cancel buttons are handled in
            // this activity's onClick.
            actionDialog.getHolderView().findViewById(R.id.from_video).setVisibility(View.GONE);
            actionDialog.getHolderView().findViewById(R.id.from_video).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_camera).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_images).setOnClickListener(this);
            actionDialog.getHolderView().findViewById(R.id.from_cancel).setOnClickListener(this);
        }

        actionDialog.show();
    }

    /**
     * Asks for confirmation, then removes the photo while keeping the adapter's add slot.
     */
    private void confirmRemoveAlbum(final PhotoPickerAdapter adapter, final int position) {
        new SweetAlertDialog(this)
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.removeAtKeepDefault(position);
                        // Rewrites this row's joinerPhotos entry so the photo check and the submit
                        // step see the removal.
                        joinerPhotos.put("" + adapter.getPosition(), adapter.getPhotos());
                        sweetAlertDialog.dismiss();
                    }
                }).showCancelButton(true).show();
    }

    /**
     * Fills the recommender spinner with butlers from the server; the selection sets
     * recommenderId.
     */
    private void loadButlers() {
        if (butlerApi == null) {
            butlerApi = new ButlerApi();
        }
        //加载联系管家信息
        performRequest(butlerApi.getButlerList(this, new GSonRequest.Callback<ButlerEntity.ButlerListEntity>() {
            @Override
            public void onResponse(ButlerEntity.ButlerListEntity response) {
                List<ButlerEntity> butlerList = response.getList();
                // A null list is replaced with an empty one so the placeholder can still be added.
                if (butlerList == null) {
                    butlerList = new ArrayList<>();
                }
                // A "-1"/"无" (none) entry goes first, so the default selection keeps recommenderId
                // at "-1".
                butlerList.add(0, new ButlerEntity("-1", "无"));
                butlerAdapter = new ArrayAdapter<ButlerEntity>(TravelJoinActivity.this,
                        R.layout.spinner_item, R.id.tv_tinted_spinner, butlerList);
                butlerAdapter.setDropDownViewResource(R.layout.spinner_item);
                recommendedSpinner.setAdapter(butlerAdapter);
                recommendedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Every selection, including the initial one, overwrites recommenderId
                        // with the selected butler's rid.
                        ButlerEntity selectedButler = (ButlerEntity) parent.getItemAtPosition(position);
                        recommenderId = selectedButler.getRid();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            // Errors are ignored: the spinner keeps no adapter and recommenderId stays "-1".
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    /**
     * Requests the agreements for this tour and shows them as rows.
     */
    private void loadProtocols() {
        if (travelApi == null) {
            travelApi = new TravelRequestFactory();
        }

        // RidResponse wraps the tour id as the request payload.
        RidResponse ridResponse = new RidResponse(rid);
        //加载旅游协议内容
        performRequest(travelApi.getTravelProtocols(this, ridResponse, new GSonRequest.Callback<TravelProtocolListResponse>() {
            @Override
            public void onResponse(TravelProtocolListResponse response) {
                // An empty or missing list leaves protocolLayout as it is.
                if (response != null && response.getAgreementlist() != null && response.getAgreementlist().size() > 0) {
                    showProtocolItems(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    /**
     * Extras are read first and initView runs before uiAction, because uiAction needs both the
     * views and the values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_join);
        rid = getIntent().getStringExtra("rid");
        title = getIntent().getStringExtra("travelTitle");
        time = getIntent().getStringExtra("travelTime");
        // Defaults to 0 when the extra is missing.
        availableCount = getIntent().getIntExtra("available", 0);
        adultsMoney = getIntent().getStringExtra("adultsMoney");
        childrenMoney = getIntent().getStringExtra("childrenMoney");
        canPayFor = getIntent().getStringExtra("canPayFor");
        mType = getIntent().getStringExtra("type");
        initActionBar();
        initView();
        uiAction();
        loadButlers();
        loadProtocols();
    }

    /**
     * Temporary camera files are deleted whenever the activity finishes, on any path.
     */
    @Override
    public void finish() {
        super.finish();
        DensityUtils.deleteFiles(tempImageFiles);
    }

    /**
     * Only RESULT_OK results are handled; cancelled camera, gallery or sub-screen results change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1000 is AddJoinerNumActivity: the counts changed, so the form is rebuilt and all
            // entered data and photos are cleared.
            if (requestCode == 1000) {
                uiAction();
            } else if (requestCode == 1001) {
                // 1001 is TravelPayForActivity: payment finished, so this screen reports success
                // to its caller and closes.
                setResult(Activity.RESULT_OK);
                finish();
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera wrote into the file takePhoto added last. The path goes into the
                // target row's adapter, the row's joinerPhotos entry is refreshed and its first
                // photo path is queued for upload.
                File file = tempImageFiles.get(tempImageFiles.size() - 1);
                mAlbumAdapter.addSingleText(file.getAbsolutePath());
                joinerPhotos.put("" + mAlbumAdapter.getPosition(), mAlbumAdapter.getPhotos());
                if (mAlbumAdapter.getPhotos() != null && mAlbumAdapter.getPhotos().size() > 0) {
                    photoPaths.add(mAlbumAdapter.getPhotos().get(0).getPath());
                }

            } else if (resultCode == RESULT_OK && requestCode == 103) {
                // 103 is GalleryActivity, which returns the chosen paths under this extra key. An
                // empty selection leaves the adapter and maps unchanged.
                ArrayList<String> tempPhotos = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                if (tempPhotos.size() != 0) {
                    for (String t : tempPhotos) {
                        mAlbumAdapter.addSingleText(t);
                    }
                    joinerPhotos.put("" + mAlbumAdapter.getPosition(), mAlbumAdapter.getPhotos());
                    if (mAlbumAdapter.getPhotos() != null && mAlbumAdapter.getPhotos().size() > 0) {
                        photoPaths.add(mAlbumAdapter.getPhotos().get(0).getPath());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both buttons run the same validation and submission; canPayFor decides what happens
            // after the server responds.
            case R.id.pay_for_btn:
            case R.id.action_join:
                validator();
                break;
            case R.id.modified_number_view:
                // Passes the prices and remaining capacity to the count editor; its RESULT_OK
                // comes back as request 1000.
                intent = new Intent(this, AddJoinerNumActivity.class);
                intent.putExtra("adultsMoney", adultsMoney);
                intent.putExtra("childrenMoney", childrenMoney);
                intent.putExtra("available", availableCount);
                startActivityForResult(intent, 1000);
                break;
            case R.id.from_camera:
                if (actionDialog != null && actionDialog.isShowing())
                    actionDialog.dismiss();
                // Each row holds at most one photo, so a second photo is refused with "最多上传一张图片"
                // (at most one image).
                if (mAlbumAdapter.getPhotos().size() < 1) {
                    // From Android M onward both camera and storage permissions must be granted at
                    // runtime. If either is missing they are requested and no photo is taken on
                    // this tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(TravelJoinActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(TravelJoinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(TravelJoinActivity.this, new String[]{
                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, REQUEST_CAMERA);
                        } else {
                            takePhoto();
                        }
                    } else {
                        takePhoto();
                    }
                } else {
                    showToast("最多上传一张图片", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_images:
                if (actionDialog != null && actionDialog.isShowing())
                    actionDialog.dismiss();
                if (mAlbumAdapter.getPhotos().size() < 1) {
                    intent = new Intent(TravelJoinActivity.this, GalleryActivity.class);
                    // The limit is 1 minus the current count, which is 1 here because this branch
                    // only runs when the row has no photo.
                    intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 1 - mAlbumAdapter.getPhotos().size());
                    startActivityForResult(intent, 103);
                } else {
                    showToast("最多上传一张图片", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.from_cancel:
                if (actionDialog != null && actionDialog.isShowing())
                    actionDialog.dismiss();
                break;
        }
    }

    /**
     * Starts the system camera with a new temporary file as its output target.
     */
    private void takePhoto() {
        if (tempImageFiles == null) {
            tempImageFiles = new ArrayList<File>();
        }
        try {
            File tmpFile = DensityUtils.createFile(DensityUtils.getFilePath(FilePaths.FileType.FILE_TYPE_TMP));
            // A null file means creation failed; the user sees "文件创建失败" (file creation failed) and
            // the camera does not start.
            if (tmpFile == null) {
                Toast.makeText(TravelJoinActivity.this, "文件创建失败",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Uri tmpUri = Uri.fromFile(tmpFile);
            // The file is recorded before the camera launches, so the REQUEST_CAMERA result can
            // take it as the list's last entry.
            tempImageFiles.add(tmpFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image into tmpFile instead of returning
            // a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Log.e("takePhoto", e.getMessage(), e);
            Toast.makeText(TravelJoinActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one Joiners entry per form row, checks the fields, the photos and the confirmation
     * box, then asks the user to confirm submission.
     */
    private void validator() {
        // Starts from an empty list so repeated taps don't accumulate entries from earlier
        // attempts.
        if (joiners != null && joiners.size() > 0) {
            joiners.clear();
        }
        Log.i(TAG, "validator: " + joinerPhotos);
        if (joinerViews != null && joinerViews.size() > 0) {
            for (int i = 0; i < joinerViews.size(); i++) {
                // The holder stored in uiAction gives access to this row's inputs.
                JoinerViewHolder viewHolder = (JoinerViewHolder) joinerViews.get(i).getTag(R.id.key_data);
                Joiners joinerEntity = new Joiners();
                joinerEntity.setTourid(rid);
                joinerEntity.setTitletext(viewHolder.joinTypeText.getText().toString());
                joinerEntity.setName(viewHolder.nameInput.getText().toString());
                joinerEntity.setCommunityid(currentCommunity.getCommunityId());
                joinerEntity.setCardno(viewHolder.cardInput.getText().toString());
                joinerEntity.setPhoneno(viewHolder.phoneInput.getText().toString());
                // The row's type tag sets the unit price and the child flag: "0" gets adultsMoney
                // and ischild "0", "1" gets childrenMoney and ischild "1".
                if (joinerViews.get(i).getTag(R.id.key_type).equals("0")) {
                    joinerEntity.setPrice(adultsMoney);
                    joinerEntity.setIschild("0");
                } else if (joinerViews.get(i).getTag(R.id.key_type).equals("1")) {
                    joinerEntity.setPrice(childrenMoney);
                    joinerEntity.setIschild("1");
                }

                joiners.add(joinerEntity);

                // After each row is appended, every entry collected so far is checked again. The
                // first failing field stops validation with a toast and scrolls to the top, where
                // the rows are.
                for (int k = 0; k < joiners.size(); k++) {
                    if (TextUtils.isEmpty(joiners.get(k).getName())) {
                        Toast.makeText(TravelJoinActivity.this, joiners.get(k).getTitletext().concat("的姓名没有填写"), Toast.LENGTH_LONG).show();
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        return;
                    } else if (!TextUtils.isEmpty(joiners.get(k).getName()) && (joiners.get(k).getName().length() < 2)) {
                        Toast.makeText(TravelJoinActivity.this, joiners.get(k).getTitletext().concat("的姓名填写有误"), Toast.LENGTH_LONG).show();
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        return;
                    } else if (TextUtils.isEmpty(joiners.get(k).getCardno())) {
                        Toast.makeText(TravelJoinActivity.this, joiners.get(k).getTitletext().concat("的身份证号码没有填写"), Toast.LENGTH_LONG).show();
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        return;
                    } else if (!TextUtils.isEmpty(joiners.get(k).getCardno())
                            && ((joiners.get(k).getCardno().length() != 15) && (joiners.get(k).getCardno().length() != 18))) {
                        Toast.makeText(TravelJoinActivity.this, joiners.get(k).getTitletext().concat("的").concat("身份证号码填写有误"), Toast.LENGTH_LONG).show();
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        return;
                    } else if (TextUtils.isEmpty(joiners.get(k).getPhoneno())) {
                        Toast.makeText(TravelJoinActivity.this, joiners.get(k).getTitletext().concat("的手机号码没有填写"), Toast.LENGTH_LONG).show();
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        return;
                    } else if (!TextUtils.isEmpty(joiners.get(k).getPhoneno()) && (joiners.get(k).getPhoneno().length() != 11)) {
                        Toast.makeText(TravelJoinActivity.this, joiners.get(k).getTitletext().concat("的").concat("手机号码填写有误"), Toast.LENGTH_LONG).show();
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        return;
                    }
                }
            }
        }
        // Only reached when every row passed or there are no rows. Document photos are required
        // only when mType is "1".
        if ("1".equals(mType) && !allJoinersHavePhotos()) {
            Toast.makeText(TravelJoinActivity.this, "请上传护照或港澳通行证", Toast.LENGTH_LONG).show();
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (!matchConditionRadio.isChecked()) {
            Toast.makeText(TravelJoinActivity.this, "请勾选确认信息", Toast.LENGTH_LONG).show();
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            // The dialog reads "confirm online payment" when payment is available and "confirm
            // submitting sign-up" otherwise.
            String message = "1".equals(canPayFor) ? "确认在线支付" : "确认提交报名信息";
            new AlertDialog.Builder(TravelJoinActivity.this).setTitle(message)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Submission starts only from the positive button; the list passed is
                            // the one validator just built.
                            submitJoiners(joiners);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }


    /**
     * Looks up keys "0" to n-1, which match the rows' global positions because joiners is built in
     * row order. A missing or empty entry fails, and with no joiners it returns true.
     */
    private boolean allJoinersHavePhotos() {
        for (int i = 0; i < joiners.size(); i++) {
            List<PhotoPickerAdapter.PhotoItem> photos = joinerPhotos.get("" + i);
            if (photos == null || photos.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * When mType is "1", uploads the queued photos first and attaches their object keys; otherwise
     * posts the joiner list at once. The response either opens payment or closes the screen.
     */
    private void submitJoiners(List<Joiners> joiners) {
        showProgressDialog("请稍等", false);

        if ("1".equals(mType)) {
            // The map and counter are shared between the upload callbacks and the background task
            // below, hence the synchronized map and the atomic counter.
            final Map<String, String> uploadedPassports = Collections.synchronizedMap(new HashMap<String, String>());
            final AtomicInteger count = new AtomicInteger(0);
            int allCount = 0;
            if (photoPaths != null && photoPaths.size() > 0) {
                Log.i(TAG, "photos.size()======: " + photoPaths.size());
                for (final String photo : photoPaths) {
                    Log.i(TAG, "photo== " + photo);
                    allCount += 1;
                    // Each queued path is compressed and then uploaded asynchronously; allCount
                    // counts how many uploads were started.
                    OSSFileHelper.getInstance().asyncUpload(UploadType.OTHER,
                            ImageUtils2.compressImage(photo, 512),
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    // Maps the local path to its uploaded object key; the same
                                    // local path is later used to look the key up.
                                    final String ossPosterKey = request.getObjectKey();
                                    uploadedPassports.put(photo, ossPosterKey);
                                    count.addAndGet(1);
                                    Log.i(TAG, "onSuccess: OSS上传成功:" + request.getObjectKey());
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                                      ServiceException e) {
                                    // A failure also increments the counter so the wait below can
                                    // end; that path gets no key, so its joiner's passport is set
                                    // to null.
                                    count.addAndGet(1);
                                    Log.i(TAG, "onSuccess: OSS上传失败:");
                                }
                            });
                }
            }
            Log.i(TAG, "allCount=== " + allCount);
            // A final copy so the anonymous task can read the number of uploads started.
            final int finalAllCount = allCount;
            // The background task loops until the completed count equals the started count, which
            // ends at once when no photos were queued, and then builds and sends the request.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // 等待所有图片上传结束
                    while (count.get() != finalAllCount) {
                    }
                    Log.i(TAG, "doInBackground: 执行了几次");
                    for(int i = 0; i < joiners.size(); i++){
                        Joiners joiner = joiners.get(i);
                        // Joiner i's first photo path, taken from joinerPhotos under key i,
                        // selects its uploaded key; this relies on validator having confirmed
                        // every row has a photo.
                        String photoKey = joinerPhotos.get("" + i).get(0).getPath();
                        joiner.setPassport(uploadedPassports.get(photoKey));
                    }
                    TravelJoinersMsgListRequest joinersListMsgRequest = new TravelJoinersMsgListRequest();
                    joinersListMsgRequest.setList(joiners);
                    // Sends the butler chosen in the spinner, or "-1" for none.
                    joinersListMsgRequest.setRecommender(recommenderId);
                    Request volleyRequest = travelApi.getTravelJoinersMsg(TravelJoinActivity.this, joinersListMsgRequest, new GSonRequest.Callback<TravelPayForResponse>() {
                        @Override
                        public void onResponse(TravelPayForResponse response) {
                            removeProgressDialog();
                            // With payment available, the order id, number and amount from the
                            // response go to TravelPayForActivity, whose success comes back as
                            // request 1001.
                            if ("1".equals(canPayFor)) {
                                Intent intent = new Intent(TravelJoinActivity.this, TravelPayForActivity.class);
                                intent.putExtra("rid", rid);
                                intent.putExtra("orderid", response.getOrderid());
                                intent.putExtra("ordernum", response.getOrdernum());
                                intent.putExtra("allmoney", response.getMoney());
                                intent.putExtra("travelTitle", title);
                                intent.putExtra("travelTime", time);
                                startActivityForResult(intent, 1001);
                            } else {
                                // Resets the shared static counts to "0" before closing, so the
                                // next booking starts from zero travellers.
                                TravelDetailSignActivity.ADULTS = "0";
                                TravelDetailSignActivity.CHILDREN = "0";
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            showErrorMsg(error);
                        }
                    });
                    performRequest(volleyRequest);
                    return null;
                }
            }.execute();

        } else {
            // Without the document requirement, the list is posted directly on the calling thread
            // with the same response handling.
            TravelJoinersMsgListRequest joinersListMsgRequest = new TravelJoinersMsgListRequest();
            joinersListMsgRequest.setList(joiners);
            joinersListMsgRequest.setRecommender(recommenderId);
            performRequest(travelApi.getTravelJoinersMsg(this, joinersListMsgRequest, new GSonRequest.Callback<TravelPayForResponse>() {
                @Override
                public void onResponse(TravelPayForResponse response) {
                    removeProgressDialog();
                    if ("1".equals(canPayFor)) {
                        Intent intent = new Intent(TravelJoinActivity.this, TravelPayForActivity.class);
                        intent.putExtra("rid", rid);
                        intent.putExtra("orderid", response.getOrderid());
                        intent.putExtra("ordernum", response.getOrdernum());
                        intent.putExtra("allmoney", response.getMoney());
                        intent.putExtra("travelTitle", title);
                        intent.putExtra("travelTime", time);
                        startActivityForResult(intent, 1001);
                    } else {
                        TravelDetailSignActivity.ADULTS = "0";
                        TravelDetailSignActivity.CHILDREN = "0";
                        setResult(RESULT_OK);
                        finish();
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    removeProgressDialog();
                    showErrorMsg(error);
                }
            }));
        }
    }


    /**
     * Views of one traveller row, stored on the row under R.id.key_data by uiAction and read back
     * by validator.
     */
    class JoinerViewHolder {
        TextView joinTypeText;
        EditText nameInput;
        TextView communityText;
        EditText cardInput, phoneInput;
        GridView gridView;
        LinearLayout passportLayout;
    }
}
