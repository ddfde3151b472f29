package com.tortenor.property.adapters;

import android.widget.RatingBar;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketEvaluateListResponse;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

/**
 * A product's evaluations: who, when, what they wrote and their stars. Each item must be a
 * MarketEvaluateListResponse.BaseBean.ListBean. starHeight is the height of one star image, used
 * to size the rating bar.
 */
public class EvaluateListAdapter extends BaseRecyclerAdapter {

    private int starHeight;

    public EvaluateListAdapter(List data, int starHeight) {
        super(R.layout.view_market_evaluate_list_item, data);
        this.starHeight = starHeight;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        MarketEvaluateListResponse.BaseBean.ListBean evaluate = (MarketEvaluateListResponse.BaseBean.ListBean) item;
        holder.setText(R.id.user_name_tv, evaluate.getUserName())
              .setText(R.id.date_tv, evaluate.getAddTime())
              .setText(R.id.content_tv, evaluate.getEvaluateInfo());
        RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingBar);
        if (starHeight > 0) {
            ratingBar.getLayoutParams().height = starHeight;
        }
        String star = evaluate.getStar();
        ratingBar.setRating(star == null || star.isEmpty() ? 0 : Float.parseFloat(star));
    }
}
