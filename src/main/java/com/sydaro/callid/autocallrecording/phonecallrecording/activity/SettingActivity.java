/*
 * Settings screen with a row that opens ExcludedActivity and a switch for the weekly clear. The
 * switch keeps its state as two preference values written through Utils: a day count under
 * PARAM_VALID_NUMBER_OF_DAYS, 7 when on and 0 when off, and, when switched on, today's date under
 * PARAM_VALID_DATE. The shown checked state is read back from the day count each time the screen
 * is built.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Constant;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Opens the excluded list, and turns the weekly clear that MainActivity runs at start on and off.
 */
public class SettingActivity extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout lout_excluded;
    SwitchCompat switchWeeklyClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Settings");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        lout_excluded = (LinearLayout) findViewById(R.id.lout_excluded);
        lout_excluded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ExcludedActivity.class));
            }
        });

        // A day count above 0 means the weekly clear is on. Turning it on starts the week today.
        switchWeeklyClear = (SwitchCompat) findViewById(R.id.switchWeeklyClear);
        // setChecked runs before the listener is attached, so showing the stored state writes
        // nothing back. Attaching the listener first would reset the start date every time the
        // screen opened.
        switchWeeklyClear.setChecked(Utils.getDaysDefaults(getApplicationContext(), Constant.PARAM_VALID_NUMBER_OF_DAYS) > 0);
        switchWeeklyClear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utils.saveDaysDefaults(getApplicationContext(), Constant.PARAM_VALID_NUMBER_OF_DAYS, 7);
                    // Only switching on writes a date. Switching off leaves the old date in place,
                    // and it is replaced the next time the switch is turned on.
                    Utils.saveToUserDefaults(getApplicationContext(), Constant.PARAM_VALID_DATE, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                } else {
                    Utils.saveDaysDefaults(getApplicationContext(), Constant.PARAM_VALID_NUMBER_OF_DAYS, 0);
                }
            }
        });
    }
}
