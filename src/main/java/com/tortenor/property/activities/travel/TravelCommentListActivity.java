/*
 * Shows the comments for one item named by the "rid" extra, taking the starting list from the
 * "commList" extra instead of loading it over the network. The action-bar button opens
 * PostCommentActivity with request code 1000. When that returns OK, onActivityResult builds a
 * comment from the returned TravelCommRequestEntity and the current user's profile, and addComment
 * puts it at the top without a reload. The activity and CommentAdapter2 share commentList, so a
 * change to it shows once notifyDataSetChanged is called.
 */
package com.tortenor.property.activities.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.CommentAdapter2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.TravelDetailJoinResponse;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.TravelCommRequestEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravelCommentListActivity extends XTActionBarActivity {

    private static final String TAG = TravelCommentListActivity.class.getSimpleName();

    private String rid;

    private ListView commentListView;
    private ImageView emptyImage;

    private CommentAdapter2 commentAdapter;
    /**
     * This initial empty list is replaced in onCreate before initView builds the adapter, so the
     * adapter only ever sees the list chosen there.
     */
    private List<TravelDetailJoinResponse.Commenterlist> commentList = new ArrayList<>();

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_comm_list);

        rid = getIntent().getStringExtra("rid");
        // initView runs after this line, so the adapter wraps the list read from the intent, or a
        // new empty list when the extra is missing; addComment inserts into that same list.
        commentList = getIntent().getParcelableArrayListExtra("commList");
        if (commentList == null) {
            commentList = new ArrayList<>();
        }

        initActionBar();
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 matches the one used when PostCommentActivity is started from the
        // action bar. Results that are cancelled, come from other requests or carry no data leave
        // the list unchanged.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            // Set on every successful post from this screen, before the new item is built.
            TravelDetailSignActivity.REFRESH = "1";
            TravelCommRequestEntity entity = data.getParcelableExtra("data");
            TravelDetailJoinResponse.Commenterlist item = new TravelDetailJoinResponse.Commenterlist();
            item.setCcontent(entity.getContent());
            item.setCmark(entity.getScore());
            item.setCpics(entity.getAttaches());
            // The server time is not used, so the post is stamped with the device clock in the
            // default time zone as a 19-character "yyyy-MM-dd HH:mm:ss" string.
            item.setCtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // Author fields come from the logged-in user, because the returned request entity
            // carries only content, score and attachments.
            UserInfoEntity userInfo = RedSunApplication.getInstance().getCurrentUser();
            item.setCuheadpic(userInfo.getHeadphoto());
            item.setCulevel(userInfo.getCurrentlevel());
            item.setCuname(userInfo.getNickname());
            addComment(item);
        }
    }

    private void addComment(TravelDetailJoinResponse.Commenterlist item) {
        // Index 0 puts the newest comment first. Because the list now has at least one entry, the
        // empty placeholder is hidden.
        commentList.add(0, item);
        commentAdapter.notifyDataSetChanged();
        emptyImage.setVisibility(View.GONE);
    }

    private void initView() {
        commentListView = (ListView) findViewById(R.id.community_notice_list);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        commentAdapter = new CommentAdapter2(TravelCommentListActivity.this, commentList);
        commentListView.setAdapter(commentAdapter);

        // A null or empty list counts as empty here.
        if (commentList != null && commentList.size() > 0) {
            emptyImage.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The right-hand button passes this screen's rid and the kind "travel" to PostCommentActivity.
     */
    private void initActionBar(){
        getXTActionBar().setTitleText("全部评价");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        getXTActionBar().enableLeftBack();
        ImageView v = new ImageView(this);
        v.setImageResource(R.drawable.travel_post_live);
        getXTActionBar().addRightViewWithListener(v, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TravelCommentListActivity.this, PostCommentActivity.class);
                intent.putExtra("rid", rid);
                intent.putExtra("activity", "travel");
                startActivityForResult(intent, 1000);
            }
        });
    }
}
