/*
 * Checks the panel that opens when a call row is tapped: its labels and icons, and play, pause,
 * seeking and completion on the shadow media player and looper clock. It also covers the rating
 * dialog on completion and the note, favourite, delete, exclude and share actions. Each test
 * stores three calls through StoredCalls, where every recording lasts 8 seconds and rows list
 * newest first. So row 0 is stored index 2 and row 1 is stored index 1, and stored() reads back
 * what the actions wrote.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import static com.sydaro.callid.autocallrecording.phonecallrecording.activity.StoredCalls.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.PrefUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayPanelTest {

    /**
     * Gives the resource id Robolectric recorded when the view's drawable was created, so icons
     * compare as R.drawable values.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Does the same for the background, which holds the call type and favourite icons.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowOpensThePanelWhichPlaysPausesSeeksCompletesAndCloses() throws Exception {
        storeThree();
        MainActivity activity = launch();
        // Row 1 is the nameless, outgoing, favourite call. Its number fills the name, its start
        // time fills the time, and the grey heart marks it as a favourite.
        tapRow(activity, 1);
        assertEquals(View.VISIBLE, activity.lout_play.getVisibility());
        assertEquals("222", activity.tvName.getText().toString());
        assertEquals("0:08", activity.tvDuration.getText().toString());
        assertEquals("10:00", activity.tvTime.getText().toString());
        assertEquals(R.drawable.iv_call_out, background(activity.ivCallType));
        assertEquals(R.drawable.iv_favorite_grey, background(activity.ivFavorite));

        activity.fbPlay.performClick();
        // 2100 ms of the 8000 ms file is 26.25 percent, so a seek bar in percent reads 26. The
        // range allows one point either side.
        idleFor(2100);
        assertEquals(View.VISIBLE, activity.lout_play_seek.getVisibility());
        assertEquals("0:02", activity.tvSeekTime.getText().toString());
        assertEquals("/0:08", activity.tvSeekTimeTotal.getText().toString());
        assertTrue(activity.seekBar.getProgress() >= 25 && activity.seekBar.getProgress() <= 27);

        activity.ivPlayPause.performClick();
        assertEquals(R.drawable.iv_blue_play, image(activity.ivPlayPause));
        idleFor(1000);
        // While paused the position stays near where it stopped, well short of the 3100 ms it
        // would reach if still playing.
        assertTrue(activity.mp.getCurrentPosition() < 2200);
        activity.ivPlayPause.performClick();
        assertEquals(R.drawable.iv_pause_blue, image(activity.ivPlayPause));
        idleFor(1000);
        // Resumed for another second, about 3.1 s shows as 0:03.
        assertEquals("0:03", activity.tvSeekTime.getText().toString());

        SeekBar.OnSeekBarChangeListener drag = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(activity.seekBar);
        // 75 percent of 8000 ms is 6000 ms, so after the drop the label reads 0:06.
        activity.seekBar.setProgress(75);
        drag.onStopTrackingTouch(activity.seekBar);
        idleFor(100);
        assertEquals("0:06", activity.tvSeekTime.getText().toString());

        // From 6 s, 3 more seconds passes the 8 s end, so playback completes and the play icon
        // returns.
        idleFor(3000);
        assertFalse(activity.mp.isPlaying());
        assertEquals(R.drawable.iv_blue_play, image(activity.ivPlayPause));

        // Tapping above the panel closes it. With the panel open, back closes the panel rather
        // than leaving the screen.
        activity.layout_upper.performClick();
        assertEquals(View.GONE, activity.lout_play.getVisibility());
        tapRow(activity, 0);
        assertEquals("Carol", activity.tvName.getText().toString());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.lout_play.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void completionShowsTheRatingDialogOrAsksForAnAd() throws Exception {
        MainActivity activity = launch();
        // onCompletion is called directly, with no player.
        for (int i = 0; i < 40; i++) {
            activity.onCompletion(null);
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Some but not all of the 40 completions show the rating dialog, so the count lies
        // strictly between 0 and 40.
        assertTrue("rating dialogs: " + dialogs, dialogs > 0 && dialogs < 40);

        // The dialog's positive button opens the store page for this package.
        confirm();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void noteIsStoredOnTheRecordingAndAnEmptyOneIsRefused() throws Exception {
        storeThree();
        MainActivity activity = launch();
        // Row 0 is stored index 2, so its note and flags are read back from there.
        tapRow(activity, 0);
        activity.lout_notes.performClick();
        assertEquals(View.VISIBLE, activity.lout_add_note.getVisibility());

        activity.tvSubmit.performClick();
        assertEquals("please enter note", ShadowToast.getTextOfLatestToast());
        activity.etNotes.setText("Call back");
        // The counter shows typed length over the 50 character cap; "Call back" is 9 characters.
        assertEquals("9/50", activity.tvEditCount.getText().toString());
        activity.tvSubmit.performClick();
        assertEquals("Call back", stored().get(2).getNote());
        assertEquals("Call back", activity.tvNote.getText().toString());
        assertEquals(View.GONE, activity.lout_add_note.getVisibility());

        activity.lout_notes.performClick();
        activity.tvCancel.performClick();
        assertEquals(View.GONE, activity.lout_add_note.getVisibility());
    }

    @Test
    public void favouriteTogglesTheStoredFlagAndInFavouritesRemovesTheRow() throws Exception {
        storeThree();
        MainActivity activity = launch();
        tapRow(activity, 0);
        activity.lout_favorite.performClick();
        assertTrue(stored().get(2).isFavorite());
        assertEquals(R.drawable.iv_favorite_grey, background(activity.ivFavorite));
        activity.lout_favorite.performClick();
        assertFalse(stored().get(2).isFavorite());
        assertEquals(R.drawable.iv_favorite_outline_grey, background(activity.ivFavorite));

        // Only stored index 1 is a favourite, so it is the single row here. Clearing its flag
        // drops it from this list and closes the panel.
        drawer(activity, R.id.favoriteLinear);
        tapRow(activity, 0);
        activity.lout_favorite.performClick();
        idle();
        assertFalse(stored().get(1).isFavorite());
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.lout_play.getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesTheFileTheEntryAndTheRow() throws Exception {
        storeThree();
        MainActivity activity = launch();
        tapRow(activity, 0);
        File file = new File(stored().get(2).getFilepath());

        // Delete first asks; the file stays until the dialog's positive button is pressed.
        activity.lout_delete.performClick();
        assertTrue(file.exists());
        confirm();
        assertFalse(file.exists());
        assertEquals(2, stored().size());
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // The next newest call, the nameless 222, moves up to row 0.
        assertEquals("222", rowName(activity, 0));
        assertEquals(View.GONE, activity.lout_play.getVisibility());
    }

    @Test
    public void excludeStoresTheNumberOnceAndAutoRecordRemovesIt() throws Exception {
        storeThree();
        MainActivity activity = launch();
        tapRow(activity, 0);

        activity.lout_exclude_list.performClick();
        // A second exclude of the same number adds no duplicate.
        activity.lout_exclude_list.performClick();
        assertEquals("[{\"mobileno\":\"333\",\"name\":\"Carol\"}]", PrefUtils.getDefaultExcludedListInfo(context()));
        // Auto record takes the number back off the list, leaving an empty JSON array.
        activity.lout_auto_record_list.performClick();
        assertEquals("[]", PrefUtils.getDefaultExcludedListInfo(context()));
    }

    @Test
    public void shareSendsTheAudioFileThroughAChooser() throws Exception {
        storeThree();
        MainActivity activity = launch();
        tapRow(activity, 0);
        activity.lout_share.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The stream is a file URI on the recording's absolute path.
        assertEquals(Uri.parse("file://" + stored().get(2).getFilepath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
