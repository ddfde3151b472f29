/*
 * A row of four tab-like text buttons on a trip page that highlights whichever one is clicked.
 * Each constructor chains to the three-argument one, which inflates the row layout into this
 * LinearLayout, then looks up the four buttons and registers itself as their click listener. A
 * click first recolors the buttons, the chosen one orange with an underline drawable and the rest
 * dark gray, and then forwards the event to the listener given through setListener, if any.
 */
package com.tortenor.property.activities.travel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;

public class FilterView extends LinearLayout implements
		View.OnClickListener {
	private int unselectedColor;
	private TextView introduceButton;
	private TextView descriptionButton;
	private TextView registrationButton;
	private TextView evaluationButton;
    private int orange;

	private View.OnClickListener mOnClickListener;
	
	public FilterView(Context context) {
		this(context, null);
	}

	public FilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating with this as root must come before init, since init finds the buttons inside
		// the inflated layout.
		LayoutInflater.from(context).inflate(R.layout.view_filter_travel, this);
		init();
	}
	
	public void setListener(View.OnClickListener listener) {
		mOnClickListener= listener;
	}
	
	public void setItemSelected(View textView) {
		((TextView) textView).setTextColor(orange);
		((TextView) textView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.orange_line_shape);
	}
	
	public void setItemUnSelect(View textView) {
		// Skips views already in the gray color, so repeat calls don't reset their drawables
		// again.
		if (((TextView) textView).getCurrentTextColor() != unselectedColor) {
			((TextView) textView).setTextColor(unselectedColor);
			((TextView) textView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
	
	public void setItemUnSelectExceptOne(int id) {
		// An id outside the four buttons matches no case and leaves all styles unchanged.
		switch (id) {
		case R.id.introduce_btn:
			setItemSelected(introduceButton);
			setItemUnSelect(descriptionButton);
			setItemUnSelect(evaluationButton);
			setItemUnSelect(registrationButton);
			break;  
		case R.id.description_btn:
			setItemSelected(descriptionButton);
			setItemUnSelect(introduceButton);
			setItemUnSelect(evaluationButton);
			setItemUnSelect(registrationButton);
			break;
		case R.id.registration_btn:
			setItemSelected(registrationButton);
			setItemUnSelect(introduceButton);
			setItemUnSelect(evaluationButton);
			setItemUnSelect(descriptionButton);
			break;
		case R.id.evaluation_btn:
			setItemSelected(evaluationButton);
			setItemUnSelect(introduceButton);
			setItemUnSelect(registrationButton);
			setItemUnSelect(descriptionButton);
			break;
		}
	}
	
	private void init() {
		unselectedColor = getResources().getColor(R.color.gray_dark);
		orange = getResources().getColor(R.color.orange);
		introduceButton = (TextView) findViewById(R.id.introduce_btn);
		descriptionButton = (TextView) findViewById(R.id.description_btn);
		registrationButton = (TextView) findViewById(R.id.registration_btn);
		evaluationButton = (TextView) findViewById(R.id.evaluation_btn);
		introduceButton.setOnClickListener(this);
		descriptionButton.setOnClickListener(this);
		registrationButton.setOnClickListener(this);
		evaluationButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		setItemUnSelectExceptOne(v.getId());
		// Without a listener the click only changes the highlighting.
		if (mOnClickListener != null)
			mOnClickListener.onClick(v);
	}

}
