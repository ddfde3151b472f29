/*
 * Shows one comment on a circle post. The constructors inflate a layout into this frame once and
 * look up its child views, and bindComment fills them from a CircleCommentEntity. Binding also
 * attaches click handlers: the photo grid opens a pager of the comment's photos, and the avatar
 * opens the commenter's user center for anyone but the current user.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.adapters.ImageGridAdapter2;
import com.tortenor.property.entities.CircleCommentEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentView extends FrameLayout {
    private CircleImageView headImage;
    private TextView nicknameText;
    private TextView timeText;
    private TextView levelText;
    private TextView contentText;
    private GridView photosView;
    /**
     * Set in every constructor; the one- and two-argument forms assign it again after delegating,
     * with the same context.
     */
    private Context mContext;

    public CircleCommentView(Context context) {
        this(context, null);
        mContext = context;
    }

    public CircleCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Every constructor ends here. Inflating must come before initialize, because the lookups only
     * find children once the layout is attached to this view.
     */
    public CircleCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_circle_comment, this);
        initialize();
    }

    private void initialize() {
        headImage = (CircleImageView) findViewById(R.id.sheadphoto_img);
        nicknameText = (TextView) findViewById(R.id.snickname_text);
        timeText = (TextView) findViewById(R.id.stime_text);
        levelText = (TextView) findViewById(R.id.level_text);
        contentText = (TextView) findViewById(R.id.sconent_text);
        photosView = (GridView) findViewById(R.id.photos_view);
    }

    public void bindComment(final CircleCommentEntity entity, int position) {
        CdnImageLoader.displayDipSquare(headImage, entity.getSheadphoto(), 40.0F);
        nicknameText.setText(entity.getSnickname());
        timeText.setText(entity.getStime());

        // Plain content is shown unless the comment names a reply target; an empty or "-1" target
        // id, or an empty target nickname, all fall back to the bare text.
        if (TextUtils.isEmpty(entity.getRuserid()) ||
                "-1".equals(entity.getRuserid()) ||
                TextUtils.isEmpty(entity.getRnickname())) {
            contentText.setText(entity.getSconent());
        } else {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.btn_register_pressed));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                    String.format("回复 %s: %s", entity.getRnickname(), entity.getSconent()));
            // The span starts at 3, the length of the fixed prefix before the first %s, and covers
            // exactly the nickname; a 5-character nickname colours indexes 3 to 7 and leaves the
            // colon and content uncoloured.
            spannableStringBuilder.setSpan(foregroundColorSpan, 3, 3 + entity.getRnickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableStringBuilder);
        }

        final List<String> photos = entity.getPhotos();
        // A null or empty list hides the grid, so a text-only comment takes no space.
        if (photos == null || photos.isEmpty()) {
            photosView.setVisibility(GONE);
        } else {
            photosView.setVisibility(VISIBLE);
            photosView.setAdapter(new ImageGridAdapter2(photos, LayoutInflater.from(getContext()), getContext(), "big"));

            photosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast needs getPhotos to return an ArrayList; the tapped position indexes
                    // the same list the adapter shows.
                    Intent intent = ViewPagerActivity.makeShowRemoteIntent(getContext(),
                            (ArrayList<String>) photos, position);
                    getContext().startActivity(intent);
                }
            });
        }
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = RedSunApplication.getInstance().getCurrentUser().getUid();
                // Tapping one's own avatar does nothing, while other users' avatars open their
                // user center by id and nickname. The comparison calls equals on the sender id, so
                // that id must not be null.
                if (!entity.getSuserid().equals(uid)) {
                    Intent intent = CircleUserCenterActivity.makeCallIntent(
                            mContext, entity.getSuserid(), entity.getSnickname());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
