/*
 * Shows notice rows in a ViewFlipper that flips between them on a timer, each row with an optional
 * date beside it. init reads styled attributes by index (flip interval, animation duration, text
 * size, text color) and loads the in and out animations. Notices come from setNoticesAndDates, or
 * from addNoticeWhenLaidOut, which waits for the first layout to learn the width and splits long
 * text into chunks. start() rebuilds the rows from the shared notices and dates lists, matched by
 * index. Taps and flips are reported through the two listener interfaces.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.stats.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

	private Context mContext;
	
	/**
	 * One row per entry. The setter stores the caller's list itself, so the caller's later edits
	 * to that list show on the next start().
	 */
	private List<String> notices;
	
	/**
	 * Matched to notices by position; a notice past the end of this list gets an empty date.
	 */
	private List<String> dates;
	
	/**
	 * True only when attribute 1 is present; otherwise both animations keep the duration from
	 * their resource files.
	 */
	private boolean useCustomDuration = false;
	
	private int flipInterval = 1000;
	
	private int animDuration = 1000;
	
	/**
	 * Kept in sp. A dimension attribute is read in pixels and converted to sp, and addNoticeLines
	 * divides the width in dp by this value to estimate characters per line.
	 */
	private int textSize = 14;
	
	private int textColor = Color.WHITE;
	
	private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	
	private int unusedCounter;
	
	private OnItemClickListener2 itemClickListener;
	
	private OnFlipListener flipListener;
	
	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		mContext = context;
		
		// Empty lists let start() and addNoticeLines run before any setter has been called.
		if(notices == null) notices = new ArrayList<>();
		
		if(dates == null) dates = new ArrayList<>();
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, com.tortenor.property.R.styleable.MarqueeViewStyle, defStyleAttr, 0);
		
		flipInterval = a.getInteger(0, flipInterval);
		
		if(a.hasValue(1)) {
			useCustomDuration = true;
			animDuration = a.getInteger(1, animDuration);
		}
		
		if(a.hasValue(2)) {
			textSize = (int)a.getDimension(2, textSize);
			textSize = DisplayUtils.px2sp(mContext, textSize);
		}
		
		textColor = a.getColor(3, textColor);
		
		// The TypedArray must not be read after recycle, so all four reads come first.
		a.recycle();
		
		setFlipInterval(flipInterval);
		
		Animation in = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
		
		if(useCustomDuration) in.setDuration(animDuration);
		
		setInAnimation(in);
		
		Animation out = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
		
		if(useCustomDuration) out.setDuration(animDuration);
		
		setOutAnimation(out);
	}
	
	/**
	 * getWidth() is 0 before layout, so the split waits for the first global layout pass. Null or
	 * empty text is ignored.
	 */
	public void addNoticeWhenLaidOut(final String text) {
		if(!TextUtils.isEmpty(text)){
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					// Removed first so the split runs once and not on every later layout.
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
					addNoticeLines(text, getWidth());
				}
			});
		}
	}
	
	public void setNoticesAndDates(List<String> mNotices, List<String> mDates){
		setNotices(mNotices);
		setDates(mDates);
		start();
	}
	
	/**
	 * Splits by an estimate: characters per line is width in dp over textSize in sp. Example: 300
	 * dp and textSize 14 give 21 per line; a 50-char text gives 50/21 = 2 lines plus one for the
	 * remainder 8, so chunks [0,21), [21,42), [42,50). Chunks are appended after any notices
	 * already present.
	 */
	private void addNoticeLines(String text, int marqueeViewWidth) {
		final int chars = text.length();
		int charsPerLine, lines;
		int viewWidthDp = DisplayUtils.px2dip(mContext, marqueeViewWidth);
		
		charsPerLine = viewWidthDp / textSize;
		
		// Thrown when the measured width converts to 0 dp.
		if(viewWidthDp == 0) throw new RuntimeException("Please set MarqueeView width !");
		
		if(chars <= charsPerLine) {
			notices.add(text);
		} else {
			lines = chars / charsPerLine;
			if((chars % charsPerLine) != 0) lines++;
			for(int i = 0; i < lines; i++){
				int end = (i + 1) * charsPerLine;
				// Clamps the final chunk to the end of the text.
				if(end >= chars) end = chars;
				notices.add(text.substring(i*charsPerLine, end));
			}
		}

		// Rebuilds all rows, including notices added before this text.
		start();
	}
	
	/**
	 * Rebuilds every child from notices. When there is nothing to show it returns false and leaves
	 * the existing children in place. A notice without a matching entry in dates gets an empty date.
	 * Flipping starts only with two or more rows, since one row has nothing to flip to.
	 */
	public boolean start() {
		if(notices==null || notices.size()==0){
			return false;
		}
		removeAllViews();
    	for(int i = 0; i < notices.size(); i++) {
    		final LinearLayout noticeView = createNoticeView(notices.get(i), i < dates.size() ? dates.get(i) : "", i);
    		// Copied into a final local so each click listener reports its own row position.
    		final int index = i;
    		noticeView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(itemClickListener!=null){
						itemClickListener.onItemClick(index, noticeView);
					}
				}
    		});
    		addView(noticeView);
    	}
    	if(notices.size() > 1) {
    		startFlipping();
    	}
    	
    	return true;
    }

	/**
	 * 取消轮播
	 */
    public void cancel() {
    	// With both lists null, start() returns false until new lists are set.
    	setNotices(null);
    	setDates(null);
    	stopFlipping();
    	removeAllViews();
    }

    /*
     * 创建文本TextView
     */
    @SuppressWarnings("unused")
	private TextView createNoticeText(String notice, String date, int position) {
    	
    	// Builds a single TextView row: the notice, two ideographic spaces and the date, with the
    	// drawable at its left and the position stored as its tag.
    	Drawable drawable = getResources().getDrawable(R.drawable.ic_card_point);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        SpannableString spanString = new SpannableString(date);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spanString.setSpan(span, 0, date.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        
    	TextView noticeText;
    	
    	noticeText = new TextView(mContext);
    	noticeText.setTextColor(textColor);
    	noticeText.setTextSize(textSize);
    	noticeText.setGravity(gravity);
    	noticeText.setText(notice+"　　"+spanString);
    	noticeText.setCompoundDrawables(drawable,null,null,null);
    	noticeText.setTag(position);
    	
    	return noticeText;
    }
    
    /**
     * Inflates a fresh row layout for each notice; the content line is cut to one line ending in
     * an ellipsis, while the date is set as given.
     */
    private LinearLayout createNoticeView(String notice, String date, int position) {
    	LinearLayout itemLinearLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.view_marqueeview, null);
    	TextView content = (TextView)itemLinearLayout.findViewById(R.id.content_tv);
    	TextView tvdate = (TextView)itemLinearLayout.findViewById(R.id.date_tv);
    	content.setMaxLines(1);
    	content.setEllipsize(TextUtils.TruncateAt.END);
    	content.setText(notice);
    	tvdate.setText(date);
    	return itemLinearLayout;
    }

	public List<String> getNotices() {
		return notices;
	}

	/**
	 * 消息集合
	 */
	public void setNotices(List<String> notices) {
		this.notices = notices;
	}

	public void setDates(List<String> dates) {
		this.dates = dates;
	}
	
	
	@Override
	public void showPrevious() {
		// The index is read after the switch, so the listener gets the row now displayed.
		super.showPrevious();
		if(flipListener != null) {
			flipListener.onFlippedPrevious(getDisplayedChild());
		}
	}
	
	@Override
	public void showNext() {
		// ViewFlipper's timed flipping also goes through showNext, so automatic flips are reported
		// here too.
		super.showNext();
		if(flipListener != null) {
			flipListener.onFlippedNext(getDisplayedChild());
		}
	}

	/**
	 * 监听对每条信息的点击.
	 */
	public void setOnItemClickListener(OnItemClickListener2 listener) {
		itemClickListener = listener;
	}

	public void setOnFlipListener(OnFlipListener listener) {
		flipListener = listener;
	}
	
	/**
	 * Receives the row's position in notices and the row view that was tapped.
	 */
	public static interface OnItemClickListener2{
		void onItemClick(int position, View view);
	}
	
	public static interface OnFlipListener{
		void onFlippedPrevious(int index);
		void onFlippedNext(int index);
	}

}
