/*
 * Builds each screen as a vertical root: status-bar padding, the title bar, then a content frame
 * taking the rest. setContentView places the screen's view in the content frame and lays a white
 * state frame over it. The loading, empty and error callbacks then fill and show that overlay, and
 * onLoadingComplete clears and hides it. Until setContentView runs, the state frame is not in the
 * view tree, so no state view appears.
 */
package com.tortenor.property.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.melnotia.xtlibs.widgets.XTActionBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Activity with the app's title bar (XTActionBar) above its content. The bar's left button goes
 * back. Over the content it shows the loading, empty and error states; the empty and error states
 * reload through the given Reloadable when tapped.
 */
public abstract class XTActionBarActivity extends XTBaseActivity {

    private XTActionBar mActionBar;

    private FrameLayout mContentFrame;

    private FrameLayout mStateFrame;

    private String emptyText;

    private View.OnClickListener emptyClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The window draws under the translucent status bar (XTBaseActivity): the title bar goes below it
        root.setPadding(0, tintManager.getConfig().getPixelInsetTop(false), 0, 0);
        mActionBar = new XTActionBar(this);
        // The app's bar colour under white words (the screens' right-hand words are white)
        mActionBar.setActionBarBackgroundColor(getResources().getColor(R.color.theme_color));
        mActionBar.setTitleTextColor(getResources().getColor(R.color.white));
        mActionBar.setLeftImage(R.drawable.ic_back);
        mActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(mActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.actionbar_height)));
        mContentFrame = new FrameLayout(this);
        // Height 0 with weight 1 lets the content take all the height left under the bar.
        root.addView(mContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mStateFrame = new FrameLayout(this);
        mStateFrame.setBackgroundColor(getResources().getColor(R.color.white));
        // Being clickable, the overlay takes touches, so the content below cannot be used while a
        // state shows.
        mStateFrame.setClickable(true);
        mStateFrame.setVisibility(View.GONE);
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, mContentFrame, false));
    }

    @Override
    public void setContentView(View view) {
        // Clearing removes any earlier content and the state frame, so a second call replaces both
        // cleanly.
        mContentFrame.removeAllViews();
        mContentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the content so it draws on top in the FrameLayout.
        mContentFrame.addView(mStateFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public XTActionBar getXTActionBar() {
        return mActionBar;
    }

    public void hideXTActionBar() {
        mActionBar.setVisibility(View.GONE);
    }

    public void showXTActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
    }

    /** The sizes of the system bars (status bar height ...), as the status bar tint sees them. */
    public SystemBarTintManager.SystemBarConfig getSystemBarConfig() {
        return tintManager.getConfig();
    }

    @Override
    protected void onLoadingComplete() {
        mStateFrame.removeAllViews();
        mStateFrame.setVisibility(View.GONE);
    }

    @Override
    protected void onShowLoadingView() {
        mStateFrame.removeAllViews();
        mStateFrame.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Drops any reload listener left by an empty or error state, so a tap while loading does
        // not reload.
        mStateFrame.setOnClickListener(null);
        mStateFrame.setVisibility(View.VISIBLE);
    }

    /** The empty state's text, and what a tap on it does instead of reloading. */
    public void setEmptyText(String text, View.OnClickListener listener) {
        emptyText = text;
        emptyClickListener = listener;
    }

    @Override
    protected void onShowEmptyView(Reloadable reloadable) {
        // Uses the custom text if one was set, else the default retry string.
        showStateText(emptyText != null ? emptyText : getString(R.string.load_empty_retry), reloadable);
        if (emptyClickListener != null) {
            // Replaces the reload listener set by showStateText, so such a tap neither hides the
            // state nor reloads unless this listener does so itself.
            mStateFrame.setOnClickListener(emptyClickListener);
        }
    }

    @Override
    protected void onShowErrorView(VolleyError volleyError, Reloadable reloadable) {
        // The error message is shown first, then the retry text fills the overlay.
        showErrorMsg(volleyError);
        showStateText(getString(R.string.load_error_retry), reloadable);
    }

    private void showStateText(String text, final Reloadable reloadable) {
        mStateFrame.removeAllViews();
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        mStateFrame.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStateFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the state first and then reloads; a null reloadable only hides it.
                onLoadingComplete();
                if (reloadable != null) {
                    reloadable.onReload();
                }
            }
        });
        mStateFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNetStateChanged(boolean currentState) {
    }
}
