/*
 * Runs the More tab: four rows that open the store page for rating, share the store link, start a
 * feedback email and open the about screen. init wires the listeners once onCreateView has
 * inflated the layout. The options menu is prepared with all list actions hidden, since this tab
 * has no recordings to act on.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.activity.AboutusActivity;
import com.sydaro.callid.autocallrecording.phonecallrecording.adapter.CallListAdapter;

public class MoreFragment extends Fragment {

    View view;
    LinearLayout rateUsLinear, shareLinear, feedbackLinear, aboutLinear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_more, container, false);
        init();
        return view;
    }

    public void init() {
        // Joining the options menu and invalidating it makes onPrepareOptionsMenu run, so actions
        // left visible by a recordings tab are hidden.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        rateUsLinear = view.findViewById(R.id.rateUsLinear);
        shareLinear = view.findViewById(R.id.shareLinear);
        feedbackLinear = view.findViewById(R.id.feedbackLinear);
        aboutLinear = view.findViewById(R.id.aboutUsLinear);

        rateUsLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rate();
            }
        });

        shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTextUrl();
            }
        });

        feedbackLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        aboutLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AboutusActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a plain-text send intent with the app name as subject and a store link made from the
     * package name, shown through a chooser so the user picks the target app.
     */
    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The flag clears the share target's screen from this app's task when the task is reset
        // from the launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        String url = "https://play.google.com/store/apps/details?id=" +getActivity().getPackageName();
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    /**
     * Opens the store listing for this package with a view intent; whichever app handles that URL
     * shows it.
     */
    public void Rate() {
        String url = "https://play.google.com/store/apps/details?id=" +getActivity().getPackageName();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void sendEmail() {
        String to = "feedback@recorder.example";
        // A mailto URI with ACTION_SENDTO limits the chooser to mail apps; the address is
        // URI-encoded before it is appended.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)));
// Give it a subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Auto Call Recorder");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email via..."));
        } catch (ActivityNotFoundException ex) {
            // With no mail app the chooser cannot start, so a short toast says so instead.
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem action_delete = menu.findItem(R.id.action_delete);
        MenuItem action_select_all = menu.findItem(R.id.action_select_all);
        MenuItem action_favorite = menu.findItem(R.id.action_favorite);
        MenuItem action_add_contact = menu.findItem(R.id.menu_add_contact);
        MenuItem action_choose_contact = menu.findItem(R.id.menu_choose_contact);
        action_add_contact.setVisible(false);
        action_choose_contact.setVisible(false);

        // Logs the static selection flag shared with the recordings tabs; it does not change what
        // is shown.
        Log.e("selectionmode",""+CallListAdapter.enableSelectionMode);

            // All three list actions are hidden whatever that flag says.
            action_delete.setVisible(false);
            action_select_all.setVisible(false);
            action_favorite.setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

}
