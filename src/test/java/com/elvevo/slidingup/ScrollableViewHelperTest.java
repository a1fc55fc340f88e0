/*
 * Checks ScrollableViewHelper.getScrollableViewScrollPosition on a ScrollView, a ListView, a
 * RecyclerView and null, under Robolectric. Each view is laid out at 100 by 500 and given content
 * of known height, so every expected number can be worked out by hand. Passing true asks for the
 * distance already scrolled from the top, and false asks for the distance still left to the
 * bottom. The tests rely on Robolectric running real measure and layout passes.
 */
package com.elvevo.slidingup;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollableViewHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ScrollableViewHelper helper = new ScrollableViewHelper();

    /** Lays a view out 500 high, as its window would. */
    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 500);
        return view;
    }

    private View row() {
        View row = new View(context);
        // Each row is a fixed 100 px, so ten rows are 1000 px tall.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return row;
    }

    @Test
    public void scrollViewOffsetsFromTheTopAndToTheBottom() {
        ScrollView scrollView = new ScrollView(context);
        View content = new View(context);
        // Content 1500 tall in a 500 viewport gives 1000 of scroll range. At 400, 400 lies above
        // the viewport and 1500 - 500 - 400 = 600 lies below it.
        content.setMinimumHeight(1500);
        scrollView.addView(content);
        laidOut(scrollView).scrollTo(0, 400);

        assertEquals(400, helper.getScrollableViewScrollPosition(scrollView, true));
        assertEquals(600, helper.getScrollableViewScrollPosition(scrollView, false));
    }

    @Test
    public void listViewOffsetsFromTheTopAndToTheBottom() {
        ListView listView = new ListView(context);
        // With no divider each row is exactly 100 high, which keeps every row top a multiple of
        // 100.
        listView.setDividerHeight(0);
        listView.setAdapter(new ArrayAdapter<String>(context, 0, Collections.nCopies(10, "")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(context);
                row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        laidOut(listView);
        assertEquals(0, helper.getScrollableViewScrollPosition(listView, true));
        // Ten rows of 100 make 1000, so with a 500 viewport and no scrolling, 500 remains below.
        assertEquals(500, helper.getScrollableViewScrollPosition(listView, false));

        // Row 3 with its top at -20 means 3 × 100 + 20 = 320 scrolled, and 1000 - 500 - 320 = 180
        // left.
        listView.setSelectionFromTop(3, -20);
        // setSelectionFromTop takes effect only on the next layout, so the list is laid out again
        // here.
        laidOut(listView);
        assertEquals(320, helper.getScrollableViewScrollPosition(listView, true));
        assertEquals(180, helper.getScrollableViewScrollPosition(listView, false));
    }

    @Test
    public void recyclerViewOffsetsFromTheTopAndToTheBottom() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(row()) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        laidOut(recyclerView);
        assertEquals(0, helper.getScrollableViewScrollPosition(recyclerView, true));
        assertEquals(500, helper.getScrollableViewScrollPosition(recyclerView, false));

        recyclerView.scrollBy(0, 250);
        // After scrolling 250, there is 250 above and 1000 - 500 - 250 = 250 below.
        assertEquals(250, helper.getScrollableViewScrollPosition(recyclerView, true));
        assertEquals(250, helper.getScrollableViewScrollPosition(recyclerView, false));

        // The scroll stops at the 500 px end of the range, so nothing remains below.
        recyclerView.scrollBy(0, 1000);
        assertEquals(0, helper.getScrollableViewScrollPosition(recyclerView, false));
    }

    @Test
    public void noViewOrAnEmptyListIsAtZero() {
        assertEquals(0, helper.getScrollableViewScrollPosition(null, false));
        // A ListView with no adapter has no children.
        assertEquals(0, helper.getScrollableViewScrollPosition(laidOut(new ListView(context)), false));
        RecyclerView empty = new RecyclerView(context);
        empty.setLayoutManager(new LinearLayoutManager(context));
        assertEquals(0, helper.getScrollableViewScrollPosition(laidOut(empty), true));
    }
}
