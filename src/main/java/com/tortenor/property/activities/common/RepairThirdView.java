/*
 * Renders one RepairEntity into a LinearLayout inflated from view_repair_third. The constructors
 * inflate the layout and cache its child views. bind then fills in the text, an entry-channel
 * icon, a type label, a photo grid, a status-dependent progress-line background and up to four
 * flow dates. When bind's simple flag is set, setupMedia uses audio and video files already in the
 * local cache, or downloads them asynchronously through OSSFileHelper into the cache path before
 * enabling the player or the video button. Flow dates are reformatted with two shared static
 * formatters, and the gaps between consecutive flow dates become relative-time text from a shared
 * PrettyTime instance.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.afngbd.ryuhgrty.R;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.tortenor.property.adapters.EntityListAdapter;
import com.tortenor.property.entities.RepairEntity;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.RecordPlayerButton;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Millisecond;
import org.ocpsoft.prettytime.units.Second;

/**
 * 保修/维修 记录信息展示面板View
 */

public class RepairThirdView extends LinearLayout {


    private ImageView typeImage;
    private TextView timeText;
    private TextView contentText;
    private RecordPlayerButton recordPlayer;
    private ImageButton videoPlayButton;
    private LinearLayout flowLine;
    /**
     * Created on the first video play and reused for later ones; null until then.
     */
    private DialogPlus videoDialog;
    private GridView photosView;

    /**
     * Used to cut parsed flow timestamps down to their date part for display.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Format every flow date string is expected to match; both the date display and the interval
     * text parse with it, and a non-matching string is logged and skipped.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Shared by all instances; formatFlowInterval sets its reference right before every use, so a
     * previous call's reference never affects the next result.
     */
    private static final PrettyTime prettyTime = new PrettyTime(Locale.CHINESE);

    /**
     * Index i holds the type label and the date of flow slot i, for slots 0 to 3 in layout order;
     * bind writes only slot 0's type label.
     */
    private List<TextView> flowTypeViews = new ArrayList<>(4);
    private List<TextView> flowDateViews = new ArrayList<>(4);
    /**
     * Index i holds the interval text between flow nodes i and i + 1, so three views cover the
     * gaps of up to four nodes.
     */
    private List<TextView> flowDataViews = new ArrayList<>(3);

    static {
        // With the just-now, second and millisecond units removed, minutes are the smallest unit
        // left, so two flow dates only seconds apart are still expressed in a remaining unit.
        prettyTime.removeUnit(JustNow.class);
        prettyTime.removeUnit(Second.class);
        prettyTime.removeUnit(Millisecond.class);
    }

    public RepairThirdView(Context context) {
        this(context, null);
    }

    public RepairThirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here. The layout is attached to this view before initialize
     * looks up children, since findViewById would find nothing earlier.
     */
    public RepairThirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_repair_third, this);
        initialize();
    }

    /**
     * Caches the child views once. The add order fixes which list index maps to which layout slot,
     * so reordering these calls would shift dates and labels between slots.
     */
    private void initialize() {
        typeImage = (ImageView) findViewById(R.id.rtype_img);
        timeText = (TextView) findViewById(R.id.rtime_text);
        contentText = (TextView) findViewById(R.id.rcontent_text);
        recordPlayer = (RecordPlayerButton) findViewById(R.id.play_button);
        videoPlayButton = (ImageButton) findViewById(R.id.video_play);
        photosView = (GridView) findViewById(R.id.photos_view);
        flowLine = (LinearLayout) findViewById(R.id.flow_line_ly);
        flowTypeViews.add((TextView) findViewById(R.id.flowtype_0));
        flowDateViews.add((TextView) findViewById(R.id.flowdate_0));
        flowTypeViews.add((TextView) findViewById(R.id.flowtype_1));
        flowDateViews.add((TextView) findViewById(R.id.flowdate_1));
        flowTypeViews.add((TextView) findViewById(R.id.flowtype_2));
        flowDateViews.add((TextView) findViewById(R.id.flowdate_2));
        flowTypeViews.add((TextView) findViewById(R.id.flowtype_3));
        flowDateViews.add((TextView) findViewById(R.id.flowdate_3));

        flowDataViews.add((TextView) findViewById(R.id.flowdata_inner_1));
        flowDataViews.add((TextView) findViewById(R.id.flowdata_inner_2));
        flowDataViews.add((TextView) findViewById(R.id.flowdata_inner_3));
    }

    /**
     * calcIntervals controls whether the date row is shown and whether interval text is computed;
     * simple controls whether the media area is set up or hidden. It can be called again on the
     * same view: the dates are reset to the placeholder first and a new photo adapter replaces the
     * old one.
     */
    public void bind(final RepairEntity repair, boolean calcIntervals, boolean simple) {
        // A null record leaves whatever the previous bind displayed.
        if (repair == null)
            return;
        timeText.setText(repair.getRtime());
        contentText.setText(repair.getRcontent());
        // Only the exact value "app" gets ic_repair_app; null or any other channel gets
        // ic_repair_other.
        if ("app".equals(repair.getEnterChannel())) {
            typeImage.setBackgroundResource(R.drawable.ic_repair_app);
        } else {
            typeImage.setBackgroundResource(R.drawable.ic_repair_other);
        }
        // equals is called on the literal, so a null type reaches the else branch and gets the
        // combined label.
        if ("repair".equals(repair.getRtype())) {
            flowTypeViews.get(0).setText(" 报修");
        } else if ("complaint".equals(repair.getRtype())) {
            flowTypeViews.get(0).setText(" 投诉");
        } else if ("advice".equals(repair.getRtype())) {
            flowTypeViews.get(0).setText(" 咨询");
        } else {
            flowTypeViews.get(0).setText(" 投诉报修");
        }

        // When simple is false, the media row is hidden and no download starts.
        if (simple) {
            setupMedia(repair.getVideoname(), repair.getRadioname());
        } else findViewById(R.id.record_player_ly).setVisibility(GONE);

        // A fresh adapter on each bind means the grid never shows an earlier record's photos.
        PhotoAdapter photoAdapter = new PhotoAdapter(getContext(), 1);
        photoAdapter.addItemList(repair.getPhotos());
        photosView.setAdapter(photoAdapter);
        photosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The viewer gets the full photo list plus the tapped index, so it can open on
                // that photo and page through the rest.
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList) repair.getPhotos(),
                        position, true);
                getContext().startActivity(intent);

            }

        });
        setStatusBackground(repair.getRstatus());
        // Resetting every slot first matters when the record has fewer flows than slots: unfilled
        // slots keep the placeholder in white instead of a previous record's date.
        for (TextView dateView : flowDateViews) {
            dateView.setText("yyyy-mm-dd");
            dateView.setTextColor(getContext().getResources().getColor(com.ralmenix.lxj.R.color.white));
        }
        List<RepairEntity.FlowEntity> flowNodes = repair.getFlows();
        if (flowNodes != null) {
            for (int inx = 0; inx < flowNodes.size(); inx++) {
                RepairEntity.FlowEntity current = flowNodes.get(inx);
                // A date that fails to parse is logged and its slot keeps the placeholder, while
                // the remaining nodes are still processed.
                try {
                    String dateString = current.getFlowdate();
                    if (!TextUtils.isEmpty(dateString)) {
                        TextView dateView = flowDateViews.get(inx);
                        // A full timestamp is reduced to its date part and shown in gray, which
                        // sets a filled slot apart from the white placeholder.
                        dateView.setText(dateFormat.format(dateTimeFormat.parse(dateString)));
                        dateView.setTextColor(getContext().getResources().getColor(R.color.gray_959595));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Interval text is filled only when calcIntervals is false.
            if (!calcIntervals) {
                // Both bounds matter: two nodes fill one interval view and four fill all three,
                // while five still fill only three because there are no more views.
                for (int inx = 0; inx < flowDataViews.size() && inx + 1 < flowNodes.size(); inx++) {
                    TextView dataView = flowDataViews.get(inx);
                    RepairEntity.FlowEntity current = flowNodes.get(inx);
                    // This reads node inx + 1 for each interval view, so the loop stops at the
                    // last flow node.
                    RepairEntity.FlowEntity next = flowNodes.get(inx + 1);
                    if (current != null && next != null) {
                        String dateString = current.getFlowdate();
                        String nextString = next.getFlowdate();
                        // A pair where either date is missing leaves its view's existing text
                        // untouched.
                        if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(nextString)) {
                            String data = formatFlowInterval(dateString, nextString);
                            dataView.setText(data);

                        }

                    }
                }
            }


        }
        // The date row is shown exactly when calcIntervals is true, whether or not the record has
        // flows.
        findViewById(R.id.ly_flowdate).setVisibility(calcIntervals?VISIBLE:GONE);

    }

    /**
     * Null or empty paths do nothing. The dialog and its VideoView are inflated once and reused;
     * each call attaches a new MediaController and the new URI, so the latest path is the one that
     * plays.
     */
    private void showPlayVideoDialog(String moviePath) {
        if (!TextUtils.isEmpty(moviePath)) {
            if (videoDialog == null) {
                View dialog = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_play_dialog, null);
                videoDialog = DialogPlus.newDialog(getContext())
                        .setContentHolder(new ViewHolder(dialog))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();
            }
            final VideoView videoView = (VideoView)
                    videoDialog.getHolderView().findViewById(R.id.video_view);
            MediaController mediaController = new MediaController(getContext());
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(moviePath));
            videoView.start();
            videoDialog.show();
        }
    }


    /**
     * Maps status codes 0, 2, 4 and 8 to the flow_2 through flow_5 drawables; any other code
     * leaves the current background in place.
     */
    private void setStatusBackground(String rstatus) {
        switch (rstatus) {
            case "0":
                flowLine.setBackgroundResource(R.drawable.flow_2);
                break;
            case "2":
                flowLine.setBackgroundResource(R.drawable.flow_3);
                break;
            case "4":
                flowLine.setBackgroundResource(R.drawable.flow_4);
                break;
            case "8":
                flowLine.setBackgroundResource(R.drawable.flow_5);
                break;
        }
    }

    /**
     * Audio and video are handled independently. Each control is shown when its name is non-empty
     * and is served from the local cache file if that file exists; otherwise the file is
     * downloaded first. If both names are empty, the whole media row is hidden.
     */
    private void setupMedia(String video, String audio) {
        if (TextUtils.isEmpty(video) && TextUtils.isEmpty(audio)) {
            findViewById(R.id.record_player_ly).setVisibility(GONE);
        } else {
            findViewById(R.id.record_player_ly).setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(audio)) {
                recordPlayer.setVisibility(VISIBLE);
                final File audioFile = DensityUtils.getAudioFile(audio);
                if (audioFile.exists()) {
                    recordPlayer.setRecord(audioFile.getPath());
                } else {
                    // not cached locally yet: download it from OSS first
                    OSSFileHelper.getInstance().asyncGetObject(audio, new OSSCompletedCallback() {
                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            // The request and result are cast to the get types that the helper
                            // methods below take; saveObject and onError are plain helpers, not
                            // overrides.
                            saveObject((GetObjectRequest) request, (GetObjectResult) result);
                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            onError((GetObjectRequest) request, clientExcepion, serviceException);
                        }

                        // Streams the object into the cache file in 2048-byte chunks. On an
                        // IOException both streams are closed quietly and the partial file is
                        // deleted, so a later bind does not find an existing but truncated file
                        // and skip the download; the player is then hidden.
                        public void saveObject(GetObjectRequest request, GetObjectResult result) {
                            InputStream is = result.getObjectContent();
                            byte[] buffer = new byte[2048];
                            int len;
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(audioFile);
                                while ((len = is.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                fos.flush();
                                fos.close();
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                closeQuietly(fos);
                                closeQuietly(is);
                                audioFile.delete();
                                recordPlayer.setVisibility(View.GONE);
                                return;
                            }
                            // This runs only when the copy finished, so the player is given a
                            // complete file.
                            recordPlayer.setRecord(audioFile.getPath());
                        }

                        // Hides the player; when both exceptions are given, the client-side one is
                        // printed rather than the service one.
                        public void onError(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            recordPlayer.setVisibility(View.GONE);
                            if (clientExcepion != null) {
                                clientExcepion.printStackTrace();
                            } else if (serviceException != null) {
                                serviceException.printStackTrace();
                            }
                        }

                    });
                }

            } else {
                recordPlayer.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(video)) {
                videoPlayButton.setVisibility(VISIBLE);
                final File videoFile = DensityUtils.getVideoFile(video);
                // While the file is missing, the button stays visible during the download but gets
                // a click listener only after the file has been fully written.
                if (!videoFile.exists()) {
                    OSSFileHelper.getInstance().asyncGetObject(video, new OSSCompletedCallback() {
                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            saveObject((GetObjectRequest) request, (GetObjectResult) result);
                        }

                        @Override
                        public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            onError((GetObjectRequest) request, clientExcepion, serviceException);
                        }

                        // Same chunked copy and failure cleanup as the audio path; on success the
                        // button is wired to play the cached file.
                        public void saveObject(GetObjectRequest request, GetObjectResult result) {
                            InputStream is = result.getObjectContent();
                            byte[] buffer = new byte[2048];
                            int len;
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(videoFile);
                                while ((len = is.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                fos.flush();
                                fos.close();
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                closeQuietly(fos);
                                closeQuietly(is);
                                videoFile.delete();
                                videoPlayButton.setVisibility(View.GONE);
                                return;
                            }
                            videoPlayButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showPlayVideoDialog(videoFile.getPath());
                                }
                            });
                        }

                        public void onError(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            videoPlayButton.setVisibility(View.GONE);
                            if (clientExcepion != null) {
                                clientExcepion.printStackTrace();
                            } else if (serviceException != null) {
                                serviceException.printStackTrace();
                            }
                        }

                    });
                } else {
                    // A file already in the cache is wired to the button straight away.
                    videoPlayButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPlayVideoDialog(videoFile.getPath());
                        }
                    });
                }

            } else {
                videoPlayButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Closes the stream and swallows any IOException, so in the download failure path one stream
     * failing to close does not stop the other from closing or the file from being deleted.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 格式时间字符串
     *
     * @param formerDate 当前日期字符串
     * @param laterDate  下一个流程日期字符串
     * @return 两个日期的间隔文字，解析失败时为空字符串
     */
    private String formatFlowInterval(String formerDate, String laterDate) {
        // Returned as an empty string when either date fails to parse.
        String formatString = "";
        try {
            // The later date becomes the reference point, so the earlier one is formatted as a
            // past time relative to it; for nodes three days apart the phrase describes three days
            // ago.
            prettyTime.setReference(dateTimeFormat.parse(laterDate));
            formatString = prettyTime.format(dateTimeFormat.parse(formerDate));
            // Removing the spaces and the character 前 leaves only the duration, turning a relative
            // past phrase into a plain span of time.
            formatString = formatString.replaceAll(" ", "").replace("前", "");

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatString;
    }


    /**
     * Grid adapter over photo path or URL strings. Each cell inflates row_photos_item, whose root
     * must be an ImageView because bindView casts it.
     */
    public class PhotoAdapter extends EntityListAdapter<String> {


        private DisplayImageOptions options;
        private int mType;

        public PhotoAdapter(Context context, int gridType) {
            super(context);
            mType = gridType;
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_circle_image)
                    .showImageForEmptyUri(R.drawable.default_circle_image)
                    .showImageOnFail(R.drawable.default_circle_image)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }


        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.row_photos_item, container, false);
        }

        @Override
        public void bindView(String item, int position, View view) {
            Log.i("ccc", "image_path: " + item);

            // Glide loads each item into its cell and shows default_circle_image until the image
            // arrives.
            Glide.with(getContext())
                    .load(item)
                    .placeholder(R.drawable.default_circle_image)
                    .into((ImageView) view);
        }
    }


}
