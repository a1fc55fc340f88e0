/*
 * Builds the about screen: a toolbar whose up arrow closes it, a pager over three images, and two
 * rows that each start WebViewActivity with a "From" extra. init must run after setContentView,
 * because every findViewById in it reads the inflated activity_aboutus layout. The two row
 * listeners differ only in the string they pass to openPage.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * The app's feature pages, and rows that open the privacy policy and the end user license.
 */
public class AboutusActivity extends AppCompatActivity {
    Toolbar toolbar;
    ViewPager viewPager;
    LinearLayout lout_privacy, lout_license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        init();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar, so
        // these calls depend on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("About");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK reaches a caller that started this screen with startActivityForResult;
                // otherwise it has no effect.
                setResult(RESULT_OK);
                finish();
            }
        });

        // One image for each of the adapter's three captions.
        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.iv_call_in);
        images.add(R.drawable.iv_setting);
        images.add(R.drawable.iv_blue_play);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter gets this activity as its context together with the image ids, in the order
        // they were added.
        viewPager.setAdapter(new ViewPagerAdapter(this, images));

        lout_privacy = (LinearLayout) findViewById(R.id.lout_privacy);
        lout_license = (LinearLayout) findViewById(R.id.lout_license);
        lout_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("pp");
            }
        });
        lout_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("eula");
            }
        });
    }

    /**
     * WebViewActivity shows the privacy policy for "pp" and the license for anything else.
     */
    private void openPage(String from) {
        Intent intent = new Intent(AboutusActivity.this, WebViewActivity.class);
        // Extra keys are case-sensitive, so the reader of this intent must ask for "From" spelled
        // exactly this way.
        intent.putExtra("From", from);
        startActivity(intent);
    }
}
