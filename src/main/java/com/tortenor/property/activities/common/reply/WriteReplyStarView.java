/*
 * Review input combining a star rating, a text field and a submit button; the rating starts at
 * five stars with a matching label. Each rating change updates the label by range. Pressing submit
 * checks for at least one star and non-blank text before handing the text and the whole-star count
 * to StarEvaluateListener. After a submit, the text is cleared, the rating and label go back to
 * five stars, and the keyboard is hidden.
 */
package com.tortenor.property.activities.common.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;

/**
 * 带评分的评论
 */

public class WriteReplyStarView extends LinearLayout implements View.OnClickListener {

    /**
     * Public, so callers can read or preset the review text directly.
     */
    public EditText evaluateTitle;
    private RatingBar ratingBar;
    private TextView levelText;
    private StarEvaluateListener listener;
    private TextView evaluateText;
    /**
     * Whole-star value from the last rating change; the submit path reads the rating bar itself
     * instead.
     */
    private int level;
    private TextView mTitleView;

    public WriteReplyStarView(Context context) {
        this(context, null);
    }

    public WriteReplyStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WriteReplyStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_reply_title_text_star, this);
        initView();
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.title_text);
        evaluateText = (TextView) findViewById(R.id.evaluate_text);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        evaluateTitle = (EditText) findViewById(R.id.evaluate_title);
        levelText = (TextView) findViewById(R.id.level_text);
        //设置文本颜色
        levelText.setTextColor(getResources().getColor(R.color.red));
        //设置文本大小
        levelText.setTextSize(12);
        ratingBar.setRating(5);
        levelText.setText(getResources().getString(R.string.action_five_star));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The label goes by range while level truncates: 3.5 gives level 3 but the
                // four-star label. Exactly 1.0 gives one star, and anything below 1, such as 0 or
                // 0.5, clears the label.
                level = (int) rating;
                //根据rating的值设置对应的等級
                if (rating == 1.0) {
                    levelText.setText(getResources().getString(R.string.action_one_star));
                } else if (rating > 1.0 && rating <= 2.0) {
                    levelText.setText(getResources().getString(R.string.action_two_star));
                } else if (rating > 2.0 && rating <= 3.0) {
                    levelText.setText(getResources().getString(R.string.action_three_star));
                } else if (rating > 3.0 && rating <= 4.0) {
                    levelText.setText(getResources().getString(R.string.action_four_star));
                } else if (rating > 4.0 && rating <= 5.0) {
                    levelText.setText(getResources().getString(R.string.action_five_star));
                } else {
                    levelText.setText("");
                }
            }
        });
        evaluateText.setOnClickListener(this);
    }

    public void setListener(StarEvaluateListener listener) {
        this.listener = listener;
    }

    //设置标题
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    //评价标题
    public void setmTitle(int resId) {
        mTitleView.setText(resId);
    }

    // 评价按钮
    public void setmEvaluateView(int resId) {
        evaluateText.setText(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_text:
                //没有评分等级
                if (ratingBar.getRating() < 1) {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_star_length), Toast.LENGTH_LONG).show();
                } else if (evaluateTitle.getText().toString().trim().length() == 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_no_reply_ling), Toast.LENGTH_LONG).show();
                } else {
                    // The untrimmed text and the rating truncated to an int are posted, so 4.5
                    // becomes 4.
                    listener.postStar(evaluateTitle.getText().toString(), (int) ratingBar.getRating());
                    evaluateTitle.setText("");
                    // The reset matches the initial state set in initView, so the next review
                    // starts at five stars.
                    ratingBar.setRating(5);
                    levelText.setText(getResources().getString(R.string.action_five_star));
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(evaluateTitle.getWindowToken(), 0);
                }
                break;
        }
    }


    public interface StarEvaluateListener {
        void postStar(final String eTag, final int star);
    }
}
