/*
 * Binds consultant comment entries to RecyclerView rows built from the same row layout the estate
 * comment list uses, so the view ids are shared. Each row shows an avatar, nickname, one-decimal
 * service level, time, star rating and text. The create and bind callbacks delegate to the public
 * createItemHolder and bindItem, and tapping an avatar opens a remote-image pager on that photo
 * through the constructor's context.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.entities.EstateConsultantEntity;
import com.tortenor.property.stats.CdnImageLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class EstateConsultantAdapter extends RecyclerView.Adapter<EstateConsultantAdapter
        .ViewHolder2> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The initial empty list is replaced by the constructor argument, and getItemCount reports 0
     * if it is null.
     */
    private List<EstateConsultantEntity.CommentBean> comments = new ArrayList<>();

    public EstateConsultantAdapter(Context context, List<EstateConsultantEntity.CommentBean>
            comments) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(ViewHolder2 holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public List<EstateConsultantEntity.CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<EstateConsultantEntity.CommentBean> comments) {
        // This replaces only the reference, and rows reflect the new list after the RecyclerView
        // is notified.
        this.comments = comments;
    }

    public ViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_estate_comment_item, parent, false);
        return new ViewHolder2(view);
    }

    public void bindItem(final ViewHolder2 holder, int position) {
        // The row position is kept as the item view's tag.
        holder.itemView.setTag(position);
        final EstateConsultantEntity.CommentBean commentBean = comments.get(position);
        CdnImageLoader.displayDipSquare(holder.headImage, commentBean.getSheadphoto(), 80.0F);
        // The click handler reads the avatar address back from this tag, so after recycling it
        // opens the photo of the entry last bound to the holder.
        holder.headImage.setTag(commentBean.getSheadphoto());
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(holder.headImage.getTag().toString());
                // Position 0 opens the pager on the single photo in the list.
                Intent intent = ViewPagerActivity.makeShowRemoteIntent(context, list, 0);
                context.startActivity(intent);
            }
        });
        holder.nicknameText.setText(commentBean.getSnickname());

        // A non-numeric levelscore throws NumberFormatException here and in Float.parseFloat
        // below. Half-up rounding to one place turns "2.35" into 2.4 and "2.34" into 2.3.
        BigDecimal bigDecimal = new BigDecimal(commentBean.getLevelscore());
        bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
        // The score is shown with one decimal place, so "4.5" shows as 4.5 and "4" shows as
        // 4.0.
        String levelText = String.format(context.getString(R.string
                .estate_online_service_level), bigDecimal.toString());
        holder.levelText.setText(levelText);
        holder.timeText.setText(commentBean.getStime());
        // The star bar receives the unrounded value, so for "2.35" the label shows 2.4 while the
        // bar is set to 2.35.
        holder.ratingBar.setRating(Float.parseFloat(commentBean.getLevelscore()));
        holder.contentText.setText(commentBean.getSconent());
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Holds the six child views found once per inflated row, which bindItem then fills.
     */
    protected class ViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView headImage;
        private TextView nicknameText;
        private TextView levelText;
        private TextView timeText;
        private RatingBar ratingBar;
        private TextView contentText;

        public ViewHolder2(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_photo_img);
            nicknameText = (TextView) view.findViewById(R.id.nickname_text);
            levelText = (TextView) view.findViewById(R.id.level_text);
            timeText = (TextView) view.findViewById(R.id.title_time);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            contentText = (TextView) view.findViewById(R.id.title_text);
        }
    }
}
