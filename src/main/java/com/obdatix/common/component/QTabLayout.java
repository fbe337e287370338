/*
 * Tabs live as views in one horizontal LinearLayout inside the scroll view and as Tab objects in a
 * list, by position. setupWithViewPager builds one TextView tab per adapter page and follows page
 * changes through select. select tracks the selected index, tells the listeners and flips the
 * selected look of any tab given a TabTextView through setCustomView. A tap calls setCurrentItem,
 * and the pager's page change then selects the tab.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.view.TabTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs that scrolls sideways, one per page of a ViewPager: a tap shows its page, and the
 * tab of the page shown is selected.
 */
public class QTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * -1 means no tab is selected; removeAllTabs resets it.
     */
    private int selected = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** A tab: its position and its view. */
    public static class Tab {
        private final QTabLayout parent;
        private final int position;
        private View customView;
        private TabTextView textView;

        Tab(QTabLayout parent, int position, View view) {
            this.parent = parent;
            this.position = position;
            this.customView = view;
        }

        public int getPosition() {
            return position;
        }

        public View getCustomView() {
            return customView;
        }

        /** Draws the tab with {@code view}; {@code textView}, inside it, shows whether it is selected. */
        public void setCustomView(View view, TabTextView textView) {
            // Swaps the view in the strip at this tab's index, so the strip must hold the tab
            // views in position order, as setupWithViewPager adds them.
            parent.strip.removeView(customView);
            parent.strip.addView(view, position);
            view.setOnClickListener(v -> parent.viewPager.setCurrentItem(position));
            customView = view;
            this.textView = textView;
            // Shows the current selection at once, since select may already have passed this
            // position.
            textView.setTabSelect(parent.selected == position);
        }
    }

    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
    }

    public Tab getTabAt(int index) {
        // An index out of range, including -1, gives null, which select reads as no old tab.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** One tab per page of the pager's adapter, titled with the page titles. */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the strip stays empty and every select is ignored.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            int position = i;
            title.setOnClickListener(v -> pager.setCurrentItem(position));
            strip.addView(title);
            tabs.add(new Tab(this, i, title));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Selects the current page now, because onPageSelected reports only later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        Tab old = getTabAt(selected);
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        selected = position;
        // Iterates a copy, so a listener may add or remove listeners meanwhile.
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            // For example, with tab 0 selected and page 2 shown, each listener gets
            // onTabUnselected(tab 0) and then onTabSelected(tab 2). Selecting 2 again gives
            // onTabReselected(tab 2).
            if (old == tab) {
                l.onTabReselected(tab);
            } else {
                if (old != null) {
                    l.onTabUnselected(old);
                }
                l.onTabSelected(tab);
            }
        }
        // The looks change after the listeners have run; tabs without a TabTextView keep theirs.
        if (old != null && old.textView != null) {
            old.textView.setTabSelect(false);
        }
        if (tab.textView != null) {
            tab.textView.setTabSelect(true);
        }
    }
}
