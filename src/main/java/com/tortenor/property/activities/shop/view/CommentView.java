/*
 * Displays one points-shop comment. The constructors inflate view_integral_shop_comment into this
 * FrameLayout and cache its child views, and bind fills them from a comment entity, loading the
 * avatar through CdnImageLoader as a 40 dp square.
 */
package com.tortenor.property.activities.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.IntegralShopCommentListEntity;
import com.tortenor.property.stats.CdnImageLoader;

public class CommentView extends FrameLayout {

    private ImageView headImage;
    private TextView nicknameText;
    private TextView timeText;
    private TextView contentText;
    private RatingBar levelRatingBar;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates the layout and looks up its
     * views before bind can be called.
     */
    public CommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_integral_shop_comment, this);
        initialize();
    }

    private void initialize() {
        headImage = (ImageView) findViewById(R.id.sheadphoto_img);
        nicknameText = (TextView) findViewById(R.id.snickname_text);
        timeText = (TextView) findViewById(R.id.stime_text);
        contentText = (TextView) findViewById(R.id.sconent_text);
        levelRatingBar = (RatingBar) findViewById(R.id.levelscore);
    }

    public void bind(IntegralShopCommentListEntity.IntegralShopCommentEntity shopComment) {
        CdnImageLoader.displayDipSquare(headImage, shopComment.getSheadphoto(), 40.0F);
        nicknameText.setText(shopComment.getSnickname());
        timeText.setText(shopComment.getStime());
        contentText.setText(shopComment.getSconent());
        levelRatingBar.setNumStars(5);
        // The score arrives as a string and is parsed as a float, so a non-numeric value throws
        // NumberFormatException. With five stars, "3.5" shows three and a half stars, and
        // setIsIndicator makes the bar read-only.
        levelRatingBar.setRating(Float.parseFloat(shopComment.getLevelscore()));
        levelRatingBar.setIsIndicator(true);
    }
}
