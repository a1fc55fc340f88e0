/*
 * Runs the main call-recording screen. It combines a navigation drawer with tab entries, a content
 * frame holding an AllFragment (indexes 0 to 3) or a MoreFragment, and a player panel for one
 * recording. showPlayLayout fills that panel and binds its buttons, which play the file through
 * the shared MediaPlayer mp, edit notes, favorite, delete, share, or change the excluded-number
 * list stored as JSON through PrefUtils. While mp plays, mUpdateTimeTask on seekHandler refreshes
 * the seek bar and times every 100 ms. currentposition records the shown tab; together with stored
 * flags and adloaded, setvisiblity uses it to decide which shortcut rows and which promoted-app
 * card are visible.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.adapter.CallListAdapter;
import com.sydaro.callid.autocallrecording.phonecallrecording.fragment.AllFragment;
import com.sydaro.callid.autocallrecording.phonecallrecording.fragment.MoreFragment;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.CallRecordData;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.DataProvider;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.ExcludedData;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.CheckingInternetConnection;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Constant;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.LoadAds;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.PrefUtils;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Utilities;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for drawer entries and the settings icon (onClick), for player
 * completion (onCompletion) and for seek bar drags (the SeekBar callbacks).
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    ActionBarDrawerToggle toggle;
    ImageView ivPlayPause, setting;
    LinearLayout lout_play, layout_upper, layout_lower, lout_delete, lout_auto_record_list, lout_exclude_list, lout_notes, lout_favorite, lout_share, lout_add_note;
    RelativeLayout lout_play_seek;
    FloatingActionButton fbPlay;
    SeekBar seekBar;
    DrawerLayout drawer;
    Toolbar toolbar;
    Fragment fragment;
    ImageView ivProfile, ivCallType, ivFavorite;
    FrameLayout content_frame;
    /**
     * The player shared by every playback handler. It stays null until the first play press, is
     * replaced on each later press, and is released in onDestroy.
     */
    MediaPlayer mp;
    /**
     * Index of the shown tab: 0 all calls, 1 incoming, 2 outgoing, 3 favourites, 4 more. The same
     * number is passed to AllFragment for tabs 0 to 3, and setvisiblity reads it to hide the
     * shortcut rows away from tab 0.
     */
    int currentposition = 0;
    /**
     * Gson needs a captured generic Type to rebuild a typed List from the stored JSON; a plain
     * List.class would lose the element type.
     */
    Type callListType = new TypeToken<List<CallRecordData>>() {
    }.getType();
    Type excludedListType = new TypeToken<List<ExcludedData>>() {
    }.getType();
    TextView tvName, tvDuration, tvSeekTimeTotal, tvSeekTime, tvTime, tvEditCount, tvNote, tvCancel, tvSubmit,titletext;
    EditText etNotes;
    Utilities utilSong;
    int mediaMax;
    /**
     * Endpoint read by getcustomad. The response must be a JSON object holding a photoset object
     * with a photo array, or parsing throws and is only logged.
     */
    String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_API_KEY&user_id=YOUR_USER_ID&format=json&photoset_id=YOUR_PHOTOSET_ID&nojsoncallback=1";
    /**
     * Hidden folder for promoted-app icons. downloadImage writes name.jpg files into it, and
     * getcustomad loads the same names from it with Glide.
     */
    public static String APP_PURCHASEICON_PATH = Environment.getExternalStorageDirectory() + "/.img_purchase";
    /**
     * Promoted apps gathered by getcustomad. It is a field, so entries from one response stay
     * available to the card's click handler.
     */
    ArrayList<DataProvider> jksolapp_array = new ArrayList<>();
    ImageView appicon;
    TextView appname,textreview;
    /**
     * Set once at least one promoted app is found. setvisiblity then shows the ad card whenever
     * tab 0 is shown.
     */
    boolean adloaded = false;


    LinearLayout outgoingCallsLinear, incomingCallsLinear, allCallsLinear, moreLinear, favoritesLinear, customad_layout, viewad;
    private RelativeLayout navigationView,incominglayout,outgoinglayout,favouritelayout;
    Fragment newContent;
    LinearLayout viewlineincomming,viewlineoutgoing,viewlinefavourite;
    ScrollView scrollView;
    private DrawerItemSelectedListener drawerItemSelectedListener;
    private LoadAds loadAds;
    int mediaPos=0;
    /**
     * Created while the activity is built on the main thread, so mUpdateTimeTask posted here runs
     * on the UI thread and may touch views.
     */
    Handler seekHandler = new Handler();
    public boolean isSelectedAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    /**
     * Binds the toolbar, drawer and views, clears stored calls on one date rule, starts the ad
     * fetch when online, wires the shortcut rows and drawer entries, sizes the drawer and shows
     * tab 0. setSupportActionBar must run before getSupportActionBar, which is null until then.
     */
    public void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadAds = LoadAds.getInstance(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        utilSong = new Utilities();

        // Runs only when a positive day count and a non-empty date string are stored. The stored
        // date is parsed as dd/MM/yyyy, moved forward seven days and compared as text with today's
        // date.
        if (Utils.getDaysDefaults(getApplicationContext(), Constant.PARAM_VALID_NUMBER_OF_DAYS) > 0 && !Utils.getFromUserDefaults(getApplicationContext(), Constant.PARAM_VALID_DATE).equals("")) {
            Calendar c1 = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            Date d1 = null;
            try {
                d1 = dateFormat.parse(Utils.getFromUserDefaults(getApplicationContext(), Constant.PARAM_VALID_DATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c1.setTime(d1);
            // The offset is seven days whatever the stored day count is. A date stored seven days
            // before today matches; any other gap leaves the list untouched.
            c1.add(Calendar.DAY_OF_YEAR, 7);

            String newDate = dateFormat.format(c1.getTime());
            if (newDate.equals(dateFormat.format(Calendar.getInstance().getTime()))) {
                ArrayList<CallRecordData> callRecordData = new ArrayList<>();
                // The stored call list is replaced by the JSON of an empty list, not removed, so
                // later readers still see valid JSON.
                PrefUtils.setDefaultCallInfo(getApplicationContext(), new Gson().toJson(callRecordData));
            }
        }

        lout_play = (LinearLayout) findViewById(R.id.lout_play);
        layout_upper = (LinearLayout) findViewById(R.id.layout_upper);
        layout_lower = (LinearLayout) findViewById(R.id.layout_lower);

        content_frame = (FrameLayout) findViewById(R.id.content_frame);
        fbPlay = (FloatingActionButton) findViewById(R.id.fbPlay);
        lout_play_seek = (RelativeLayout) findViewById(R.id.lout_play_seek);
        ivPlayPause = (ImageView) findViewById(R.id.ivPlayPause);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        setting = (ImageView) findViewById(R.id.setting);
        ivCallType = (ImageView) findViewById(R.id.ivCallType);
        ivFavorite = (ImageView) findViewById(R.id.ivFavorite);
        tvSeekTime = (TextView) findViewById(R.id.tvSeekTime);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvSeekTimeTotal = (TextView) findViewById(R.id.tvSeekTimeTotal);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvEditCount = (TextView) findViewById(R.id.tvEditCount);
        tvNote = (TextView) findViewById(R.id.tvNote);
        titletext = (TextView) findViewById(R.id.titletext);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etNotes = (EditText) findViewById(R.id.etNotes);
        lout_delete = (LinearLayout) findViewById(R.id.lout_delete);
        lout_auto_record_list = (LinearLayout) findViewById(R.id.lout_auto_record_list);
        lout_exclude_list = (LinearLayout) findViewById(R.id.lout_exclude_list);
        lout_notes = (LinearLayout) findViewById(R.id.lout_notes);
        lout_favorite = (LinearLayout) findViewById(R.id.lout_favorite);
        lout_share = (LinearLayout) findViewById(R.id.lout_share);
        lout_add_note = (LinearLayout) findViewById(R.id.lout_add_note);
        navigationView = (RelativeLayout) findViewById(R.id.mainNavigationLayout);
        incominglayout = (RelativeLayout) findViewById(R.id.incomminglayout);
        outgoinglayout = (RelativeLayout) findViewById(R.id.outgoinglayout);
        favouritelayout = (RelativeLayout) findViewById(R.id.favouritelayout);
        viewlineincomming = (LinearLayout) findViewById(R.id.viewlineincomming);
        viewlineoutgoing = (LinearLayout) findViewById(R.id.viewlineoutgoing);
        viewad = (LinearLayout) findViewById(R.id.viewad);
        viewlinefavourite = (LinearLayout) findViewById(R.id.viewlinefavourite);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        scrollView.pageScroll(View.FOCUS_UP);
        // At this point currentposition is 0 and adloaded is false, so setvisiblity skips the
        // branches that use customad_layout. That is why it can run before customad_layout is
        // bound just below.
        setvisiblity();

        customad_layout = (LinearLayout) findViewById(R.id.customad_layout);
        appicon = (ImageView) findViewById(R.id.appicon);
        appname = (TextView) findViewById(R.id.appname);
        textreview = (TextView) findViewById(R.id.textreview);
        // The promoted-app card is requested only when a connection is present. Without one,
        // adloaded stays false and the card keeps its layout visibility.
        if(CheckingInternetConnection.isIntenetOn(this))
        {
            getcustomad();
        }



        // Shortcut row for incoming calls. setvisiblity hides every row, since the tab is no
        // longer 0, and then the flag is set to no. Because setvisiblity only ever shows rows
        // whose flag is yes, the row stays hidden when tab 0 returns.
        incominglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentposition = 1;
                setvisiblity();
                PrefUtils.saveIncommingCallStatus(MainActivity.this, "showincommingcalllayout", "no");
                newContent = new AllFragment(1,MainActivity.this);
                // Replaces the content at once, with no delay or animation, unlike the drawer
                // entries handled in onClick.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent,"main").commit();
                titletext.setText("Incomming Calls");

            }
        });

        // Same steps as the incoming row, using tab 2 and the outgoing flag.
        outgoinglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentposition = 2;
                setvisiblity();
                PrefUtils.saveOutgoignCallStatus(MainActivity.this, "showoutgoingcalllayout", "no");
                newContent = new AllFragment(2,MainActivity.this);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent,"main").commit();
                titletext.setText("Outgoing Calls");
            }
        });
        // Same steps as the incoming row, using tab 3 and the favourite flag.
        favouritelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentposition = 3;
                setvisiblity();
                PrefUtils.saveFavoriteAdd(MainActivity.this, "showfavouritelayout", "no");
                newContent = new AllFragment(3,MainActivity.this);
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent,"main").commit();
                titletext.setText("Favourite");

            }
        });

        allCallsLinear = (LinearLayout) findViewById(R.id.allCallsLinear);
        incomingCallsLinear = (LinearLayout) findViewById(R.id.incomingCallsLinear);
        moreLinear = (LinearLayout) findViewById(R.id.moreLinear);
        outgoingCallsLinear = (LinearLayout) findViewById(R.id.outgoingCallsLinear);
        favoritesLinear = (LinearLayout) findViewById(R.id.favoriteLinear);


        // The activity's onClick tells these views apart by reference, so each one must be bound
        // before the click can reach it.
        allCallsLinear.setOnClickListener(this);
        incomingCallsLinear.setOnClickListener(this);
        outgoingCallsLinear.setOnClickListener(this);
        favoritesLinear.setOnClickListener(this);
        setting.setOnClickListener(this);
        moreLinear.setOnClickListener(this);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;

        // For a screen 1080 pixels wide, the drawer width becomes 1080 * 580 / 720 = 870 pixels.
        // The multiplication comes first, so integer division loses at most one pixel.
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();

        // drawer takes 580/720 of the screen width
        layoutParams.width = width * 580 / 720;

        // Tab 0 is the first content and is tagged home. Later replacements use the tag main or no
        // tag at all.
        newContent = new AllFragment(0,this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent,"home").commit();
        loadAds.LoadFullScreenAdd(1);
    }


    /**
     * Lets a tap on the upper area close the player panel. The tap only acts while the panel is
     * visible: it clears pending progress updates, stops mp if one exists, hides the panel and
     * makes the content frame clickable again.
     */
    public void clickEvent() {
        layout_upper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lout_play.getVisibility() == View.VISIBLE) {
                    if(mp!=null) {
                        if (mp.isPlaying()) {
                            mp.pause();

                            seekHandler.removeCallbacksAndMessages(mUpdateTimeTask);
                            mp.stop();
                            seekHandler.removeMessages(0);
                        } else {

                            seekHandler.removeCallbacksAndMessages(mUpdateTimeTask);
                            mp.stop();
                            seekHandler.removeMessages(0);
                        }
                    }


                    lout_play.setVisibility(View.GONE);
                    content_frame.setClickable(true);
                }
            }
        });
    }

    /**
     * Schedules one run of mUpdateTimeTask after 100 ms. The task reposts itself only while mp is
     * playing.
     */
    public void updateProgressBar() {
        seekHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Progress loop. Each run reads the duration and position in milliseconds, writes both times
     * and the seek bar progress, and reposts itself 100 ms later. The loop ends on its own once mp
     * is null or paused, and any exception is logged and also ends the loop.
     */
    Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                if (mp != null) {
                    if (mp.isPlaying()) {
                        long totalDuration = mp.getDuration();
                        long currentDuration = mp.getCurrentPosition();
                        tvSeekTimeTotal.setText("/" + utilSong.milliSecondsToTimer(totalDuration));
                        tvSeekTime.setText("" + utilSong.milliSecondsToTimer(currentDuration));
                        // Progress comes from utilSong.getProgressPercentage and goes to the seek
                        // bar, whose maximum playSong sets to 100.
                        int progress = (int) (utilSong.getProgressPercentage(currentDuration, totalDuration));
                        seekBar.setProgress(progress);
                        seekHandler.postDelayed(this, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Plays the file at filePath on mp and starts the progress loop. mp must already exist; the
     * fbPlay handler creates it just before calling this method.
     */
    public void playSong(String filePath) {

        try {
            // reset() returns the player to its idle state, so setDataSource may be called on it
            // even if it has played before. prepare() is synchronous. If any step throws, the
            // error is logged and the progress loop is not started; a file that cannot be read
            // also brings back the play button in place of the seek panel.
            mp.reset();
            mp.setDataSource(filePath);
            mp.prepare();
            mp.start();
            ivPlayPause.setImageResource(0);
            ivPlayPause.setImageResource(R.drawable.iv_pause_blue);
            seekBar.setProgress(0);
            // The range is set to 100 to match the percentage values written by mUpdateTimeTask
            // and read back by onStopTrackingTouch.
            seekBar.setMax(100);
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            lout_play_seek.setVisibility(View.GONE);
            fbPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when mp reaches the end. The button returns to the play icon, and one of two prompts
     * follows.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        ivPlayPause.setImageResource(0);
        ivPlayPause.setImageResource(R.drawable.iv_blue_play);
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2. Only 1, about one end in three, shows the full-screen ad; 0
        // and 2 show the rating dialog.
        int randomval = random.nextInt(3);
        if(randomval == 1)
        {
            loadAds.LoadFullScreenAdd(1);
        }
        else
        loadAds.ratingDialog();
    }

    /**
     * Opens the player panel for one recording and rebinds every panel button, capturing this
     * call's position, name, filepath and mobileno. The panel starts with the play button shown
     * and the seek area hidden, and the content frame stops taking clicks while the panel is open.
     */
    public void showPlayLayout(final int position, final String name, String user_image, String duration,
                               String time, String filetitle, final String calltype, final String filepath, String note, final String mobileno) {
        lout_play.setVisibility(View.VISIBLE);
        lout_play_seek.setVisibility(View.GONE);
        fbPlay.setVisibility(View.VISIBLE);
        content_frame.setClickable(false);
        ArrayList<CallRecordData> callRecordList = new ArrayList<>();
        CallRecordData callRecordData = new CallRecordData();
        callRecordData.setFilepath(filepath);
        // The stored call list is searched for a record built with only this filepath, so the
        // match depends on CallRecordData's equals. When found, the saved note and favorite state
        // are loaded into the panel. With no stored list or no match, those views keep their
        // previous contents.
        if (!PrefUtils.getDefaultCallListInfo(getApplicationContext()).equals("")) {
            callRecordList = new Gson().fromJson(PrefUtils.getDefaultCallListInfo(getApplicationContext()), callListType);
            if (callRecordList.contains(callRecordData)) {
                if (callRecordList.indexOf(callRecordData) != -1) {

                    int index = callRecordList.indexOf(callRecordData);
                    etNotes.setText(callRecordList.get(index).getNote());

                    if (callRecordList.get(index).isFavorite()) {
                        ivFavorite.setBackgroundResource(R.drawable.iv_favorite_grey);
                    } else {
                        ivFavorite.setBackgroundResource(R.drawable.iv_favorite_outline_grey);
                    }
                }
            }
        }

        // An empty or missing contact name falls back to the mobile number.
        if (name == null || name.equals("")) {
            tvName.setText(mobileno);
        } else {
            tvName.setText(name);
        }
        tvDuration.setText(duration);
        tvTime.setText(time);
        tvNote.setText(note);

        // Any calltype other than incoming, including an unknown value, gets the outgoing icon.
        // calltype must not be null.
        if (calltype.equals("incoming")) {
            ivCallType.setBackgroundResource(R.drawable.iv_call_in);
        } else {
            ivCallType.setBackgroundResource(R.drawable.iv_call_out);
        }

        // Removes this number from the stored excluded list when it is present and saves the list
        // again. When the stored list is empty text, nothing is saved and no toast appears. When
        // the number is absent, the same toast shows but nothing changes.
        lout_auto_record_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<ExcludedData> excludedDataList = new ArrayList<>();


                    if (!PrefUtils.getDefaultExcludedListInfo(getApplicationContext()).equals("")) {
                        excludedDataList = new Gson().fromJson(PrefUtils.getDefaultExcludedListInfo(getApplicationContext()), excludedListType);

                        ExcludedData excludedData = new ExcludedData();
                        excludedData.setMobileno(mobileno);

                        if (excludedDataList.contains(excludedData)) {
                            if (excludedDataList.indexOf(excludedData) != -1) {
                                excludedDataList.remove(excludedDataList.indexOf(excludedData));
                                PrefUtils.setDefaultExcludedInfo(getApplicationContext(), new Gson().toJson(excludedDataList));
                                Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();
                        }
                    }



            }
        });
        // Adds this number and name to the excluded list, starting from an empty list when nothing
        // is stored. The entry is added only if the list does not already contain an equal entry,
        // so repeated presses do not duplicate it.
        lout_exclude_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<ExcludedData> excludedDataList = new ArrayList<>();
                if (!PrefUtils.getDefaultExcludedListInfo(getApplicationContext()).equals("")) {
                    excludedDataList = new Gson().fromJson(PrefUtils.getDefaultExcludedListInfo(getApplicationContext()), excludedListType);
                }
                ExcludedData excludedData = new ExcludedData();
                excludedData.setMobileno(mobileno);
                excludedData.setName(name);
                if (!excludedDataList.contains(excludedData)) {
                    excludedDataList.add(excludedData);
                    PrefUtils.setDefaultExcludedInfo(getApplicationContext(), new Gson().toJson(excludedDataList));
                    Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A new player is created for each press, and the one before it released. The seek and
        // completion listeners are attached here, so onStopTrackingTouch runs only once mp exists.
        fbPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lout_play_seek.setVisibility(View.VISIBLE);
                fbPlay.setVisibility(View.GONE);
                // The previous player is released before the new one is made, so only one
                // MediaPlayer holds the decoder at a time.
                if (mp != null) mp.release();
                mp = new MediaPlayer();
                playSong(filepath);

                seekBar.setOnSeekBarChangeListener(MainActivity.this);
                mp.setOnCompletionListener(MainActivity.this);
            }
        });

        // Toggles pause and resume. Resuming must call updateProgressBar again, because the loop
        // stopped itself when it saw mp paused.
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp.isPlaying()) {
                    if (mp != null) {
                        mp.pause();
                        ivPlayPause.setImageResource(0);
                        ivPlayPause.setImageResource(R.drawable.iv_blue_play);

                    }
                } else {
                    if (mp != null) {
                        mp.start();
                        ivPlayPause.setImageResource(0);
                        ivPlayPause.setImageResource(R.drawable.iv_pause_blue);
                        updateProgressBar();
                    }
                }

            }
        });
        // Toggles the note editor. Opening it attaches a watcher and binds submit and cancel;
        // closing it only hides the editor.
        lout_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lout_add_note.getVisibility() == View.GONE) {
                    lout_add_note.setVisibility(View.VISIBLE);

                    // A watcher is added each time the editor opens, and every attached watcher
                    // writes the same counter.
                    etNotes.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            tvEditCount.setText(i1 + "/50");
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Shows the current length against 50; typing hello gives 5/50.
                            tvEditCount.setText(charSequence.length() + "/50");
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // An empty note shows a prompt and saves nothing. A non-empty note
                            // goes to the fragment with this call's position and the editor view,
                            // and the panel's note line is updated.
                            if (etNotes.getText().length() == 0) {
                                Toast.makeText(getApplicationContext(), "please enter note", Toast.LENGTH_SHORT).show();
                            } else {

                                ((AllFragment) newContent).addnotes(position, lout_add_note, etNotes.getText().toString());
                                tvNote.setText(etNotes.getText().toString());
                            }
                        }
                    });

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lout_add_note.setVisibility(View.GONE);
                        }
                    });

                } else {
                    lout_add_note.setVisibility(View.GONE);
                }
            }
        });
        // Asks for confirmation first. Only Delete passes the position to the fragment and closes
        // the panel; Cancel and a tap outside only dismiss the dialog.
        lout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("Are you sure you want to delete?");
                builder.setCancelable(true);

                builder.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The incoming flag is set to no before deleting, so the incoming
                                // shortcut row is not shown by later setvisiblity calls.
                                PrefUtils.saveIncommingCallStatus(MainActivity.this, "showincommingcalllayout", "no");
                                ((AllFragment) newContent).delete(position);
                                dialog.cancel();
                                lout_play.setVisibility(View.GONE);
                            }
                        });

                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }
        });

        lout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "" + filepath, Toast.LENGTH_SHORT).show();
                // A file scheme Uri is built straight from the stored path and shared with any app
                // that accepts audio, through the system chooser.
                final Uri soundUri = Uri.parse("file://" + filepath);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("audio/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, soundUri);
                startActivity(Intent.createChooser(sharingIntent, "Share Sound File"));


            }
        });

        // The fragment receives the favorite icon and the panel, so it can update both after
        // changing the record at this position.
        lout_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AllFragment) newContent).favorite(position, ivFavorite, lout_play);
            }
        });

        clickEvent();
    }

    /**
     * Handles one layer per press, in this order: close the drawer, leave list selection mode,
     * close the player panel, return to tab 0, and finally finish with RESULT_OK.
     */
    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (CallListAdapter.enableSelectionMode) {
            CallListAdapter.enableSelectionMode = false;
            ((AllFragment) newContent).init();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            titletext.setText(getResources().getString(R.string.app_name));
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
        }
        else if (lout_play.getVisibility()==View.VISIBLE) {

            // Before the panel closes, the favourite shortcut row is shown again if its flag is
            // still yes.
            if(PrefUtils.getFavouriteAdd(this, "showfavouritelayout").equals("yes"))
            {
                favouritelayout.setVisibility(View.VISIBLE);
                viewlinefavourite.setVisibility(View.VISIBLE);
            }
            // Playback is stopped in either state, and pending progress updates are cleared, so
            // the loop cannot write to the hidden panel.
            if(mp!=null){
                if (mp.isPlaying()) {
                    mp.pause();
                    seekHandler.removeCallbacksAndMessages(mUpdateTimeTask);
                    mp.stop();
                    seekHandler.removeMessages(0);
                } else {

                    seekHandler.removeCallbacksAndMessages(mUpdateTimeTask);
                    mp.stop();
                    seekHandler.removeMessages(0);
                }}


            lout_play.setVisibility(View.GONE);
            content_frame.setClickable(true);
        }
        else if(currentposition!=0)
        {
            currentposition = 0;
            setvisiblity();
            titletext.setText( "All Calls");
            newContent = new AllFragment(0,this);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent,"main").commit();
        }

        else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Stops mp if it is playing and then releases it; the progress runnable is removed first.
     * After release, mp keeps pointing at the released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            if (mp.isPlaying()) {
                mediaPos=1;
                seekHandler.removeCallbacks(mUpdateTimeTask);
                mp.pause();
                mp.stop();
            }
            mp.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    /**
     * Pauses the progress loop while the user drags, so the loop does not move the thumb under the
     * finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Turns the dropped progress value into a time with utilSong, using the full duration, then
     * seeks mp there and restarts the loop.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = utilSong.progressToTimer(seekBar.getProgress(), totalDuration);
        mp.seekTo(currentPosition);
        updateProgressBar();
    }

    /**
     * Every time the menu is built, it comes from menu_delete.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    /**
     * Invalidating forces onCreateOptionsMenu to run again, so the toolbar menu is rebuilt.
     */
    public void RefreshToolbar() {
        invalidateOptionsMenu();
    }

    /**
     * Callback type held by drawerItemSelectedListener. It receives a drawer position as an int.
     */
    public interface DrawerItemSelectedListener {
        void onDrawerItemSelected(int position);
    }

    /**
     * With a positive count the title shows count over howMany, so 3 of 10 gives 3/10. A count of
     * 0 or less restores the app name.
     */
    public void setCount(int howMany,int count)
    {
        if (count > 0) {

            titletext.setText( count + "/" + howMany);
        } else {
            titletext.setText(getResources().getString(R.string.app_name));
        }
    }

    /**
     * First shows each shortcut row whose stored flag is yes. Any tab other than 0 then hides all
     * rows and the ad card. Last, when adloaded is true and the tab is 0, the ad card is shown
     * again. Rows are never hidden on tab 0, so a row already visible there stays visible.
     */
    public void setvisiblity()
    {
        if(PrefUtils.getIncommingCallsStatus(this, "showincommingcalllayout").equals("yes"))
        {
            try {
                incominglayout.setVisibility(View.VISIBLE);
                viewlineincomming.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {}
        }
        if(PrefUtils.getOutgoingCallStatus(this, "showoutgoingcalllayout").equals("yes"))
        {
            try {
                outgoinglayout.setVisibility(View.VISIBLE);
                viewlineoutgoing.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {}
        }
        if(PrefUtils.getFavouriteAdd(this, "showfavouritelayout").equals("yes"))
        {
            try {
                favouritelayout.setVisibility(View.VISIBLE);
                viewlinefavourite.setVisibility(View.VISIBLE);
            }catch (Exception e)
            {

            }
        }
        if(currentposition!=0)
        {
            incominglayout.setVisibility(View.GONE);
            viewlineincomming.setVisibility(View.GONE);
            outgoinglayout.setVisibility(View.GONE);
            viewlineoutgoing.setVisibility(View.GONE);
            favouritelayout.setVisibility(View.GONE);
            viewlinefavourite.setVisibility(View.GONE);
            customad_layout.setVisibility(View.GONE);
            viewad.setVisibility(View.GONE);
        }
        if(adloaded)
        {
            if(currentposition==0)
            {
                customad_layout.setVisibility(View.VISIBLE);
                viewad.setVisibility(View.VISIBLE);
            }

        }

    }

    public void setDrawerItemSelectedListener(DrawerItemSelectedListener drawerItemSelectedListener) {
        this.drawerItemSelectedListener = drawerItemSelectedListener;
    }


    /**
     * Closes the drawer, then acts on the tapped view. Settings opens SettingActivity with request
     * code 15. Each tab entry sets currentposition, updates visibility and sets the title at once,
     * while the content swap waits.
     */
    @Override
    public void onClick(View view) {

        drawer.closeDrawers();


        if (view == setting) {


            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivityForResult(intent, 15);


        } else if (view == allCallsLinear) {
            currentposition = 0;
            setvisiblity();
            // The new fragment is created and committed 330 ms later with a fade. Until then
            // newContent still points at the previous fragment, so panel actions in that window
            // reach the old one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newContent = new AllFragment(0,MainActivity.this);
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.content_frame, newContent)
                            .commit();
                }
            }, 330);
            titletext.setText("All Calls");

        } else if (view == incomingCallsLinear) {
            // As with the shortcut rows, clearing the flag keeps the incoming row hidden after the
            // user returns to tab 0.
            PrefUtils.saveIncommingCallStatus(this, "showincommingcalllayout", "no");

            currentposition = 1;
            setvisiblity();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newContent = new AllFragment(1,MainActivity.this);
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.content_frame, newContent)
                            .commit();
                }
            }, 330);
            titletext.setText("Incomming Calls");
        } else if (view == outgoingCallsLinear) {
            PrefUtils.saveOutgoignCallStatus(this, "showoutgoingcalllayout", "no");
            currentposition = 2;
            setvisiblity();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newContent = new AllFragment(2,MainActivity.this);
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.content_frame, newContent)
                            .commit();
                }
            }, 330);
            titletext.setText("Outgoing Calls");
        } else if (view == favoritesLinear) {
            PrefUtils.saveFavoriteAdd(this, "showfavouritelayout", "no");
            currentposition = 3;
            setvisiblity();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newContent = new AllFragment(3,MainActivity.this);
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.content_frame, newContent)
                            .commit();
                }
            }, 330);
            titletext.setText("Favorites");
        } else if (view == moreLinear) {
            currentposition = 4;
            setvisiblity();
            newContent = new MoreFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent).commit();
            titletext.setText("More");

        }

    }

    /**
     * Reapplies the row and card visibility on every return to the screen, for example after
     * SettingActivity closes, since flags may have changed while it was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setvisiblity();

    }



    /**
     * Fetches the photo list, keeps the apps that are not installed, downloads their icons and
     * fills the promoted-app card with one of them chosen at random. Network errors are ignored,
     * so the card simply stays unfilled.
     */
    public void getcustomad()
    {
        StringRequest customadrequest = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if(!response.equals(null))
                {
                    try {


                        // Any missing key or malformed JSON throws JSONException, which skips the
                        // remaining photos and the card setup; entries added before the failure
                        // stay in jksolapp_array.
                        JSONObject responseJson = new JSONObject(response);
                        JSONObject photoset = responseJson.getJSONObject("photoset");
                        JSONArray array = photoset.getJSONArray("photo");
                        for(int i=0;i<array.length();i++)
                        {
                            JSONObject photo = array.getJSONObject(i);
                            DataProvider jksolapp = new DataProvider();

                            // Each title is read as at least three '_' separated fields. Field 1
                            // is the package name and field 2 the display name. A title with fewer
                            // fields is skipped.
                            String[] titleFields = photo.getString("title").split("_");
                            // A title a_b_c splits into three fields, giving package b and display
                            // name c. A title with fewer than three fields is skipped. Only fields
                            // 1 and 2 are used, so field 0 and any later fields are ignored.
                            if (titleFields.length < 3) continue;
                            String packageName = titleFields[1];
                            String displayName = titleFields[2];
                            // Apps that already have a launch intent on this device are left out,
                            // so only apps not yet installed are promoted.
                            if (!isAppInstalled(packageName,MainActivity.this)) {
                                jksolapp.setfarm(photo.getString("farm"));
                                jksolapp.setid(photo.getString("id"));
                                jksolapp.setserverid(photo.getString("server"));
                                jksolapp.setsecret(photo.getString("secret"));
                                jksolapp.setpackagename(packageName);
                                jksolapp.setappname(displayName);
                                // The icon address is assembled from the farm, server, id and
                                // secret fields, with the suffix _s.jpg. The icon is then saved
                                // under the display name so the Glide load below can find it.
                                jksolapp.seturl("https://farm" + jksolapp.getfarm() + ".staticflickr" + ".com/" + jksolapp.getserverid() + "/" + jksolapp.getid() + "_" + jksolapp.getsecret() + "_" + "s" + ".jpg");
                                downloadImage(jksolapp.geturl(),jksolapp.getappname());
                                jksolapp_array.add(jksolapp);
                            }

                        }
                        if(jksolapp_array.size()>0) {
                            adloaded = true;
                            Random random = new Random();
                            int min = 10000, max = 40000;
                            // nextInt(40000) gives 0 to 39999, and adding 10000 shifts the range
                            // to 10000 to 49999. That number is shown in brackets in textreview.
                            int number = random.nextInt(max) + min;
                            textreview.setText("("+number+")");
                            // One entry is picked at random for the card. shownApp is final so
                            // that the click handler uses the same entry.
                            final int shownApp = random.nextInt(jksolapp_array.size());
                            appname.setText(""+jksolapp_array.get(shownApp).getappname());
                            // Loads the icon from the local folder, not from the web. If the
                            // download has not finished yet, the file may not exist at this point.
                            Glide.with(getApplicationContext()).load(APP_PURCHASEICON_PATH  + "/" + jksolapp_array.get(shownApp).getappname()+".jpg").into(appicon);
                            customad_layout.setVisibility(View.VISIBLE);
                            viewad.setVisibility(View.VISIBLE);
                            customad_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Tries a market scheme link first. When no app handles
                                        // it, the same package's store page is opened as a web
                                        // link instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + jksolapp_array.get(shownApp).getpackagename())));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + jksolapp_array.get(shownApp).getpackagename())));
                                    }
                                }
                            });
                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // A new request queue is built for each call. getcustomad runs once per init, so there is
        // one queue per screen creation.
        RequestQueue rQueue = Volley.newRequestQueue(MainActivity.this);
        rQueue.add(customadrequest);
    }


    /**
     * An app counts as installed only when the package manager returns a launch intent for the
     * package; packages with no launcher activity count as not installed.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return launchIntent != null;
    }


    /**
     * Makes sure the icon folder exists and queues a download of imageUrl to name.jpg there,
     * unless that file already exists. The title and description shown by the download manager use
     * the same name.
     */
    public void downloadImage(String imageUrl,String imageName)
    {
        File path = new File(Environment.getExternalStorageDirectory() + "/.img_purchase/");
        if(!path.exists())
        {
            path.mkdirs();
        }

        File file = new File(APP_PURCHASEICON_PATH  + "/" + imageName+ ".jpg");
        // Names that would resolve outside the icon folder are refused, so a name containing ../
        // does not write elsewhere.
        if (!isInsideFolder(path, file)) {
            return;
        }
        if(!file.exists()) {

            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(imageUrl);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // The download may use Wi-Fi or mobile data but not roaming. The destination is the
            // same hidden folder under the public external storage root, so the file matches the
            // path checked above.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(imageName + ".jpg")
                    .setDescription("Downloading " + imageName + ".jpg")
                    .setDestinationInExternalPublicDir("/.img_purchase/", imageName + ".jpg");
            if (manager != null) {
                manager.enqueue(request);
            }

            file = new File(path + imageName + ".jpg");
        }
    }

    /**
     * Resolves both paths to canonical form and checks that the file path starts with the folder
     * path. If resolution throws, the answer is false.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling folder from passing: a folder .img_purchase2
            // starts with .img_purchase as text but not with .img_purchase followed by a
            // separator.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }




}
