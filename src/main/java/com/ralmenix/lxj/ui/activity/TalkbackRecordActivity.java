/*
 * Shows intercom call records in three swipeable tabs, each a TalkbackRecordFragment, and adds an
 * edit mode for selecting and deleting records on the current tab. onCreate builds the fragments
 * first, then binds the views and wires them into a TabLayout and pager. Each fragment reports
 * selection changes through a listener, which updates the select-all box and the delete button.
 * While editing, tab clicks and swiping are disabled, so every edit action targets the same
 * current fragment. Leaving edit mode, by the menu or after a delete, resets the bottom editor
 * bar.
 */
package com.ralmenix.lxj.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.activity.base.BaseTitleActivity;
import com.ralmenix.lxj.ui.adapter.TabPagerAdapter;
import com.ralmenix.lxj.ui.fragment.TalkbackRecordFragment;
import com.ralmenix.lxj.ui.widget.ScrollControlViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：[对讲记录页面]
 */
public class TalkbackRecordActivity extends BaseTitleActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * View fields stay null until initTitleBar assigns them from the layout that the base class
     * inflated.
     */
    TabLayout tabLayout;
    ScrollControlViewPager viewPager;
    View editorLayout;
    CheckBox selectAllCheckBox;
    TextView deleteText;

    List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Titles for All, Answered and Missed; their order matches the type argument 0, 1 and 2 that
     * each fragment receives from its position.
     */
    private String[] tabTitles = {"全部", "已接", "未接"};
    /**
     * Mirrors the toggle state of the edit menu item and must stay in step with that item's title.
     */
    private boolean editMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_talkback_record;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate sets the content view, so later findViewById calls resolve against the
        // inflated layout; setTitle also needs the title view it creates.
        super.onCreate(savedInstanceState);
        setTitle("对讲记录");
        // Fragments are created before the views are bound, so their selection callbacks must not
        // fire until initTitleBar has assigned selectAllCheckBox and deleteText.
        initLayout();
        initTitleBar();
    }

    private void initLayout() {
        fragments = new ArrayList<>();
        fragments.add(createFragment(0));
        fragments.add(createFragment(1));
        fragments.add(createFragment(2));
    }

    private TalkbackRecordFragment createFragment(int type) {
        // After recreation the fragment manager already holds the old fragments, so reusing the
        // one with the same type avoids adding a second copy. The listener is attached in both
        // cases because it is not restored with the fragment.
        TalkbackRecordFragment fragment = findRestoredFragment(type);
        if (fragment == null) {
            fragment = new TalkbackRecordFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("type", type);
            fragment.setArguments(arguments);
        }
        fragment.setSelectionListener(new TalkbackRecordFragment.SelectionListener() {
            @Override
            public void onAllSelectedChanged(boolean isAllSelected) {
                selectAllCheckBox.setChecked(isAllSelected);
            }

            @Override
            public void onAnySelectedChanged(boolean isAnySelected) {
                // The delete text accepts clicks only while something is selected, and switches
                // between the theme color and grey to show that state.
                deleteText.setClickable(isAnySelected);
                if (isAnySelected) {
                    deleteText.setTextColor(ThemeStyle.getInstance().getMainColor());
                } else {
                    deleteText.setTextColor(getResources().getColor(R.color.textColor_A4));
                }
            }
        });
        return fragment;
    }

    private TalkbackRecordFragment findRestoredFragment(int type) {
        // Matches by the type argument set in createFragment; fragments without arguments, or with
        // no type (read as -1), are skipped, and null is returned when none match.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof TalkbackRecordFragment && f.getArguments() != null
                        && f.getArguments().getInt("type", -1) == type) {
                    return (TalkbackRecordFragment) f;
                }
            }
        }
        return null;
    }

    private void initTitleBar() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ScrollControlViewPager) findViewById(R.id.view_pager);
        editorLayout = findViewById(R.id.editor_layout);
        selectAllCheckBox = (CheckBox) findViewById(R.id.chk_choise_all);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        getToolbar().setOnMenuItemClickListener(this);

        tabLayout.setSelectedTabIndicatorColor(ThemeStyle.getInstance().getMainColor());
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting defers the margin change until the tab layout has laid out its tab views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabIndicatorMargin(tabLayout, 30, 30);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record_edit, menu);
        // Items are inflated before calling the base, so the base's title recoloring applies to
        // them.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        TalkbackRecordFragment currFragment = (TalkbackRecordFragment)pagerAdapter.getItem(viewPager.getCurrentItem());
        // Edit mode toggles only for the edit item and only when the current tab has at least one
        // record; returning false leaves the click unconsumed.
        if (currFragment.getRecords().size() > 0 && item.getItemId() == R.id.menu_edit) {
            editMode = !editMode;
            item.setTitle(editMode ? "取消" : "编辑");
            setEditMode(editMode);
        }
        return false;
    }

    public void setEditMode(boolean editMode) {
        editorLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The tab views are the children of the tab layout's first child, its tab strip; making
        // them unclickable and locking the pager keeps the current page fixed while selecting.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); ++i){
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(!editMode);
            }
        }
        viewPager.setCanScroll(!editMode);
        initDivider().setSelectionMode(editMode);
        // Leaving edit mode clears the select-all box and returns the delete text to its disabled
        // grey state.
        if(!editMode)
        {
            selectAllCheckBox.setChecked(false);
            deleteText.setTextColor(getResources().getColor(R.color.textColor_A4));
            deleteText.setClickable(false);
        }
    }

    /**
     * Returns the fragment of the page now shown, taken from the adapter built over the fragments
     * list.
     */
    private TalkbackRecordFragment initDivider(){
        return (TalkbackRecordFragment)pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * Reads the tab layout's private mTabStrip field by reflection, then gives every tab view zero
     * padding, equal weight and the given side margins. Dips become pixels through the system
     * display density, truncated to int: 30 dip gives 60 px at density 2.0 and 45 px at density
     * 1.5.
     */
    public void setTabIndicatorMargin(final TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < layout.getChildCount(); i++) {
            View tabView = layout.getChildAt(i);
            tabView.setPadding(0,0,0,0);
            // A width of 0 with weight 1 splits the strip width equally among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // The checkbox has already toggled when the click arrives, so its new state is passed to
        // the fragment and also decides whether delete is enabled.
        if (v.getId() == R.id.chk_choise_all) {
            initDivider().selectAll(selectAllCheckBox.isChecked());
            deleteText.setClickable(selectAllCheckBox.isChecked());
            if(selectAllCheckBox.isChecked())
            {
                deleteText.setTextColor(ThemeStyle.getInstance().getMainColor());
            }
            else
            {
                deleteText.setTextColor(getResources().getColor(R.color.textColor_A4));
            }
        }
        else if (v.getId() == R.id.tv_delete) {
            deleteSelectedRecords();
        }
    }

    private void deleteSelectedRecords() {
        initDivider().deleteSelected();
        editMode = false;
        // Resets the first menu item, taken as the edit item, because editing ends here rather
        // than through the menu toggle.
        getToolbar().getMenu().getItem(0).setTitle("编辑");
        setEditMode(false);
    }
}
