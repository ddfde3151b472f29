/*
 * Renders one repair, complaint or advice record. bind fills in the type label and icon, the text,
 * a photo grid, a status-stage background and up to four stage dates, and for neighbor records it
 * also fetches audio and video attachments. Each media file is looked up in a local cache first;
 * if it is absent, it is downloaded through OSSFileHelper into that cache before the record button
 * or video button is wired up. Stage dates are cut from date-time to date only. In detail mode,
 * the gaps between consecutive stages are shown as relative durations through a shared PrettyTime
 * instance. Child views are looked up once in initialize, so every bind reuses the same children.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.tortenor.property.adapters.PhotoAdapter;
import com.tortenor.property.entities.RepairEntity;
import com.tortenor.property.network3.OSSFileHelper;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.RecordPlayerButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Millisecond;
import org.ocpsoft.prettytime.units.Second;

/**
 * 报修、投诉、建议 单行显示
 */
public class RepairView extends LinearLayout {

    private ImageView      typeImage;
    private TextView       timeText;
    private TextView       contentText;
    private RecordPlayerButton recordPlayerButton;
    private ImageButton    videoPlayButton;
    private GridView       photosView;
    private LinearLayout   flowLine;
    /**
     * Four stage slots indexed by flow position, so slot i shows flows.get(i); bind also sets the
     * type text of slot 0 from the record type.
     */
    private List<TextView> flowTypeViews      = new ArrayList<>(4);
    private List<TextView> flowDateViews      = new ArrayList<>(4);
    /**
     * Three interval slots, one for each gap between the four stages; slot i holds the duration
     * between flow i and flow i+1.
     */
    private List<TextView> flowDataInnerViews = new ArrayList<>(3);

    /**
     * Built on the first video play and reused on later plays, so the same VideoView inside it is
     * pointed at each new path.
     */
    private DialogPlus videoDialog;

    /**
     * Flow dates arrive in the dateTimeFormat pattern and are shown in the shorter dateFormat
     * pattern; both formatters are static and shared by every RepairView.
     */
    private static final SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final PrettyTime prettyTime = new PrettyTime(Locale.CHINESE);

    static {
        // With these units removed, minutes are the finest unit PrettyTime reports, so intervals
        // are never phrased in seconds or as just now.
        prettyTime.removeUnit(JustNow.class);
        prettyTime.removeUnit(Second.class);
        prettyTime.removeUnit(Millisecond.class);
    }

    /**
     * The other constructors end here, so view_repair is inflated into this layout before
     * initialize looks up its children by id.
     */
    public RepairView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_repair, this);
        initialize();
    }

    public RepairView(Context context) {
        this(context, null);
    }

    public RepairView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The add order matters: list index i must line up with the _i view ids, because bind reaches
     * slots by flow position.
     */
    private void initialize() {
        typeImage = (ImageView) findViewById(R.id.rtype_img);
        timeText = (TextView) findViewById(R.id.rtime_text);
        contentText = (TextView) findViewById(R.id.rcontent_text);
        recordPlayerButton = (RecordPlayerButton) findViewById(R.id.play_button);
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
        flowDataInnerViews.add((TextView) findViewById(R.id.flowdata_inner_1));
        flowDataInnerViews.add((TextView) findViewById(R.id.flowdata_inner_2));
        flowDataInnerViews.add((TextView) findViewById(R.id.flowdata_inner_3));
    }

    /**
     * Does nothing when repair is null. With repairList set, the stage-date row is shown and no
     * intervals are computed; otherwise the row is hidden and the intervals are filled in.
     * isNeighbor decides whether media attachments are shown and fetched or the media row is
     * hidden.
     */
    public void bind(final RepairEntity repair, boolean repairList, boolean isNeighbor) {
        if (repair != null) {
            timeText.setText(repair.getRtime());
            contentText.setText(repair.getRcontent());
            // A type other than repair, complaint or advice leaves the slot-0 label and the icon
            // as they were.
            if ("repair".equals(repair.getRtype())) {
                flowTypeViews.get(0).setText(" 报修");
                typeImage.setBackgroundResource(R.drawable.complaint_img);
            } else if ("complaint".equals(repair.getRtype())) {
                flowTypeViews.get(0).setText(" 投诉");
                typeImage.setBackgroundResource(R.drawable.repair_img);
            } else if ("advice".equals(repair.getRtype())) {
                flowTypeViews.get(0).setText(" 建议");
                typeImage.setBackgroundResource(R.drawable.ask_iamge);
            }

            if (isNeighbor) {
                String radioName = repair.getRadioname();
                String videoName = repair.getVideoname();
                setupMediaViews(videoName, radioName);
            } else {
                findViewById(R.id.record_player_ly).setVisibility(GONE);
            }

            // A new adapter is built on every bind; when photos is null, it is never attached and
            // no click listener is set.
            PhotoAdapter photoAdapter = new PhotoAdapter(getContext(), 1);
            if (repair.getPhotos() != null) {
                photoAdapter.addItemList(repair.getPhotos());
                photosView.setAdapter(photoAdapter);
                photosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Passes the whole photo list and the tapped position, so the pager opens
                        // on the photo that was tapped.
                        Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(), (ArrayList)repair.getPhotos(), position);
                        getContext().startActivity(intent);
                    }
                });
            }

            // status must be non-null, because setFlowStatus switches on the string.
            String status = repair.getRstatus();
            setFlowStatus(status);

            // 初始化流程时间
            for (TextView flowTime : flowDateViews) {
                // Every date slot is reset to placeholder text in white before the real dates are
                // written, so a stage with no date keeps the placeholder.
                flowTime.setText("yyyy-mm-dd");
                flowTime.setTextColor(getContext().getResources().getColor(com.ralmenix.lxj.R.color.white));
            }

            List<RepairEntity.FlowEntity> flows = repair.getFlows();
            if (flows != null) {
                for (int i = 0; i < flows.size(); i++) {
                    RepairEntity.FlowEntity flow = flows.get(i);
                    try {
                        String datetime = flow.getFlowdate();
                        if (!TextUtils.isEmpty(datetime)) {
                            // Flow i writes into date slot i. A flowdate in the yyyy-MM-dd
                            // HH:mm:ss form is parsed, reprinted as yyyy-MM-dd and turned gray. A
                            // value that fails to parse is logged, and the slot keeps its
                            // placeholder because setText is never reached.
                            TextView flowTime = flowDateViews.get(i);
                            Date date = dateTimeFormat.parse(datetime);
                            datetime = dateFormat.format(date);
                            flowTime.setText(datetime);
                            flowTime.setTextColor(getContext().getResources().getColor(R.color.gray_959595));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // 和前一个流程的时间间隔
                if (!repairList) {
                    // This reads flows 0 to 3, as far as there are entries. Interval slots are
                    // never cleared, so a gap with a missing date keeps its old text.
                    for (int i = 0; i < flowDataInnerViews.size() && i + 1 < flows.size(); i++) {
                        TextView flowInnerView = flowDataInnerViews.get(i);
                        RepairEntity.FlowEntity flow1 = flows.get(i);
                        RepairEntity.FlowEntity flow2 = flows.get(i + 1);
                        // Both neighbouring flows need non-empty dates; otherwise this interval
                        // slot is left untouched.
                        if (flow1 != null && flow2 != null) {
                            String datetime1 = flow1.getFlowdate();
                            String datetime2 = flow2.getFlowdate();
                            if (!TextUtils.isEmpty(datetime1) && !TextUtils.isEmpty(datetime2)) {
                                String prettyTimeFormat = formatFlowInterval(datetime1, datetime2);
                                flowInnerView.setText(prettyTimeFormat);
                            }
                        }
                    }
                }
            }

            // Shows the stage-date row only in list mode, which is also the only mode that skipped
            // the interval computation above.
            findViewById(R.id.ly_flowdate).setVisibility(repairList ? VISIBLE : GONE);
        }
    }

    /**
     * Ignores an empty path. Each call attaches a new MediaController, points the VideoView at the
     * path and starts playback, then shows the dialog.
     */
    private void showPlayVideoDialog(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (videoDialog == null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_play_dialog, null);
                videoDialog = DialogPlus.newDialog(getContext())
                        .setContentHolder(new ViewHolder(contentView))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .create();
            }
            VideoView videoView = (VideoView) videoDialog.getHolderView().findViewById(R.id.video_view);
            videoView.setMediaController(new MediaController(getContext()));
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
            videoDialog.show();
        }
    }

    /**
     * Maps status codes 0, 2, 4 and 8 to the flow_2 through flow_5 stage backgrounds; any other
     * code leaves the current background in place.
     */
    private void setFlowStatus(String status) {
        switch (status) {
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
     * When neither name is set, the whole media row is hidden. Otherwise each attachment is
     * handled on its own: its button is shown and the cache file derived from its name is checked.
     * If that file is absent, the object is downloaded by that name and written to the file before
     * the button is wired up.
     */
    private void setupMediaViews(String videoName, String radioName) {
        if (TextUtils.isEmpty(videoName) && TextUtils.isEmpty(radioName)) {
            findViewById(R.id.record_player_ly).setVisibility(GONE);
        } else {
            findViewById(R.id.record_player_ly).setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(radioName)) {
                recordPlayerButton.setVisibility(VISIBLE);
                // The record button is visible from here on, but it gets a file only once the
                // cached copy exists, either now or after the download below finishes.
                final File recordFile = DensityUtils.getRecordFile(radioName);
                if (recordFile.exists()) {
                    recordPlayerButton.setRecord(recordFile.getPath());
                } else {
                    OSSFileHelper.getInstance().asyncGetObject(radioName, new OSSCompletedCallback() {
                        @Override
                        public void onFailure(OSSRequest request, ClientException error, ServiceException serviceError) {
                            showError((GetObjectRequest) request, error, serviceError);
                        }

                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            saveContent((GetObjectRequest) request, (GetObjectResult) result);
                        }

                        public void saveContent(GetObjectRequest request, GetObjectResult result) {
                            InputStream inputStream = result.getObjectContent();
                            // Copies the object stream into the cache file in 2048-byte chunks
                            // until read returns -1.
                            byte[] buffer = new byte[2048];
                            int len;
                            FileOutputStream fout = null;
                            try {
                                fout = new FileOutputStream(recordFile);
                                while ((len = inputStream.read(buffer)) != -1) {
                                    fout.write(buffer, 0, len);
                                }
                                fout.flush();
                                fout.close();
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Both streams are closed here because the exception skipped the
                                // close calls on the success path.
                                RepairThirdView.closeQuietly(fout);
                                RepairThirdView.closeQuietly(inputStream);
                                // A download cut short leaves no file, so the next bind fetches it
                                // again.
                                recordFile.delete();
                                recordPlayerButton.setVisibility(GONE);
                                return;
                            }
                            recordPlayerButton.setRecord(recordFile.getPath());
                        }

                        public void showError(GetObjectRequest request, ClientException error, ServiceException serviceError) {
                            // Request exception
                            recordPlayerButton.setVisibility(GONE);
                            error.printStackTrace();
                        }
                    });
                }
            } else {
                recordPlayerButton.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(videoName)) {
                videoPlayButton.setVisibility(VISIBLE);
                // The video button is visible from here on, but this record's click listener is
                // attached only once the file is cached.
                final File videoFile = DensityUtils.getVideoFile(videoName);
                if (!videoFile.exists()) {
                    OSSFileHelper.getInstance().asyncGetObject(videoName, new OSSCompletedCallback() {
                        @Override
                        public void onFailure(OSSRequest request, ClientException error, ServiceException serviceError) {
                            showError((GetObjectRequest) request, error, serviceError);
                        }

                        @Override
                        public void onSuccess(OSSRequest request, OSSResult result) {
                            saveContent((GetObjectRequest) request, (GetObjectResult) result);
                        }

                        public void saveContent(GetObjectRequest request, GetObjectResult result) {
                            InputStream inputStream = result.getObjectContent();
                            byte[] buffer = new byte[2048];
                            int len;
                            FileOutputStream fout = null;
                            try {
                                fout = new FileOutputStream(videoFile);
                                while ((len = inputStream.read(buffer)) != -1) {
                                    fout.write(buffer, 0, len);
                                }
                                fout.flush();
                                fout.close();
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                RepairThirdView.closeQuietly(fout);
                                RepairThirdView.closeQuietly(inputStream);
                                // Same cleanup as for the audio file: both streams are closed, the
                                // partial video is removed and the button is hidden.
                                videoFile.delete();
                                videoPlayButton.setVisibility(GONE);
                                return;
                            }
                            // The listener is attached only after the whole file is written, so a
                            // tap plays the complete cached copy.
                            videoPlayButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPlayVideoDialog(videoFile.getPath());
                                }
                            });
                        }

                        public void showError(GetObjectRequest request, ClientException error, ServiceException serviceError) {
                            // Request exception
                            videoPlayButton.setVisibility(GONE);
                            error.printStackTrace();
                        }
                    });
                } else {
                    videoPlayButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
     * Returns the time between two flow dates as a short Chinese duration, or an empty string when
     * either date fails to parse.
     */
    private String formatFlowInterval(String startTime, String endTime) {
        String duration = "";
        try {
            // The reference must be set before format because the PrettyTime instance is shared;
            // format then describes startTime relative to endTime. For example, a start three days
            // before the end yields a Chinese past-tense phrase, and stripping the spaces and 前
            // leaves only the amount and the unit.
            prettyTime.setReference(dateTimeFormat.parse(endTime));
            duration = prettyTime.format(dateTimeFormat.parse(startTime)).replaceAll(" ", "").replace("前", "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }
}
