package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.adapter.CallListAdapter;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.CallRecordData;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.PrefUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Writes the stored call list and its audio files, as the recorder does, and starts the app from
 * its launcher intent.
 */
final class StoredCalls {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An 8 second recording: its audio file, known to the player, and its stored entry. */
    static Map<String, Object> record(String name, String number, String callType, boolean favorite) throws IOException {
        File file = new File(context().getFilesDir(), number + ".3gp");
        Files.write(file.toPath(), new byte[] {1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("name", name);
        record.put("number", number);
        record.put("date", "17/12/2026");
        record.put("time", "0:08");
        record.put("startTime", "10:00");
        record.put("endTime", "10:01");
        record.put("callType", callType);
        record.put("filepath", file.getAbsolutePath());
        record.put("note", "");
        record.put("favorite", favorite);
        return record;
    }

    /** Alice (incoming), 222 with no name (outgoing, favourite), Carol (incoming): shown newest first. */
    static void storeThree() throws IOException {
        PrefUtils.setDefaultCallInfo(context(), new Gson().toJson(Arrays.asList(
                record("Alice", "111", "incoming", false),
                record("", "222", "outgoing", true),
                record("Carol", "333", "incoming", false))));
    }

    static List<CallRecordData> stored() {
        return new Gson().fromJson(PrefUtils.getDefaultCallListInfo(context()), new TypeToken<ArrayList<CallRecordData>>() {
        }.getType());
    }

    static ActivityController<MainActivity> controller() {
        CallListAdapter.enableSelectionMode = false;
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher);
    }

    /** Starts the app offline, so the promoted app block asks no server. */
    static ActivityController<MainActivity> started() {
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> started = controller().setup();
        idle();
        return started;
    }

    static MainActivity launch() {
        return started().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.listCall);
    }

    /** A row as shown once the list has laid out its latest change. */
    static View row(MainActivity activity, int position) {
        idleFor(20);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowName(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tvName)).getText().toString();
    }

    static void tapRow(MainActivity activity, int position) {
        row(activity, position).performClick();
        idle();
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a drawer item and waits out the drawer's close before the list swap. */
    static void drawer(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(1000);
    }
}
