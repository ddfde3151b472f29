/*
 * Menu screen with four image buttons. Three of them play a short pop animation and open their
 * screen only when the animation ends: release opens ReleaseFirstActivity, my opens
 * MyReleaseListActivity, recommend opens HouseRecommendActivity. The back button finishes at once.
 * The shared scaleAnimator field links animateClick to the click handler that attaches the end
 * listener.
 */
package com.tortenor.property.activities.rentalcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;

public class RentalCenterActivity extends AppCompatActivity {

    public static final String TAG = RentalCenterActivity.class.getSimpleName();

    private ImageView backImage;
    private ImageView releaseImage;
    private ImageView recommendImage;
    private ImageView myImage;

    /**
     * Holds the X-scale animator of the most recent click; each click replaces it, and the click
     * handler attaches its end listener to it.
     */
    private ObjectAnimator scaleAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rental_center);

        initView();

    }


    private void initView() {

        releaseImage = (ImageView) findViewById(R.id.imageView_release);
        releaseImage.setOnClickListener(clickListener);

        myImage = (ImageView) findViewById(R.id.imageView_my);
        myImage.setOnClickListener(clickListener);


        backImage = (ImageView) findViewById(R.id.imageView_back);
        backImage.setOnClickListener(clickListener);

        recommendImage = (ImageView)findViewById(R.id.imageView_recommend);
        recommendImage.setOnClickListener(clickListener);
    }

    /**
     * The field initializer runs when the activity is constructed, before onCreate, so initView
     * already sees a non-null listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imageView_release) {
                // animateClick must run before addListener because it replaces scaleAnimator; in
                // the other order the listener would go to the previous click's animator, or to
                // null on the first click. The listener still fires because start only schedules
                // the animation on later frames.
                animateClick(releaseImage);
                // Stays disabled until onAnimationEnd, so a second tap during the 200 ms cannot
                // start another animation and open a second activity.
                releaseImage.setClickable(false);
                scaleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        releaseImage.setClickable(true);

                        Intent intent = new Intent(RentalCenterActivity.this, ReleaseFirstActivity.class);
                        startActivity(intent);
                    }
                });

            } else if (v.getId() == R.id.imageView_my) {
                animateClick(myImage);
                myImage.setClickable(false);
                scaleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        myImage.setClickable(true);

                        Intent intent = new Intent(RentalCenterActivity.this, MyReleaseListActivity.class);
                        startActivity(intent);
                    }
                });

            } else if (v.getId() == R.id.imageView_recommend) {
                animateClick(recommendImage);
                recommendImage.setClickable(false);
                scaleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        recommendImage.setClickable(true);

                        Intent intent = new Intent(RentalCenterActivity.this, HouseRecommendActivity.class);
                        startActivity(intent);
                    }
                });

            } else if (v.getId() == R.id.imageView_back) {
                // Back closes without any animation.
                finish();

            }
        }
    };

    /**
     * Scales the view on both axes from 1 to 1.2 and back to 1 over 200 ms. The X animator is kept
     * in scaleAnimator and the Y animator plays with it in the same set, so both end together.
     */
    private void animateClick(ImageView imageView) {
        scaleAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1.f, 1.2f, 1.f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f, 1.0f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(scaleAnimator).with(scaleYAnimator);
        animSetXY.setDuration(200);
        animSetXY.start();
    }
}
