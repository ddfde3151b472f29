/*
 * Shows a paged list of service entries, with a swipeable grid of categories above it and a search
 * box that narrows the loaded rows by title. onCreate asks for page 1 as a "first" load and
 * fetches the categories separately. Pull-to-refresh, scrolling to the end and a category tap all
 * go through requestList, whose callback merges each reply into convenienceList and keeps the
 * adapter's search snapshot originalItems in step. convenienceList is the very list the adapter
 * shows, so filtering, placeholders and loads all change it in place. Tapping a row opens a detail
 * screen, and tapping its call count reports the call before opening the dialer; both results come
 * back through onActivityResult to update the counts shown.
 */
package com.tortenor.property.activities.convenience;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortenor.property.activities.common.DecoratorViewPager;
import com.tortenor.property.activities.common.FixRequestDisallowTouchEventPtrFrameLayout;
import com.tortenor.property.adapters.CategoryAdapter;
import com.tortenor.property.adapters.ViewListPagerAdapter;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.convenience.CallTelFactory;
import com.tortenor.property.convenience.ConvenienceFilterTypeFactory;
import com.tortenor.property.convenience.ConvenienceMainFactory;
import com.tortenor.property.entities.ConvenienceFilterTypeResponseEntity;
import com.tortenor.property.entities.ConvenienceFilterTypeResponseEntity.TopType;
import com.tortenor.property.entities.ConvenienceResponseEntity;
import com.tortenor.property.entities.ConvenienceResponseEntity.ConvenienceResponse;
import com.tortenor.property.entities.request.CallTelRequestEntity;
import com.tortenor.property.entities.request.ConvenienceMainRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.views.ExpandGridView;
import com.tortenor.property.views.loadmore.LoadMoreContainer;
import com.tortenor.property.views.loadmore.LoadMoreHandler;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConvenienceMainActivity extends XTActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ConvenienceMainActivity.class.getSimpleName();
    /**
     * Intent extra keys shared with the detail screen: the rid of the tapped row, and its list
     * position as a string, which comes back in the result so onActivityResult can update that
     * row.
     */
    public static final String EXTRA_RID = "rid";
    public static final String EXTRA_POSITION = "change";
    private ArrayList<TopType> topTypes = new ArrayList<>();
    private List<ConvenienceResponse> convenienceList = new ArrayList<ConvenienceResponse>();
    private ConvenienceResponse selectedItem = new ConvenienceResponse();
    /**
     * Filters sent with every list request. Both start empty, and a category tap replaces type
     * with that category's rid.
     */
    private String[] type = new String[]{};
    private String[] seq = new String[]{};
    private String[] areaIds = new String[]{};
    private ConvenienceMainFactory convenienceService = new ConvenienceMainFactory();
    private ConvenienceFilterTypeFactory filterTypeService = new ConvenienceFilterTypeFactory();
    private CallTelFactory callTelService = new CallTelFactory();
    LinearLayout mPointRllayout;
    private CategoryAdapter mAdapter;
    private ListView listView;
    /**
     * Adapter position of the last call-count tap; onActivityResult reads it to raise that row's
     * count when the dialer returns.
     */
    private int clickedPosition;
    private DialogPlus phoneDialog;
    private ArrayAdapter<String> phoneAdapter;
    private EditText editText;
    private int totalPages;
    RelativeLayout relativeLayout;
    private ImageView deleterButton;
    /**
     * Rows per page, sent as the page-size field. calcPageCount and the load branch of
     * handleEntity use the same 15 as a literal, so all three must change together.
     */
    private String pageSize = "15";
    /**
     * Next page to ask for on load-more. Page 1 comes from a first load or a refresh, so it starts
     * at 2, and each load that brings rows moves it on by one.
     */
    private int pageNum = 2;

    private LoadMoreListViewContainer loadMoreListViewContainer;
    private FixRequestDisallowTouchEventPtrFrameLayout mPtrFrameLayout;
    private ConvenienceAdapter mAdapter2;
    private DecoratorViewPager mViewPager;
    private ViewListPagerAdapter mViewListPagerAdapter;


    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views.
        setXTContentView(R.layout.activity_convenience);
        initActionBar();
        // initView must run before uiAction and the first request, since both use the views it
        // finds.
        initView();
        uiAction();
        // Page 1 with the empty type and seq filters; "first" shows the loading view and replaces
        // any rows.
        requestList(type, seq, "1", "first",pageSize);

        // The categories load on their own; their grid fills in whenever that reply comes,
        // whatever the list request is doing.
        loadFilterTypes();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the detail screen or the dialer counts as
        // another visit.
        ClickReporter.reportModuleClick(this,"conveniencelistapi",null,null);
    }

    /**
     * Fetches the categories. On success the grid pages are rebuilt; on failure only the error is
     * shown and the header keeps what it had.
     */
    private void loadFilterTypes() {
        Request req = filterTypeService.makeConvenienceFilterTypeRequest(this, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                handleFilterTypes((ConvenienceFilterTypeResponseEntity) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }
        });
        performRequest(req);
    }

    private void handleFilterTypes(ConvenienceFilterTypeResponseEntity response) {
        // The cast only works if getTypes hands back an ArrayList at runtime.
        topTypes = (ArrayList<TopType>) response.getTypes();
        populateTypeGrid();
    }

    /**
     * Splits topTypes into pages of eight, each a 4-column grid, with one dot per page below.
     * Example: 10 types give pages of 8 and 2, because the eighth item closes the first page at i
     * = 7 and the last item closes the second. Exactly 8 types give one page, since the else-if
     * never adds an empty trailing page.
     */
    private void populateTypeGrid() {
        List<List<TopType>> list = new ArrayList<>();
        List<TopType> topTypeList = new ArrayList<>();
        for (int i = 0; i < topTypes.size(); i++) {
            topTypeList.add(topTypes.get(i));
            if (topTypeList.size() % 8 == 0&&i!=0) {
                list.add(topTypeList);
                topTypeList = new ArrayList<>();
            }else if(i == topTypes.size()-1){
                list.add(topTypeList);
            }
        }
        // No types means no pages, so the old grid and dots stay as they are; returning here also
        // keeps getChildAt(0) below from returning null.
        if (list.size()==0) return;
        // Dots from an earlier load are removed so their count matches the new pages.
        mPointRllayout.removeAllViews();
        List<View> viewList =  new ArrayList<>();
        for (List<TopType> showList : list) {
            ExpandGridView expandGridView = new ExpandGridView(this);
            expandGridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            expandGridView.setNumColumns(4);
            // mAdapter ends up holding the last page's adapter only; a tap uses the adapter of the
            // grid that was tapped instead.
            mAdapter =new CategoryAdapter(showList,this);
            expandGridView.setAdapter(mAdapter);
            expandGridView.setOnItemClickListener(itemClickListener);

            viewList.add(expandGridView);

            View pointView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(this,6f),DensityUtils.dip2px(this,6f));
            int margin = DensityUtils.dip2px(this,5f);
            params.setMargins(margin, 0,margin, 0);
            pointView.setLayoutParams(params);
            pointView.setBackgroundResource(R.drawable.ic_scoring);

            mPointRllayout.addView(pointView);
        }

        mViewListPagerAdapter = new ViewListPagerAdapter(viewList);
        mViewPager.setAdapter(mViewListPagerAdapter);
        // The pager starts on its first page, so the first dot is highlighted here; onPageSelected
        // moves the highlight after that.
        mPointRllayout.getChildAt(0).setBackgroundResource(R.drawable.home_badge_bg);

    }

    /**
     * Sends one page request. actionType decides how the reply is merged: "first" shows the
     * loading view and replaces every row, "refresh" replaces them after a pull, and "load"
     * appends the next page. pageNo and pageSize go into the request as given.
     */
    private void requestList(String[] types, String[] seqs, String pageNo, final String actionType,String pageSize) {
        if (actionType.equals("first")) {
            onShowLoadingView();
        }
        ConvenienceMainRequestEntity requestEntity = new ConvenienceMainRequestEntity();
        requestEntity.setType(types);
        requestEntity.setSeq(seqs);
        requestEntity.setPageno(pageNo);
        requestEntity.setActiontype(actionType);
        requestEntity.setPnum(pageSize);

        Request req = convenienceService.makeConvenienceMainRequest(this, requestEntity,
                new GSonRequest.Callback() {
                    @Override
                    public void onResponse(Object response) {
                        handleEntity((ConvenienceResponseEntity) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An adapter is made and set on the list if none exists, so the error
                        // placeholder has a list to go into.
                        if (mAdapter2==null){
                            mAdapter2 = new ConvenienceAdapter(ConvenienceMainActivity.this, R.layout.view_convenience_iten, convenienceList);
                            listView.setAdapter(mAdapter2);
                        }
                        // A failed first load turns the list into one error placeholder row
                        // (viewType 2), in both the shown rows and the search snapshot. It also
                        // hides the footer, so no load-more starts from the placeholder.
                        if (actionType.equals("first")) {
                            onLoadingComplete();
                            mAdapter2.clear();
                            ConvenienceResponse convenienceResponse = new ConvenienceResponse();
                            convenienceResponse.setViewType(2);
                            mAdapter2.add(convenienceResponse);
                            mAdapter2.originalItems.clear();
                            mAdapter2.originalItems.add(convenienceResponse);
                            mAdapter2.notifyDataSetChanged();
                            loadMoreListViewContainer.hideFooter();
                        }else {
                            // A failed refresh or load keeps the current rows. It shows the error
                            // and stops whichever indicator is running, passing false as the flag
                            // the load branch sets from whether a page came back full.
                            showErrorMsg(error);
                            loadMoreListViewContainer.loadComplete(false, false);
                            mPtrFrameLayout.refreshComplete();
                        }
                    }


                    public void handleEntity(ConvenienceResponseEntity entity) {
                        // An empty or error placeholder may have hidden the footer, so every reply
                        // shows it again.
                        loadMoreListViewContainer.showFooter();
                        // allnum must parse as an int, or parseInt throws here before any row
                        // changes.
                        totalPages = calcPageCount(entity.getAllnum());
                        if (actionType.equals("first")) {
                            onLoadingComplete();
                        }
                        if (entity.getList().size() != 0) {
                            if (actionType.equals("first")) {
                                convenienceList.clear();
                                convenienceList.addAll(entity.getList());
                            } else if (actionType.equals("refresh")) {
                                // The old rows are copied before convenienceList is cleared,
                                // because convenienceList is the adapter's own list. With pageNo
                                // "1", which is what the pull handler sends, only the new page is
                                // kept; any other pageNo puts the new rows ahead of the old ones.
                                List<ConvenienceResponseEntity.ConvenienceResponse> mConvenienceList = new ArrayList<>();
                                mConvenienceList.addAll(convenienceList);
                                convenienceList.clear();
                                convenienceList.addAll(entity.getList());
                                if (!"1".equals(pageNo)) {
                                    convenienceList.addAll(mConvenienceList);
                                }
                                mPtrFrameLayout.refreshComplete();
                            } else if (actionType.equals("load")) {
                                // pageNum advances only for a load that brought rows.
                                pageNum++;
                                convenienceList.addAll(entity.getList());
                                // hasMore is true only for a full page: 15 rows give true, 7 give
                                // false.
                                loadMoreListViewContainer.loadComplete(false, entity.getList().size() < Integer.parseInt("15") ? false : true);
                            }
                            if (!actionType.equals("load")) {
                                // A first load or refresh shows page 1 again, so paging starts
                                // over: page 2 is next, and scrolling to the end asks for it.
                                pageNum = 2;
                                loadMoreListViewContainer.loadComplete(false, true);
                            }
                            // convenienceList is already the list this adapter shows, so only the
                            // snapshot and a redraw are left to do.
                            if (mAdapter2 != null) {
                                // The search's full list takes the same rows: a load adds its
                                // page, a first load or refresh replaces them.
                                if (!actionType.equals("load")) mAdapter2.originalItems.clear();
                                mAdapter2.originalItems.addAll(entity.getList());
                                mAdapter2.notifyDataSetChanged();
                            } else {
                                // The first rows ever: the adapter is built on convenienceList and
                                // takes its snapshot from it.
                                mAdapter2 = new ConvenienceAdapter(ConvenienceMainActivity.this, R.layout.view_convenience_iten, convenienceList);
                                listView.setAdapter(mAdapter2);
                                // A keyword typed before the rows came filters them now.
                                mAdapter2.getFilter().filter(editText.getText());
                            }
                        } else {
                            // An empty first page shows as one empty placeholder row (viewType 1),
                            // in both the rows and the snapshot, with the footer hidden.
                            if (actionType.equals("first")) {
                                if (entity.getList().size() == 0) {
                                    if (mAdapter2 == null) {
                                        mAdapter2 = new ConvenienceAdapter(ConvenienceMainActivity.this, R.layout.view_convenience_iten, convenienceList);
                                        listView.setAdapter(mAdapter2);
                                    }
                                    mAdapter2.clear();
                                    ConvenienceResponse response = new ConvenienceResponse();
                                    response.setViewType(1);
                                    mAdapter2.add(response);
                                    mAdapter2.originalItems.clear();
                                    mAdapter2.originalItems.add(response);
                                    mAdapter2.notifyDataSetChanged();
                                    loadMoreListViewContainer.hideFooter();
                                }
                            } else if (actionType.equals("load")) {
                                // An empty load passes false for more pages. An empty refresh
                                // keeps the old rows and only stops the spinner.
                                loadMoreListViewContainer.loadComplete(false, false);
                            } else if (actionType.equals("refresh")) {
                                mPtrFrameLayout.refreshComplete();
                            }
                        }
                    }

                });
        performRequest(req);
    }

    /**
     * Finds the views, builds the category header and adds it to the list. The header sits at list
     * position 0, so list positions run one ahead of adapter positions; onActivityResult subtracts
     * 1 to allow for this.
     */
    private void initView() {
        editText = (EditText) findViewById(R.id.find_text);
        deleterButton = (ImageView) findViewById(R.id.deleter_img);
        listView = (ListView) findViewById(R.id.listView);
        relativeLayout = (RelativeLayout) findViewById(R.id.search_layout);

        initRefreshView();

        View mHeader = LayoutInflater.from(this).inflate(R.layout.activity_convenience_header,null);
        mViewPager = (DecoratorViewPager) mHeader.findViewById(R.id.category_gridView_viewpager);
        // getParent works here because the pager is already inside the inflated header layout.
        mViewPager.setNestedpParent((ViewGroup)mViewPager.getParent());
        mPointRllayout = (LinearLayout) mHeader.findViewById(R.id.home_viewpager_point);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset first so that only the selected page's dot stays highlighted.
                // The dots were added in page order, so the page position is also the dot index.
                resetPointSelection();
                mPointRllayout.getChildAt(position).setBackgroundResource(R.drawable.home_badge_bg);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Added before the list gets any adapter, which only happens in the request callbacks.
        listView.addHeaderView(mHeader);
    }

    private void resetPointSelection() {
        int count = mPointRllayout.getChildCount();
        for (int i = 0; i < count; i++) {
            mPointRllayout.getChildAt(i).setBackgroundResource(R.drawable.ic_scoring);
        }
    }

    /**
     * Sets up pull-to-refresh, which asks for page 1, and load-more, which asks for pageNum; both
     * go through requestList.
     */
    private void initRefreshView() {
        mPtrFrameLayout = (FixRequestDisallowTouchEventPtrFrameLayout) findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreListViewContainer.setupFooter();
        loadMoreListViewContainer.setShowLoadingForFirstPage(true);
        // The refresh header stays up for at least 1000 ms, even when the reply comes sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can't scroll further up, that is,
                // when its top is showing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both branches ask for page 1. An empty list also resets pageNum to 2 first;
                // handleEntity resets it again once rows come.
                if (convenienceList.size() != 0) {
                    requestList(type, seq, "1", "refresh",pageSize);
                } else {
                    pageNum = 2;
                    requestList(type, seq, "1", "refresh",pageSize);

                }
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Nothing is asked for while the list holds no rows.
                if (convenienceList.size() != 0) {
                    requestList(type, seq, pageNum + "", "load",pageSize);
                }
            }
        });
    }

    /**
     * Wires the search box, its clear button and row taps.
     */
    private void uiAction() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only an Enter key event hides the keyboard and is consumed. Editor actions that
                // come without a KeyEvent return false, so the default handling runs.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    handled = true;
                }
                return handled;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                //set keyword and start filtering the list; before the first rows there is no list
                //yet, and handleEntity filters them by the keyword when they come
                if (mAdapter2 != null) mAdapter2.getFilter().filter(charSequence);
                // Pull-to-refresh is turned off while any keyword is typed and turned back on when
                // the box is empty.
                if(charSequence.length() > 0){
                    deleterButton.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setEnabled(false);

                }
                else{
                    deleterButton.setVisibility(View.INVISIBLE);
                    mPtrFrameLayout.setEnabled(true);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        deleterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires onTextChanged, which restores the full list, turns
                // pull-to-refresh back on and sets the button INVISIBLE; the next step then makes
                // it GONE.
                editText.getText().clear();
                deleterButton.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ConvenienceResponse item = (ConvenienceResponse) adapterView.getItemAtPosition(position);
                // Only rows with viewType 0 open anything. The header has no item, and the empty
                // and error placeholders use 1 and 2.
                if (item != null && item.getViewType() == 0) {
                    // Rows marked "Y" have a detail screen. The position goes with the intent as a
                    // string and comes back in the result, so that row can be updated.
                    String rid = item.getRid();
                    if ("Y".equals(item.getIsdrill())) {
                        Intent intent = new Intent(ConvenienceMainActivity.this, ConvenienceDetailActivity.class);
                        intent.putExtra(EXTRA_RID, rid);
                        intent.putExtra(EXTRA_POSITION, position + "");
                        // Request code 8001 sends the detail screen's result to the matching
                        // branch of onActivityResult.
                        startActivityForResult(intent, 8001);
                    } else {
                        showNoDetailDialog();
                    }
                }
            }
        });
    }

    /**
     * A one-button dialog for rows that have no detail screen; the button only closes it.
     */
    private void showNoDetailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("该条记录没有明细信息");
        builder.setNegativeButton(getResources().getString(R.string.action_sure_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shared by every category grid page. Picking a category narrows type to that one rid and
     * reloads page 1 as a first load, which replaces the rows; seq stays as it was.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            type = new String[]{((CategoryAdapter)adapterView.getAdapter()).getItem(position).getRid()};
            ((CategoryAdapter)adapterView.getAdapter()).clearSelection();
            ((CategoryAdapter)adapterView.getAdapter()).notifyDataSetChanged();
            requestList(type, seq, "1", "first", pageSize);
        }
    };

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_convenience);
    }

    /**
     * Turns ids into decimal strings, e.g. {3, 17} gives {"3", "17"}. Null or no ids give null,
     * not an empty array.
     */
    private String[] longToStrings(long[] ids) {
        if (ids == null || ids.length < 1) {
            return null;
        }
        String[] strings = new String[ids.length];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(ids[i]);
        }
        return strings;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 comes back from the dialer that callPhone opens. The result code isn't checked,
        // so any return counts as one call. The count is stored as a string: empty counts as 0, so
        // "" becomes "1" and "4" becomes "5"; a count that isn't a number makes valueOf throw.
        if (requestCode == 2) {
            int telnum;
            // clickedPosition is an adapter position, and convenienceList is the adapter's list,
            // so the index points at the same row as it is shown, filtered or not.
            if (TextUtils.isEmpty(convenienceList.get(clickedPosition).getTelnum())) {
                telnum = 0;
            } else {
                telnum = Integer.valueOf(convenienceList.get(clickedPosition).getTelnum());
            }
            convenienceList.get(clickedPosition).setTelnum(String.valueOf(telnum + 1));
            mAdapter2.notifyDataSetChanged();
        } else if (requestCode == 8001) {
            // The detail screen returns the list position it was given, and subtracting 1 for the
            // header gives the adapter row: position "3" is adapter item 2. The call count comes
            // back as text such as "12人…", and only the part before the first "人" is kept, here
            // "12".
            String position = data.getStringExtra(EXTRA_POSITION);
            if (position != null) {
                selectedItem = mAdapter2.getItem(Integer.valueOf(position) - 1);
                String tempStr = data.getStringExtra("retPhoneNum");
                String commontStr = data.getStringExtra("retCommentNum");
                String[] tmpStr = tempStr.split("人");
                selectedItem.setCommentnum(commontStr);
                selectedItem.setTelnum(tmpStr[0]);
                mAdapter2.notifyDataSetChanged();
            } else {
                // With no position in the result, the whole list is reloaded as a first load.
                requestList(type, seq, "1", "first", pageSize);
            }
        } else {
            // Any other request code goes to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Required by SwipeRefreshLayout.OnRefreshListener and left empty; pulls are handled by the
     * PtrFrameLayout handler set in initRefreshView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Rounds up when dividing by the page size: 30 rows give 2 pages, and 31 give 3 (31 / 15 = 2
     * with remainder 1, so 2 + 1); 0 gives 0. A count that isn't a number makes parseInt throw.
     */
    private int calcPageCount(String allNumStr) {
        int allNum = Integer.parseInt(allNumStr);
        int pageSize = Integer.parseInt("15");
        if (allNum % pageSize == 0) {
            return allNum / pageSize;
        } else {
            return allNum / pageSize + 1;
        }

    }


    /**
     * Shows entry rows and the two one-row placeholders, and filters by title. It wraps the
     * activity's convenienceList directly, so items, convenienceList and the ArrayAdapter's own
     * rows are one list, while originalItems holds the unfiltered rows the filter searches.
     */
    public class ConvenienceAdapter extends ArrayAdapter<ConvenienceResponse> {

        /**
         * These are adapter view-type indexes, not item viewType values. getItemViewType maps item
         * viewType 1 to VIEW_TYPE_EMPTY (0), 2 to VIEW_TYPE_ERROR (1) and anything else to
         * VIEW_TYPE_ITEM (2), and each must stay below getViewTypeCount.
         */
        private static final int VIEW_TYPE_EMPTY = 0;
        private static final int VIEW_TYPE_ERROR = 1;
        private static final int VIEW_TYPE_ITEM = 2;
        private static final int VIEW_TYPE_UNUSED = 3;

        private LayoutInflater inflater;
        private DisplayImageOptions options;
        private Context mContext;
        private int layoutResId;
        List<ConvenienceResponse> items = new ArrayList<>();
        List<ConvenienceResponse> originalItems = new ArrayList<>();
        private ConvenienceFilter filter;
        private boolean notifying;

        public ConvenienceAdapter(Context context, int resource, List<ConvenienceResponseEntity.ConvenienceResponse> objects) {
            super(context, resource, objects);
            this.mContext = context;
            this.layoutResId = resource;
            this.items = objects;
            // This snapshot is the full list the filter searches and an empty keyword restores.
            // handleEntity keeps it in step with the rows that later loads bring.
            originalItems = new ArrayList<>();
            originalItems.addAll(objects);

            inflater = LayoutInflater.from(mContext);
            // Loading, empty and failed images all fall back to the same default picture, drawn
            // with 2-pixel rounded corners and cached in memory and on disk.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_convenience_image) // resource or drawable
                    .showImageForEmptyUri(R.drawable.default_convenience_image) // resource or drawable
                    .showImageOnFail(R.drawable.default_convenience_image) // resource or drawable
                    .displayer(new RoundedBitmapDisplayer(2)) // rounded corner bitmap
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder2 = null;
            // This local holds the view type and hides the activity's type field inside this
            // method.
            final int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    // Placeholders are inflated and returned at once, with nothing to bind.
                    case VIEW_TYPE_EMPTY:
                        convertView = inflater.inflate(com.ralmenix.lxj.R.layout.empty_view, null);
                        return convertView;
                    case VIEW_TYPE_ERROR:
                        convertView = inflater.inflate(R.layout.error_view, null);
                        return convertView;
                    case VIEW_TYPE_ITEM:
                        viewHolder2 = new ViewHolder2();
                        convertView = inflater.inflate(layoutResId, null);
                        viewHolder2.shopPhoto = (ImageView) convertView.findViewById(R.id.shop_photo);
                        viewHolder2.shopName = (TextView) convertView.findViewById(R.id.shop_name);
                        viewHolder2.openTime = (TextView) convertView.findViewById(R.id.open_time);
                        viewHolder2.address = (TextView) convertView.findViewById(R.id.address_text);
                        viewHolder2.historyCallNum = (TextView) convertView.findViewById(R.id.history_call_num);
                        viewHolder2.evaluateNum = (TextView) convertView.findViewById(R.id.evaluate_num);
                        convertView.setTag(viewHolder2);
                        break;
                    default:
                        break;
                }
            }else {
                // ListView recycles by getItemViewType, so a recycled view has the same type: a
                // placeholder can be returned as it is, and an item view carries its ViewHolder2
                // tag.
                if (type != VIEW_TYPE_ITEM) {
                    return convertView;
                }
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }

            ConvenienceResponse item = getItem(position);
            if (item != null) {
                ImageView imageView = viewHolder2.shopPhoto;
                // The photo field is a path appended to ApiConfig.ossBucketUrl.
                ImageLoader.getInstance().displayImage(ApiConfig.ossBucketUrl + item.getPhoto(), imageView, options);
                viewHolder2.shopName.setText(item.getTitle());
                viewHolder2.openTime.setText("营业时间:" + item.getDescpt());
                viewHolder2.address.setText("地址:" + item.getAddress());
                viewHolder2.evaluateNum.setText(item.getCommentnum());
                String histroyNum;
                // An empty count shows as 0, so "" gives "0人拨打 " and "7" gives "7人拨打 ".
                if ("".equals(item.getTelnum())) {
                    histroyNum = 0 + "人拨打 ";
                } else {
                    histroyNum = item.getTelnum() + "人拨打 ";
                }
                // A string's indexOf in itself is 0, so the gray background covers the whole
                // label.
                int start = histroyNum.indexOf(histroyNum);
                int end = histroyNum.length();
                SpannableStringBuilder styledText = new SpannableStringBuilder(histroyNum);
                styledText.setSpan(new BackgroundColorSpan(0xFFF2F2F2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder2.historyCallNum.setText(styledText);

                // Holders and views are reused for other rows, so the position goes in the tag and
                // the listener is set again on every bind to match the current row.
                viewHolder2.historyCallNum.setTag(position);
                viewHolder2.historyCallNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickedPosition = position;
                        int pos = (int) view.getTag();
                        callPhone(pos);
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types, one for each value getItemViewType can return.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getViewType() == 1 ? VIEW_TYPE_EMPTY : (getItem(position).getViewType() == 2 ? VIEW_TYPE_ERROR : VIEW_TYPE_ITEM);
        }

        @Override
        public Filter getFilter() {

            // Made once, on the first call, around originalItems. The list is shared, not copied,
            // so the filter searches whatever handleEntity has since cleared from or added to
            // originalItems.
            if (filter == null)
                filter = new ConvenienceFilter(originalItems);

            return filter;
        }

        /**
         * Offers the row's numbers, split on commas, in a list dialog. Picking one strips its
         * dashes, reports the call for the row's rid, and opens the dialer only once that report
         * succeeds; result code 2 then raises the count. A failed report shows the error and dials
         * nothing. E.g. tel "12-34,56" lists "12-34" and "56", and picking the first dials
         * "tel:1234".
         */
        private void callPhone(final int pos) {
            String telNumber = getItem(pos).getTel();
            final String rid = getItem(pos).getRid();
            if (!TextUtils.isEmpty(telNumber)) {
                List<String> telNumberList = Arrays.asList(telNumber.split(","));

                phoneAdapter = new ArrayAdapter<String>(mContext, R.layout.row_telphone, R.id.phoneNumber, telNumberList);
                ListHolder listHolder = new ListHolder();
                phoneDialog = DialogPlus.newDialog(mContext)
                        .setAdapter(phoneAdapter)
                        .setContentHolder(listHolder)
                        .setFooter(R.layout.row_cancel_view)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                String tempTelNumber = phoneAdapter.getItem(position);
                                // An empty entry, such as the middle one in "12,,34", sends no
                                // report; the dialog closes in every case.
                                if (!TextUtils.isEmpty(tempTelNumber)) {
                                    tempTelNumber = tempTelNumber.replace("-", "");
                                    final Uri tel = Uri.parse("tel:" + tempTelNumber);
                                    CallTelRequestEntity requestEntity = new CallTelRequestEntity();
                                    requestEntity.setRid(rid);
                                    Request req = callTelService.makeCallTelRequest(mContext, requestEntity,
                                            new GSonRequest.Callback<Object>() {
                                                @Override
                                                public void onResponse(Object response) {
                                                    Intent intent = new Intent();
                                                    intent.setAction(Intent.ACTION_DIAL);
                                                    intent.setData(tel);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivityForResult(intent, 2);
                                                }

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    showErrorMsg(error);
                                                }
                                            });
                                    performRequest(req);

                                }
                                dialog.dismiss();
                            }
                        })
                        .create();
                // The footer's cancel button can only be found after create(), once the holder
                // view exists.
                View cancelBtn = phoneDialog.getHolderView().findViewById(R.id.cancel_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phoneDialog.dismiss();
                    }
                });
                phoneDialog.show();
            } else {
                Toast.makeText(mContext, R.string.error_no_tel, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The views of one item row, found once per inflated row and kept in its tag.
         */
        private class ViewHolder2 {
            ImageView shopPhoto;
            TextView openTime;
            TextView address;
            TextView shopName;
            TextView historyCallNum;
            TextView evaluateNum;
        }

        /**
         * Matches rows by title. Per android.widget.Filter, performFiltering runs on a worker
         * thread and publishResults on the main thread.
         */
        private class ConvenienceFilter extends Filter {

            List<ConvenienceResponseEntity.ConvenienceResponse> items = null;

            //this constructor allows to access the main list from the adapter
            public ConvenienceFilter(List<ConvenienceResponseEntity.ConvenienceResponse>
                                             original) {
                // original is the adapter's originalItems itself, so changes made to the snapshot
                // later show up here.
                this.items = original;
            }

            //performs the filtering
            @Override
            protected synchronized FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                //if the main list is null, it is created
                if (items == null)
                    items = new ArrayList<>();

                //if keyword is empty, then no filter is applied and the whole list is used
                if (constraint == null || constraint.length() == 0) {


                    // The snapshot itself is passed as the result; publishResults copies it into
                    // the shown list, so the two stay separate lists.
                    filterResults.values = originalItems;
                    filterResults.count = originalItems.size();
                } else {
                    String keyword = constraint.toString();

                    //the list that will hold the filtered list
                    ArrayList<ConvenienceResponseEntity.ConvenienceResponse> filteredItems = new ArrayList<>();

                    int count = items.size();

                    //loops through each item to check if it matches the keyword
                    for (int i = 0; i < count; i++) {

                        ConvenienceResponseEntity.ConvenienceResponse item = items.get(i);


                        // A plain case-sensitive substring match: keyword "Mart" keeps "City Mart"
                        // but not "city mart". Rows with a null or empty title never match.
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            if (item.getTitle().contains(keyword)) {
                                filteredItems.add(item);
                            }
                        }

                    }
                    //object that will hold the filtered list
                    filterResults.values = filteredItems;
                    filterResults.count = filteredItems.size();

                }


                return filterResults;
            }

            @Override
            protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing items also clears convenienceList, since they are one list. The result
                // becomes both what the list shows and what the call-count and detail positions
                // index into.
                ConvenienceAdapter.this.items.clear();

                ConvenienceAdapter.this.items.addAll((List) results.values);

                // With matches, the list redraws. With none, items is empty and the adapter
                // reports its data invalidated instead of changed.
                if (results.count > 0) {
                    notifying = true;
                    notifyDataSetChanged();
                    notifying = false;
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

    }
}
