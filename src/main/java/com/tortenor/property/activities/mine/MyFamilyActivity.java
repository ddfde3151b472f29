/*
 * Shows the signed-in user's bound houses as an expandable list, with each house as a group and
 * the users living there as its children. onCreate builds the action bar, list and request object,
 * opens the user's preferences, then calls loadFamilies(), which fetches the data through
 * AccountApi and either shows an empty view or builds a FamilyListAdapter and expands every group.
 * The plus button, the empty-view text and each child row's button start other activities for a
 * result, and a RESULT_OK from any of them reruns loadFamilies(). Child rows are SwipeLayouts, and
 * the adapter keeps at most one of them open at a time.
 */
package com.tortenor.property.activities.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.circle.CircleUserCenterActivity;
import com.tortenor.property.activities.community.BindCommunityActivity;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.common.CommunityToken;
import com.tortenor.property.common.UserToken;
import com.tortenor.property.entities.MyFamilyEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.daimajia.swipe.SwipeLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFamilyActivity extends XTActionBarActivity implements Reloadable {

    //domain
    private AccountApi familyRequest;

    //view
    private ExpandableListView familyList;

    //static
    private static final String TAG = MyFamilyActivity.class.getSimpleName();
    /**
     * Both request codes lead to the same handling in onActivityResult(): a RESULT_OK reloads the
     * list.
     */
    private static final int REQUEST_BIND_COMMUNITY = 0x1111;
    private static final int REQUEST_UNDO_ACTIVITY=0x1112;

    //data
    private List<MyFamilyEntity.HousesEntity> houses=new ArrayList<>();
    /**
     * Shared by every child row to format registration dates; it is created in onCreate() before
     * loadFamilies(), so it exists before any row is bound.
     */
    private SimpleDateFormat dateFormat;
    private FamilyListAdapter adapter;
    /**
     * Opened under the current user's uid in onCreate() before loadFamilies() runs, because the
     * response handler writes the current community through it.
     */
    private AppPrefs sessionManager;

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content view and action bar are set up before loadFamilies(), which shows loading, empty
        // and error views inside this layout.
        setXTContentView(R.layout.activity_my_family);
        initActionBar();
        initView();
        // Must run before loadFamilies(), which calls familyRequest.getMyFamily().
        initFamilyRequest();
        UserInfoEntity currentUser=RedSunApplication.getInstance().getCurrentUser();
        sessionManager=AppPrefs.getInstance(this);
        sessionManager.openPreference(currentUser.getUid());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        loadFamilies();
    }

    private void initFamilyRequest() {
        familyRequest = new AccountApi();
    }

    @Override
    protected void onResume() {
        // Sends a "myhouse" analytics event on every resume, not just the first.
        MobclickAgent.onEvent(this, "myhouse");
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a module click on every start, including a return from a child activity.
        ClickReporter.reportModuleClick(this, "communityboundlistapi", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_my_family);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_plus);
        // The plus icon opens BindCommunityActivity for a result, and a RESULT_OK there reloads
        // the list.
        getXTActionBar().addActionView(imageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityForResult(BindCommunityActivity.class, null, REQUEST_BIND_COMMUNITY);
            }
        });
    }

    private void initView() {
        familyList = (ExpandableListView) findViewById(R.id.family_list);
        // The default group indicator is removed because getGroupView() draws its own arrow from
        // arrowIcons.
        familyList.setGroupIndicator(null);
    }

    //================================
    // Request & Reload
    //================================
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void onReload() {
        // Reloadable callback; it repeats the full request, including the loading view.
        loadFamilies();
    }

    /**
     * Shows the loading view and sends one request, which ends in one of three states: empty view,
     * filled list, or error view. Each successful non-empty response builds a new adapter.
     */
    private void loadFamilies() {
        onShowLoadingView();
        performRequest(familyRequest.getMyFamily(this, new Response.Listener<MyFamilyEntity>() {
            @Override
            public void onResponse(MyFamilyEntity response) {


                // Treats a null response, a null house list and an empty house list the same, as
                // having no family.
                if(response ==null|| response.getHouses()==null ||
                        response.getHouses().size()<=0){

                    // With no houses, the current community's avatar URL is set to "N" and saved
                    // through sessionManager, the same step taken below when no house matches.
                    CommunityToken community=RedSunApplication.getInstance().getCurrentCommunity();
                    community.setAvatarUrl("N");
                    sessionManager.setCurrentCommunity(community);
                    // Tapping the empty text opens the same bind screen as the plus icon.
                    setEmptyText("点此添加家人", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(BindCommunityActivity.class, null, REQUEST_BIND_COMMUNITY);
                        }
                    });
                    onShowEmptyView(MyFamilyActivity.this);
                }else {
                  // The adapter keeps a reference to this same list, so houses and the adapter's
                  // data are one list.
                  houses=response.getHouses();
                    adapter=new FamilyListAdapter(MyFamilyActivity.this,houses);
                    familyList.setAdapter(adapter);



                    CommunityToken currentCommunity=RedSunApplication.getInstance().getCurrentCommunity();
                    // isJoin becomes true if any house has the current community's id. For
                    // example, with current id "c1" and houses in "c2" and "c1", the second house
                    // sets it to true and nothing is saved; with only "c2", the avatar URL is set
                    // to "N".
                    boolean isJoin=false;
                    for (MyFamilyEntity.HousesEntity entity : houses) {
                        if (currentCommunity.getCommunityId().equals(entity.getCommunityid())) {
                           isJoin=true;
                        }
                    }
                    if(!isJoin){
                        currentCommunity.setAvatarUrl("N");
                        sessionManager.setCurrentCommunity(currentCommunity);
                    }
                    // The loading view is dismissed before the groups are expanded.
                    onLoadingComplete();
                    // The count is read once, before any group is expanded. With a freshly set
                    // adapter every group is collapsed, so getCount() equals the number of groups,
                    // and each group index is expanded.
                    for (int i=0,count=familyList.getCount();i<count;i++)
                        familyList.expandGroup(i);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error message is shown and the error view replaces the list.
                showErrorMsg(error);
                onShowErrorView(error,MyFamilyActivity.this);
            }
        }));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or any result other than RESULT_OK, leaves the list as it is.
        // super is called afterwards in every case.
        switch (requestCode) {
            case REQUEST_BIND_COMMUNITY:
            case REQUEST_UNDO_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    loadFamilies();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //============================================
    // Adapter
    //============================================

    private class FamilyListAdapter extends BaseExpandableListAdapter implements com.daimajia.swipe.interfaces.SwipeItemMangerInterface, com.daimajia.swipe.interfaces.SwipeAdapterInterface {
        /**
         * Binds houses to group rows and their users to swipeable child rows, and tracks the one
         * open swipe row in openLayout.
         */
        private Context mContext;
        private List<MyFamilyEntity.HousesEntity> data;
        /**
         * Set by onOpen() and read by onStartOpen() in each row's swipe listener.
         */
        private SwipeLayout openLayout;
        int height;
        int width;
        int[] arrowIcons;

        public FamilyListAdapter(Context context, List<MyFamilyEntity.HousesEntity> data) {
            this.mContext = context;
            this.data = data;
            // 70dp converted to pixels for the community image size in group rows.
            height = DensityUtils.dip2px(context, 70.0F);
            width = DensityUtils.dip2px(context, 70.0F);
            // Index 0 is shown when a group is collapsed and index 1 when it is expanded, as
            // chosen in getGroupView().
            arrowIcons = new int[]{R.drawable.ic_arrow_right, R.drawable.ic_arrow_down};
        }

        @Override
        public int getGroupCount() {
            // A null list gives zero groups.
            return data != null ? data.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null house or a null user list gives zero children for that group.
            return data != null && data.get(groupPosition) != null && data.get(groupPosition).getUsers() != null
                    ? data.get(groupPosition).getUsers().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data != null ? data.get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null when the house is null or has no users, and getChildView() skips
            // binding in that case.
            return data != null && data.get(groupPosition) != null && data.get(groupPosition).getUsers() != null
                    && data.get(groupPosition).getUsers().size() > 0 ? data.get(groupPosition).getUsers().get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so they change when the data changes, which is why
            // hasStableIds() returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Inflates the group layout only when no view is offered for reuse, and caches the
            // looked-up views in a holder stored as the view's tag.
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_my_family, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.group_family_image);
                holder.titleView = (TextView) convertView.findViewById(R.id.group_title);
                holder.codeView = (TextView) convertView.findViewById(R.id.group_code);
                holder.countView = (TextView) convertView.findViewById(R.id.person_count);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow_image);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // The arrow follows the expanded state passed in on each bind.
            holder.arrowView.setImageResource(arrowIcons[isExpanded ? 1 : 0]);

            MyFamilyEntity.HousesEntity group = data.get(groupPosition);
            if (group != null) {
                CdnImageLoader.displayCommunityImage(holder.imageView, group.getCommunityphoto(), height, width);
                holder.titleView.setText(group.getHousename());
                holder.codeView.setText(String.format("房号验证码:%s", group.getHousevcode()));
                // The count shows the size of the house's user list, or 0 when the list is null.
                // For example, 3 users gives "(3人)".
                holder.countView.setText(String.format("(%s人)", group.getUsers() != null ? group.getUsers().size() : 0));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

            // The child's user is fetched first, since a null user skips all binding below.
            ChildViewHolder holder = null;
            final MyFamilyEntity.HousesEntity.UsersEntity user = (MyFamilyEntity.HousesEntity.UsersEntity) getChild(groupPosition, childPosition);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_my_family, parent, false);
                holder = new ChildViewHolder();
                holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parent_layout);
                holder.headView = (ImageView) convertView.findViewById(R.id.family_head_image);
                holder.nameView = (TextView) convertView.findViewById(R.id.family_name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.family_phone);
                holder.timeView = (TextView) convertView.findViewById(R.id.family_time);
                holder.viewButton = (TextView) convertView.findViewById(R.id.view_paint);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
                // Swipe setup runs only when the row is inflated: pull-out mode, with the child
                // tagged "button" revealed by dragging from the right edge.
                holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewWithTag("button"));
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            if (user != null) {
                // Only the row's button listener carries the house id; the head-image listener is
                // created without it. ChildClickListener tells the two apart by view id.
                holder.viewButton.setOnClickListener(new ChildClickListener(user, data.get(groupPosition).getHouseid()));
                holder.headView.setOnClickListener(new ChildClickListener(user));
                // Used below to find the row that belongs to the signed-in user.
                UserToken userToken = RedSunApplication.getInstance().getUserToken();


                CdnImageLoader.displayDipSquare(holder.headView,user.getUserphoto(),80.0F);
                holder.nameView.setText(user.getUsername());
                holder.phoneView.setText("手机号码:" + user.getUserphone());
                try {
                    // The stored date is parsed and reformatted to yyyy-MM-dd. If parsing fails,
                    // the time text is cleared.
                    Date date = dateFormat.parse(user.getUserregisterdate());
                    holder.timeView.setText("注册时间:" + dateFormat.format(date));
                } catch (ParseException e) {
                    holder.timeView.setText("");
                    e.printStackTrace();
                }

                // When the row is the signed-in user's own, with both uid and phone matching,
                // clicks on the head image and the row layout are removed. A reused view gets its
                // head listener back at the next bind, because it is set again above.
                if (user.getUserid().equals(userToken.getUid()) && user.getUserphone().equals(userToken.getPhone())) {
                    holder.headView.setOnClickListener(null);
                    holder.parentLayout.setOnClickListener(null);
                }

                // A recycled SwipeLayout keeps its listeners, so this flag makes sure only one
                // listener is added per row view. Without it, every rebind would add another
                // listener.
                if (!holder.swipeListenerAdded) {
                holder.swipeListenerAdded = true;
                holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onUpdate(SwipeLayout layout, int left, int top) {

                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                    }

                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        // Together with onOpen(), this keeps one swiped row open: a different row
                        // recorded in openLayout is closed.
                        if (openLayout != null && openLayout != layout) {
                            openLayout.close(true);
                        }
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                        // Records this row so that onStartOpen() on another row can close it.
                        openLayout = layout;
                    }

                    @Override
                    public void onStartClose(SwipeLayout layout) {

                    }

                    @Override
                    public void onClose(SwipeLayout layout) {

                    }
                });
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return 0;
        }

        @Override
        public void openItem(int position) {
        }

        @Override
        public void closeItem(int position) {
        }

        @Override
        public List<Integer> getOpenItems() {
            return null;
        }

        @Override
        public boolean isOpen(int position) {
            return false;
        }

        @Override
        public List<SwipeLayout> getOpenLayouts() {
            return null;
        }

        @Override
        public void closeAllItems() {

        }

        @Override
        public void closeAllExcept(SwipeLayout layout) {
        }

        @Override
        public void removeShownLayouts(SwipeLayout layout) {
        }

        private class GroupViewHolder {
            ImageView imageView;
            TextView titleView;
            TextView codeView;
            TextView countView;
            ImageView arrowView;
        }

        private class ChildViewHolder {
            RelativeLayout parentLayout;
            ImageView headView;
            TextView nameView;
            TextView phoneView;
            TextView timeView;
            TextView viewButton;
            SwipeLayout swipeLayout;
            /**
             * Set the first time a swipe listener is attached to this holder's SwipeLayout, and
             * never reset.
             */
            boolean swipeListenerAdded;
        }

        @Override
        public void setMode(com.daimajia.swipe.util.Attributes.Mode mode) {
        }

        @Override
        public com.daimajia.swipe.util.Attributes.Mode getMode() {
            return null;
        }
    }

    /**
     * Handles clicks for a child row by the id of the clicked view. The house id is set only by
     * the two-argument constructor, so it is null for head-image clicks.
     */
    private class ChildClickListener implements View.OnClickListener {
        private MyFamilyEntity.HousesEntity.UsersEntity user;
        private String houseId;

        public ChildClickListener(MyFamilyEntity.HousesEntity.UsersEntity user) {
            this.user = user;
        }

        public ChildClickListener(MyFamilyEntity.HousesEntity.UsersEntity user, String houseId) {
            this.houseId = houseId;
            this.user = user;
        }

        public ChildClickListener() {
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_paint:

                    // The house id and user are packed by UndoActivity.setBunde(). The screen is
                    // started for a result, so a RESULT_OK reloads the list through
                    // onActivityResult().
                    Bundle bundle = UndoActivity.setBunde(houseId, user);

                    startActivityForResult(UndoActivity.class, bundle, REQUEST_UNDO_ACTIVITY);
                    break;
                case R.id.family_head_image:

                    // Opens the clicked user's profile, passing the uid and username as
                    // "extra.uid" and "extra.nickname".
                    Intent intent = new Intent(MyFamilyActivity.this, CircleUserCenterActivity.class);
                    intent.putExtra("extra.uid", user.getUserid());
                    intent.putExtra("extra.nickname", user.getUsername());
                    startActivity(intent);
                    break;
            }
        }
    }

}
