/*
 * Displays one comment in a second-hand listing. bind loads the commenter's avatar, nickname and
 * time, then shows the text either plain or, for a reply, prefixed by 回复 with the replied-to
 * nickname in a highlight color.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SecondProdCommentResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.views.CircleImageView;

public class SecondHandCommentView extends FrameLayout {
    
    private CircleImageView avatarImage;
    private TextView        nicknameText;
    private TextView        levelText;
    private TextView        timeText;
    private TextView        contentText;
    private GridView        photosView;
    private Context mContext;

    public SecondHandCommentView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public SecondHandCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * The shorter constructors delegate here, so view_circle_comment is inflated and the children
     * are looked up once per instance.
     */
    public SecondHandCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_circle_comment, this);
        initialize();
    }

    private void initialize() {
        avatarImage = (CircleImageView) findViewById(R.id.sheadphoto_img);
        nicknameText = (TextView) findViewById(R.id.snickname_text);
        timeText = (TextView) findViewById(R.id.stime_text);
        levelText = (TextView) findViewById(R.id.level_text);
        contentText = (TextView) findViewById(R.id.sconent_text);
        photosView = (GridView) findViewById(R.id.photos_view);
    }

    public void bind(SecondProdCommentResponse.ListBean comment, int idx) {
        // 处理头像
        CdnImageLoader.displayDipSquare(avatarImage, comment.getSheadphoto(), 40f);
        nicknameText.setText(comment.getSnickname());
        timeText.setText(comment.getStime());
        // The reply prefix is used only when the target user id is non-empty and not -1 and the
        // target nickname is non-empty; in every other case the plain content is shown.
        if (TextUtils.isEmpty(comment.getRuserid()) || "-1".equals(comment.getRuserid())
            || TextUtils.isEmpty(comment.getRnickname())) {
            contentText.setText(comment.getSconent());
        } else {
            int blueColor = getResources().getColor(R.color.btn_register_pressed);
            ForegroundColorSpan nameBlueSpan = new ForegroundColorSpan(blueColor);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(String.format("回复 %s: %s",
                comment.getRnickname(), comment.getSconent()));
            // The prefix 回复 plus a space is three characters, so the span starts at index 3 and
            // covers exactly the nickname. For example, a four-character nickname is colored from
            // index 3 to 7, and the colon and the content keep the default color.
            spannableBuilder.setSpan(nameBlueSpan, 3, 3 + comment.getRnickname().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableBuilder);
        }
    }
}
