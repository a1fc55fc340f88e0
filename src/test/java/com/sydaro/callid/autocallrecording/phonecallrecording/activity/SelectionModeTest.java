/*
 * Checks selection mode on the main call list. A long press starts it, and the bar title counts
 * checked rows over all rows. The menu favourites, selects all or deletes the checked recordings,
 * and then the list returns to its plain title. CallListAdapter.enableSelectionMode is static, so
 * controller() clears it before each launch, and the tests read it to see the mode end.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import static com.sydaro.callid.autocallrecording.phonecallrecording.activity.StoredCalls.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.adapter.CallListAdapter;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.CallRecordData;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionModeTest {

    /**
     * idle lets the long press's posted work update the title and menu.
     */
    private static void longPress(MainActivity activity, int position) {
        row(activity, position).performLongClick();
        idle();
    }

    private static String title(MainActivity activity) {
        return activity.titletext.getText().toString();
    }

    @Test
    public void longPressSelectsAndTheMenuFavouritesSelectsAllAndDeletes() throws Exception {
        storeThree();
        MainActivity activity = launch();
        // Rows list newest first: row 0 is stored index 2 and row 2 is stored index 0.
        longPress(activity, 0);
        assertEquals("1/3", title(activity));
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        tapRow(activity, 2);
        assertEquals("2/3", title(activity));
        // Favouriting ends the mode and leaves the row order unchanged.
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        idle();
        assertTrue(stored().get(0).isFavorite());
        assertTrue(stored().get(2).isFavorite());
        assertFalse(CallListAdapter.enableSelectionMode);
        assertEquals("Auto Call Recorder", title(activity));
        assertEquals("Carol", rowName(activity, 0));

        longPress(activity, 1);
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertEquals("3/3", title(activity));
        // The second select-all clears every check and brings back the plain title; a tap then
        // checks just row 0.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertEquals("Auto Call Recorder", title(activity));
        tapRow(activity, 0);
        assertEquals("1/3", title(activity));
        File checked = null;
        // The checked file is found by matching the row's name. storeThree gives the nameless
        // entry an empty string, so getName is not null here.
        for (CallRecordData record : stored()) {
            if (record.getName().equals(rowName(activity, 0))) {
                checked = new File(record.getFilepath());
            }
        }
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        confirm();
        assertFalse(checked.exists());
        assertEquals(2, stored().size());
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void favouriteInFavouritesClearsTheFlag() throws Exception {
        storeThree();
        MainActivity activity = launch();
        drawer(activity, R.id.favoriteLinear);
        longPress(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        idle();
        // The only favourite, stored index 1, loses its flag, which leaves the favourites list
        // empty.
        assertFalse(stored().get(1).isFavorite());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lout_no_recording).getVisibility());
    }


    @Test
    public void backLeavesSelectionMode() throws Exception {
        storeThree();
        MainActivity activity = launch();
        longPress(activity, 0);
        // Back ends selection without finishing the screen.
        activity.onBackPressed();
        idle();
        assertFalse(CallListAdapter.enableSelectionMode);
        assertEquals("Auto Call Recorder", title(activity));
        assertFalse(activity.isFinishing());
        assertEquals("Carol", rowName(activity, 0));
    }
}
