/*
 * Shows the excluded numbers, stored as Gson JSON in the preferences, in a RecyclerView with a
 * divider under each row, or an empty-state text when there are none. setData reloads the whole
 * list from the preferences and builds a fresh adapter each time, so the delete action saves the
 * changed JSON first and then calls setData to redraw. The options menu follows the adapter's
 * enableSelectionMode: delete and select-all show only while it is on, and invalidateOptionsMenu
 * makes onPrepareOptionsMenu check it again. The title also serves as a selection counter through
 * setCount.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.adapter.ExcludedListAdapter;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.ExcludedData;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.PrefUtils;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.SimpleDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the numbers excluded from recording. A long press enters selection mode, where the menu
 * deletes the checked numbers from the stored list or checks all of them.
 */
public class ExcludedActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView listExcluded;
    TextView tvNoExcluded;
    ExcludedListAdapter excludedListAdapter;
    ArrayList<ExcludedData> excludedDataList;
    /**
     * The TypeToken keeps the element type that erasure would drop from a class literal. Without
     * it, Gson would build maps instead of ExcludedData objects.
     */
    Type excludedListType = new TypeToken<List<ExcludedData>>() {
    }.getType();
    /**
     * Each select-all tap flips this, and nothing else in this class resets it, so its value
     * carries over across deletes.
     */
    public boolean isSelectedAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excluded);
        init();
    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Excluded List");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        tvNoExcluded = (TextView) findViewById(R.id.tvNoExcluded);
        listExcluded = (RecyclerView) findViewById(R.id.listExcluded);
        listExcluded.setLayoutManager(new LinearLayoutManager(this));
        listExcluded.addItemDecoration(new SimpleDividerItemDecoration(this));
        setData();
    }

    public void setData() {
        excludedDataList = new ArrayList<>();
        // An unset key reads as "". Gson returns null for empty input, so this check keeps an
        // empty list instead.
        if (!PrefUtils.getDefaultExcludedListInfo(getApplicationContext()).equals("")) {
            // Gson builds an ArrayList for a List target, which is what makes the assignment to
            // this ArrayList field hold at run time.
            excludedDataList = new Gson().fromJson(PrefUtils.getDefaultExcludedListInfo(getApplicationContext()), excludedListType);
        }
        // Each call replaces the old adapter with a new instance, so onPrepareOptionsMenu reads
        // enableSelectionMode from this one afterwards.
        excludedListAdapter = new ExcludedListAdapter(this, excludedDataList);
        listExcluded.setAdapter(excludedListAdapter);
        tvNoExcluded.setVisibility(excludedDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs before the menu is shown and again after invalidateOptionsMenu, so the
        // selection actions appear and disappear with the adapter's mode.
        menu.findItem(R.id.action_delete).setVisible(excludedListAdapter.enableSelectionMode);
        menu.findItem(R.id.action_select_all).setVisible(excludedListAdapter.enableSelectionMode);
        // menu_delete also holds items that belong to other screens; they are hidden here.
        menu.findItem(R.id.action_favorite).setVisible(false);
        menu.findItem(R.id.menu_add_contact).setVisible(false);
        menu.findItem(R.id.menu_choose_contact).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The probes carry only the number, which is what ExcludedData equality compares.
                for (String mobileno : excludedListAdapter.getCheckedItems()) {
                    ExcludedData excludedData = new ExcludedData();
                    excludedData.setMobileno(mobileno);
                    // List.remove drops only the first equal entry, so a number stored twice keeps
                    // its later copy.
                    excludedDataList.remove(excludedData);
                }
                // The save has to come before setData, because setData rereads the preferences
                // rather than this in-memory list.
                PrefUtils.setDefaultExcludedInfo(getApplicationContext(), new Gson().toJson(excludedDataList));
                setData();
                // A count of 0 puts the title back to "Excluded List".
                setCount(excludedDataList.size(), 0);
                invalidateOptionsMenu();
                return true;

            case R.id.action_select_all:
                isSelectedAll = !isSelectedAll;
                if (isSelectedAll) {
                    excludedListAdapter.selectAll();
                } else {
                    excludedListAdapter.clearSelection();
                }
                excludedListAdapter.notifyDataSetChanged();
                // For example, with 5 entries all checked the title reads "5/5". If the tap
                // cleared the selection and the checked count is 0, the plain title returns.
                setCount(excludedDataList.size(), excludedListAdapter.getCheckedCountForTextView());
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A positive count shows the selection as count/howMany; 0 restores the screen's title.
     */
    public void setCount(int howMany, int count) {
        // For example, setCount(5, 2) sets the title to "2/5".
        if (count > 0) {
            getSupportActionBar().setTitle(count + "/" + howMany);
        } else {
            getSupportActionBar().setTitle("Excluded List");
        }
    }
}
