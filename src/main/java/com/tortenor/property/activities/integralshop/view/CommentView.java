/*
 * Inflates a comment row layout and fills its avatar, nickname, time, content and a read-only
 * five-star rating from one of two comment entity types. Both bind methods set the same views in
 * the same way. The constructor must inflate and look up the views before either bind method is
 * called.
 */
package com.tortenor.property.activities.integralshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.IntegralShopCommentListEntity;
import com.tortenor.property.entities.ShopCommentEntity;
import com.tortenor.property.stats.CdnImageLoader;

public class CommentView extends FrameLayout {

    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView timeText;
    private TextView contentText;
    private RatingBar ratingBar;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children here, and initialize
        // then finds them by id; swapping the two calls would leave every field null.
        LayoutInflater.from(context).inflate(R.layout.view_integral_shop_comment, this);
        initialize();
    }

    private void initialize() {
        avatarImage = (ImageView) findViewById(R.id.sheadphoto_img);
        nicknameText = (TextView) findViewById(R.id.snickname_text);
        timeText = (TextView) findViewById(R.id.stime_text);
        contentText = (TextView) findViewById(R.id.sconent_text);
        ratingBar = (RatingBar) findViewById(R.id.levelscore);
    }

    /**
     * getLevelscore must hold a decimal number: "3.5" shows three and a half of five stars, null
     * throws NullPointerException and non-numeric text throws NumberFormatException.
     */
    public void bindIntegralShopComment(IntegralShopCommentListEntity.IntegralShopCommentEntity entity) {
        CdnImageLoader.displayDipSquare(avatarImage, entity.getSheadphoto(), 40.0F);
        nicknameText.setText(entity.getSnickname());
        timeText.setText(entity.getStime());
        contentText.setText(entity.getSconent());
        ratingBar.setNumStars(5);
        ratingBar.setRating(Float.parseFloat(entity.getLevelscore()));
        // Indicator mode stops a touch from changing the shown score.
        ratingBar.setIsIndicator(true);
    }

    /**
     * Binds the list entity type exactly as bindIntegralShopComment binds the other, so a change
     * to how one view is filled belongs in both methods.
     */
    public void bindShopComment(ShopCommentEntity.ListEntity entity) {
        CdnImageLoader.displayDipSquare(avatarImage, entity.getSheadphoto(), 40.0F);
        nicknameText.setText(entity.getSnickname());
        timeText.setText(entity.getStime());
        contentText.setText(entity.getSconent());
        ratingBar.setNumStars(5);
        ratingBar.setRating(Float.parseFloat(entity.getLevelscore()));
        ratingBar.setIsIndicator(true);
    }

}
