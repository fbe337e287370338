/*
 * Checks three widgets and two exposure trackers hosted on a plain Robolectric activity. The
 * trackers are given a stub ITrackerExposure that adds every view passed to trackerExposure to the
 * exposed list. Each test then counts how often a tracker fired and for which root. Layout and
 * scroll events are raised by hand on the root's ViewTreeObserver rather than by real drawing.
 * Attaching the same root twice checks that a tracker does not register its listeners twice.
 */
package com.obdatix.common;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.component.QtsItemButton;
import com.obdatix.common.dataengine.viewtracker.exposure.ITrackerExposure;
import com.obdatix.common.dataengine.viewtracker.layout.ViewLayoutTracker;
import com.obdatix.common.dataengine.viewtracker.scroll.ViewScrollTracker;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.wheel.adapter.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonWidgetsTest {
    /**
     * New per test instance, so exposed starts empty in every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<View> exposed = new ArrayList<>();
    /**
     * Only trackerExposure has a body; the other callbacks are no-ops, so the tests see only which
     * views were checked.
     */
    private final ITrackerExposure exposure = new ITrackerExposure() {
        public void prepareData() {}
        public void resetExposure() {}
        public void resetItemExposure(String id, String index) {}
        public void trackerExposure(View view, boolean immediately) { exposed.add(view); }
    };

    @Test
    public void itemButtonTakesItsAttributesAndSetters() {
        // Attribute values are given as strings, as they would be written in XML; "false" for the
        // arrow comes out as GONE, and the left icon is a single glyph.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.qtsTitle, "消息通知").addAttribute(R.attr.qtsContent, "已开启")
                .addAttribute(R.attr.qtsArrowVisible, "false").addAttribute(R.attr.qtsLeftIcon, "\ue601").build();
        QtsItemButton item = new QtsItemButton(activity, attrs);
        assertEquals("消息通知", item.getTitleView().getText().toString());
        assertEquals(View.GONE, item.getArrowVisibility());
        IconFontTextView icon = item.findViewById(R.id.ift_left);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals("\ue601", icon.getText().toString());
        // A non-null typeface shows the icon view was given a typeface for its glyph.
        assertNotNull(icon.getTypeface());

        item.setDotVisibility(View.VISIBLE);
        item.setDotNum("3");
        // Showing the dot hides the content text view, even though the content attribute was set.
        assertEquals(View.GONE, item.getContentView().getVisibility());
        assertEquals("3", ((TextView) item.findViewById(R.id.dotView)).getText().toString());
        item.setArrowVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, item.findViewById(R.id.arrowRightView).getVisibility());
    }

    @Test
    public void numericWheelFormatsItsRangeAndNotifiesChanges() {
        // Range 1 to 12 with format %02d gives 12 items; index 0 is "01", and index 12 is past the
        // end, so it returns null.
        NumericWheelAdapter adapter = new NumericWheelAdapter(activity, 1, 12, "%02d");
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() { changes[0]++; }
        });
        assertEquals(12, adapter.getItemsCount());
        assertEquals("01", adapter.getItemText(0));
        assertNull(adapter.getItemText(12));
        // Raising the maximum to 31 makes index 30 read "31" and notifies the registered observer
        // exactly once.
        adapter.setMaxValue(31);
        assertEquals("31", adapter.getItemText(30));
        assertEquals(1, changes[0]);
    }

    @Test
    public void layoutTrackerChecksOnEachLayoutOfItsCurrentRootOnly() {
        View first = new View(activity);
        View second = new View(activity);
        // Setting first as the content view puts it in a window, so its ViewTreeObserver is live.
        activity.setContentView(first);
        ViewLayoutTracker tracker = new ViewLayoutTracker(exposure);
        tracker.attachRootView(first);
        // The same root is attached twice, yet one layout gives exactly one entry, so no second
        // listener was added.
        tracker.attachRootView(first);
        first.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(List.of(first), exposed);
        // After detaching, a further layout of the same view adds nothing.
        tracker.detachRootView();
        first.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, exposed.size());
    }

    /**
     * Measures and lays out the root at exactly 400 by 800, so its children, such as the
     * AppBarLayout, get a real size.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 800);
    }

    @Test
    public void scrollTrackerChecksOnScrollAndAppBarOffsetWithoutStackingListeners() throws Exception {
        CoordinatorLayout root = new CoordinatorLayout(activity);
        // An AppBarLayout 200 high inside a CoordinatorLayout lets the tracker follow app bar
        // offset changes as well as scrolling.
        root.addView(new AppBarLayout(activity), new CoordinatorLayout.LayoutParams(-1, 200));
        ViewScrollTracker tracker = new ViewScrollTracker(exposure);
        tracker.attachRootView(root);
        tracker.attachRootView(root);
        // Laid out after the double attach, so any listeners registered twice would fire twice.
        layout(root);
        // What the window does when a view under it scrolled.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        // dispatchOnScrollChanged is not public, so it is reached by reflection.
        scrolled.setAccessible(true);
        scrolled.invoke(root.getViewTreeObserver());
        // The list holds root exactly twice after a single scroll dispatch; stacked listeners from
        // the second attach would add more.
        assertEquals(List.of(root, root), exposed);

        // Attaching another root moves the tracker off root, so laying out and scrolling the old
        // root must leave the count at 2.
        tracker.attachRootView(new View(activity));
        root.requestLayout();
        layout(root);
        scrolled.invoke(root.getViewTreeObserver());
        assertEquals(2, exposed.size());
    }
}
