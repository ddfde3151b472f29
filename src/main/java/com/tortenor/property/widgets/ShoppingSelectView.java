/*
 * Builds, for each spec of a product detail, a label followed by a horizontal row of tappable
 * value texts. A tap resets every value in that row to dark gray and unselected, and marks the
 * tapped one red and selected. It then reports the spec id, the value text and the property id
 * parsed as an int through ShareResultListener.onShareResult. Rows are independent, so one value
 * can be chosen per spec.
 */
package com.tortenor.property.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.tortenor.property.share.ShareResultListener;

import java.util.List;

/**
 * The spec choices of a product: for each spec (gsf) its name and a row of its property values.
 * Picking a value marks it in its row and reports the spec id, the value and the property id
 * (as a number) to the listener.
 */
public class ShoppingSelectView extends LinearLayout {

    private ShareResultListener onSelectedListener;

    public ShoppingSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ShoppingSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectedListener(ShareResultListener listener) {
        this.onSelectedListener = listener;
    }

    public void setData(MarketProdDetailResponse.BaseBean prodDetail) {
        // setData rebuilds from scratch, so earlier rows and their selections are dropped. With no
        // spec list the view stays empty.
        removeAllViews();
        if (prodDetail.getGsf() == null) {
            return;
        }
        for (final MarketProdDetailResponse.BaseBean.SpecifeBean spec : prodDetail.getGsf()) {
            TextView nameText = new TextView(getContext());
            nameText.setText(spec.getName());
            addView(nameText);
            final LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            addView(row);
            List<MarketProdDetailResponse.BaseBean.SpecifeBean.Properties> properties = spec.getProperties();
            if (properties == null) {
                // A spec with no property list still gets its name and an empty row.
                continue;
            }
            for (final MarketProdDetailResponse.BaseBean.SpecifeBean.Properties property : properties) {
                final TextView valueText = new TextView(getContext());
                valueText.setText(property.getValue());
                valueText.setPadding(16, 8, 16, 8);
                valueText.setTextColor(Color.DKGRAY);
                valueText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only this spec's row is cleared. The cast holds because the row contains
                        // only the TextViews added below.
                        for (int i = 0; i < row.getChildCount(); i++) {
                            row.getChildAt(i).setSelected(false);
                            ((TextView) row.getChildAt(i)).setTextColor(Color.DKGRAY);
                        }
                        valueText.setSelected(true);
                        valueText.setTextColor(Color.RED);
                        if (onSelectedListener != null) {
                            // property.getId must be integer text. Otherwise Integer.parseInt
                            // throws NumberFormatException out of the click handler, after the row
                            // has already been marked.
                            onSelectedListener.onShareResult(spec.getId(), property.getValue(), Integer.parseInt(property.getId()));
                        }
                    }
                });
                row.addView(valueText);
            }
        }
    }
}
