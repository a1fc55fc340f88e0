/*
 * Drives MainActivity under Robolectric against preferences seeded by the statically imported
 * StoredCalls helpers. The assertions show that the seeded data holds three recordings: two
 * incoming and one outgoing whose row shows the number 222, one favorite, and Carol as the newest.
 * The tests cover the newest-first order and recreation, the empty view, the drawer's filters and
 * titles, the header tab flags with back navigation, the bottom panel's delete and favorite
 * actions on whichever list is showing, and the day on which the weekly clear happens.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import static com.sydaro.callid.autocallrecording.phonecallrecording.activity.StoredCalls.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Constant;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.PrefUtils;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startListsStoredRecordingsNewestFirstAndAgainWhenTheScreenIsRecreated() throws Exception {
        storeThree();
        ActivityController<MainActivity> started = started();
        MainActivity activity = started.get();

        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("Carol", rowName(activity, 0));
        // The outgoing record's row shows "222" in its name text.
        assertEquals("222", rowName(activity, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.lout_no_recording).getVisibility());
        assertEquals("Auto Call Recorder", activity.titletext.getText().toString());

        // recreate rebuilds the activity as a configuration change would, and idle lets the
        // rebuilt screen's queued work finish before the list is checked.
        activity = started.recreate().get();
        idle();
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("Carol", rowName(activity, 0));
    }

    @Test
    public void startWithNothingStoredShowsTheEmptyView() {
        MainActivity activity = launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lout_no_recording).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void drawerShowsEachListAndSetsTheTitle() throws Exception {
        storeThree();
        MainActivity activity = launch();

        drawer(activity, R.id.incomingCallsLinear);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // The title text is spelled "Incomming" as the app shows it, so the assertion must match
        // that spelling.
        assertEquals("Incomming Calls", activity.titletext.getText().toString());
        drawer(activity, R.id.outgoingCallsLinear);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("222", rowName(activity, 0));
        drawer(activity, R.id.favoriteLinear);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Favorites", activity.titletext.getText().toString());
        drawer(activity, R.id.allCallsLinear);
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("All Calls", activity.titletext.getText().toString());
    }

    @Test
    public void headerTabShowsWhileItsFlagIsYesAndBackReturnsToAllThenCloses() throws Exception {
        storeThree();
        // Setting the flag to "yes" before launch makes the incoming tab show. The outgoing flag
        // is never set, so that tab stays gone.
        PrefUtils.saveIncommingCallStatus(context(), Utils.SHOWOINCOMMINGCALLLAYOUT, "yes");
        MainActivity activity = launch();
        View tab = activity.findViewById(R.id.incomminglayout);
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.outgoinglayout).getVisibility());

        tab.performClick();
        idle();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Incomming Calls", activity.titletext.getText().toString());
        // Tapping the tab writes "no" back and hides it, so the tab shows once per "yes".
        assertEquals("no", PrefUtils.getIncommingCallsStatus(context(), Utils.SHOWOINCOMMINGCALLLAYOUT));
        assertEquals(View.GONE, tab.getVisibility());

        // The first back press returns to All Calls without finishing, and only the second one
        // closes the screen.
        activity.onBackPressed();
        idle();
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("All Calls", activity.titletext.getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void panelActsOnTheListTheDrawerShows() throws Exception {
        storeThree();
        MainActivity activity = launch();
        drawer(activity, R.id.incomingCallsLinear);
        // Row positions index into the filtered incoming list, where row 1 is Alice.
        tapRow(activity, 1);
        assertEquals("Alice", activity.tvName.getText().toString());

        activity.findViewById(R.id.lout_delete).performClick();
        confirm();
        // After Alice's recording is deleted, the stored list keeps 222 first and the incoming
        // view has one row left.
        assertEquals(2, stored().size());
        assertEquals("222", stored().get(0).getNumber());
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // Going through More and back to All Calls reloads the full list, which is now Carol and
        // 222, so row 1 is 222.
        drawer(activity, R.id.moreLinear);
        drawer(activity, R.id.allCallsLinear);
        tapRow(activity, 1);
        assertEquals("222", activity.tvName.getText().toString());
        activity.findViewById(R.id.lout_favorite).performClick();
        assertFalse(stored().get(0).isFavorite());
    }

    @Test
    public void weeklyClearEmptiesTheStoredListOnTheSeventhDayOnly() throws Exception {
        storeThree();
        // With 7 days starting 6 days ago, the launch keeps all three recordings.
        Utils.saveDaysDefaults(context(), Constant.PARAM_VALID_NUMBER_OF_DAYS, 7);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -6);
        Utils.saveToUserDefaults(context(), Constant.PARAM_VALID_DATE, format.format(start.getTime()));
        launch();
        assertEquals(3, stored().size());

        // Moving the start back one more day, to 7 days ago, makes the next launch empty the
        // stored list and show the empty view.
        start.add(Calendar.DAY_OF_YEAR, -1);
        Utils.saveToUserDefaults(context(), Constant.PARAM_VALID_DATE, format.format(start.getTime()));
        MainActivity activity = launch();
        assertEquals(0, stored().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lout_no_recording).getVisibility());
    }
}
