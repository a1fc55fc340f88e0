/*
 * Drives the screens reached from the main list: the More tab's rate, share, feedback and about
 * rows, the settings screen with its weekly clear switch, the excluded list with its selection
 * menu, the about pager and the web page screen. Each screen start is checked by reading the next
 * started intent. follow then builds the target screen from that same intent. So each test walks
 * the app one started activity at a time, as a user would.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import static com.sydaro.callid.autocallrecording.phonecallrecording.activity.StoredCalls.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.adapter.ExcludedListAdapter;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Constant;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.PrefUtils;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** Starts the screen the intent names, as the system does for the activity that asked. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes and consumes the intent the last click queued. If nothing was started it is null
        // and the test fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the click made, so extras such as From reach
        // it. idle then runs the work its setup posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent chosen(Activity activity) {
        // Share and feedback wrap their real intent in a chooser; the wrapped intent sits in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void moreTabRatesSharesSendsFeedbackAndOpensAbout() {
        MainActivity activity = launch();
        // drawer waits out the drawer close before the tab swap, so the More rows exist when
        // clicked.
        drawer(activity, R.id.moreLinear);
        assertEquals("More", activity.titletext.getText().toString());

        activity.findViewById(R.id.rateUsLinear).performClick();
        // The rate row starts a view of the store page for this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.shareLinear).performClick();
        Intent share = chosen(activity);
        assertEquals("text/plain", share.getType());
        // Only the tail of the shared text is fixed: it must end with this package's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));
        activity.findViewById(R.id.feedbackLinear).performClick();
        // The feedback intent carries a mailto address with its at sign percent-encoded.
        assertEquals("mailto:feedback%40recorder.example", chosen(activity).getDataString());
        activity.findViewById(R.id.aboutUsLinear).performClick();
        follow(activity, AboutusActivity.class);
    }

    @Test
    public void feedbackWithNoMailAppSaysSo() {
        MainActivity activity = launch();
        drawer(activity, R.id.moreLinear);
        // With activity checking on, starting an intent that no app resolves throws, as on a
        // device with no mail app. The app must catch that and show this toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.feedbackLinear).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gearOpensSettingsWhoseRowOpensTheExcludedListAndWhoseSwitchSetsTheWeeklyClear() {
        MainActivity activity = launch();
        activity.setting.performClick();
        SettingActivity settings = follow(activity, SettingActivity.class);
        SwitchCompat weekly = settings.findViewById(R.id.switchWeeklyClear);
        // On a fresh install the weekly clear is off.
        assertFalse(weekly.isChecked());

        weekly.performClick();
        // Turning it on stores 7 days together with today's date in dd/MM/yyyy.
        assertEquals(7, Utils.getDaysDefaults(context(), Constant.PARAM_VALID_NUMBER_OF_DAYS));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), Utils.getFromUserDefaults(context(), Constant.PARAM_VALID_DATE));
        // A new settings screen builds the switch from what was stored, not from the first
        // screen's view.
        assertTrue(((SwitchCompat) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.switchWeeklyClear)).isChecked());
        weekly.performClick();
        // Turning it off again stores 0 days.
        assertEquals(0, Utils.getDaysDefaults(context(), Constant.PARAM_VALID_NUMBER_OF_DAYS));

        settings.findViewById(R.id.lout_excluded).performClick();
        follow(settings, ExcludedActivity.class);
    }

    @Test
    public void excludedListShowsExcludedNumbersAndDeletesTheCheckedOne() throws Exception {
        storeThree();
        MainActivity main = launch();
        // Rows list newest first, so row 0 is the last stored call, 333, and row 2 is the first,
        // 111. Each is opened in the panel and excluded.
        tapRow(main, 0);
        main.lout_exclude_list.performClick();
        tapRow(main, 2);
        main.lout_exclude_list.performClick();

        ExcludedActivity activity = Robolectric.buildActivity(ExcludedActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.listExcluded);
        // The excluded list keeps the order the numbers were added in, so position 1 holds the
        // second one, 111, with its name.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Alice", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("111", ((TextView) row.findViewById(R.id.tvNumber)).getText().toString());

        // A long press enters selection with the pressed row checked. The bar then counts 1 of 2
        // and offers delete but not favourite.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        assertEquals("1/2", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        assertFalse(activity.toolbar.getMenu().findItem(R.id.action_favorite).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertEquals("2/2", activity.getSupportActionBar().getTitle().toString());
        // The second select-all clears every check. After the 20 ms layout pass a tap checks row 0
        // alone, and delete removes it with no confirming dialog, leaving only the 111 entry
        // stored and the plain title back.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        idleFor(20);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        assertEquals("[{\"mobileno\":\"111\",\"name\":\"Alice\"}]", PrefUtils.getDefaultExcludedListInfo(context()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Excluded List", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void callWithNoNameOpensAndIsExcludedShowingItsNumberAloneInARowThatShowedANamedOne() throws Exception {
        // Newest first, row 0 is 444 with a null name and row 1 is the named 111. Both get
        // excluded, the named one first.
        PrefUtils.setDefaultCallInfo(context(), new Gson().toJson(Arrays.asList(record("Alice", "111", "incoming", false), record(null, "444", "outgoing", false))));
        MainActivity main = launch();
        tapRow(main, 1);
        main.lout_exclude_list.performClick();
        tapRow(main, 0);
        // With no name, the panel puts the number in the name field.
        assertEquals("444", main.tvName.getText().toString());
        main.lout_exclude_list.performClick();

        ExcludedActivity activity = Robolectric.buildActivity(ExcludedActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.listExcluded);
        ExcludedListAdapter.ViewHolder row = (ExcludedListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        ((ExcludedListAdapter) list.getAdapter()).onBindViewHolder(row, 1);
        assertEquals("444", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvNumber)).getText().toString());
    }

    @Test
    public void aboutShowsTheFeaturePagesAndOpensEachPage() {
        AboutusActivity activity = Robolectric.setupActivity(AboutusActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager has three feature pages. The text is read from the last page view the pager
        // has made.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Automatic recording when incoming and outgoing calls.",
                ((TextView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tvText)).getText().toString());

        activity.findViewById(R.id.lout_privacy).performClick();
        // The privacy row passes From as pp; the license row passes some other value.
        assertEquals("pp", follow(activity, WebViewActivity.class).getIntent().getStringExtra("From"));
        activity.findViewById(R.id.lout_license).performClick();
        assertFalse("pp".equalsIgnoreCase(follow(activity, WebViewActivity.class).getIntent().getStringExtra("From")));
    }

    @Test
    public void webPageLoadsThePrivacyPolicyOrTheLicenseAndItsUpArrowFinishesWithOk() throws Exception {
        Intent privacy = new Intent(context(), WebViewActivity.class).putExtra("From", "pp");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        // pp loads the privacy asset; eula loads the license asset and sets its own title.
        assertEquals("file:///android_asset/privacy policy.htm", shadowOf((WebView) activity.findViewById(R.id.ivWebview)).getLastLoadedUrl());
        Intent license = new Intent(context(), WebViewActivity.class).putExtra("From", "eula");
        WebViewActivity licensePage = Robolectric.buildActivity(WebViewActivity.class, license).setup().get();
        assertEquals("file:///android_asset/end_user_license.html", shadowOf((WebView) licensePage.findViewById(R.id.ivWebview)).getLastLoadedUrl());
        assertEquals("End User License", licensePage.getSupportActionBar().getTitle().toString());
        // Opening both assets proves the loaded files exist, since open throws IOException when an
        // asset is absent.
        activity.getAssets().open("privacy policy.htm").close();
        activity.getAssets().open("end_user_license.html").close();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child. Clicking it must finish the screen with
        // RESULT_OK.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
