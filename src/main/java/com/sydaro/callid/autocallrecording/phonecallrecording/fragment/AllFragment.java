/*
 * Shows one tab of recorded calls, picked by posi: 0 every recording, 1 incoming, 2 outgoing, 3
 * favourites. The full record list is kept as a JSON string in preferences, read through PrefUtils
 * and parsed with Gson; onCreateView parses and reverses it, and setData filters it into
 * callRecordDataArrayList and builds the CallListAdapter. Each edit (favourite, note, delete)
 * re-reads the stored JSON, changes the matching entry there and in the tab's list, and writes the
 * whole list back. After a change the options menu and MainActivity's counters are brought in
 * line.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.activity.MainActivity;
import com.sydaro.callid.autocallrecording.phonecallrecording.adapter.CallListAdapter;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.CallRecordData;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.PrefUtils;
import com.sydaro.callid.autocallrecording.phonecallrecording.utils.SimpleDividerItemDecoration;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class AllFragment extends Fragment {

    Fragment frag;
    View view;
    RecyclerView listCall;
    CallListAdapter callListAdapter;
    /**
     * Holds the entries this tab shows, newest first; after setData it holds only the subset for
     * posi, and the row positions passed to delete, favorite and addnotes index into it.
     */
    ArrayList<CallRecordData> callRecordDataArrayList;
    /**
     * Gson needs the generic list type captured through an anonymous TypeToken subclass, since
     * List<CallRecordData>.class cannot be written; every fromJson call here uses it.
     */
    Type callListType = new TypeToken<List<CallRecordData>>() {
    }.getType();
    TextView tvNoRecording;
    ImageView ivNoRecording;
    /**
     * Tab index read by setData: 0 all, 1 incoming, 2 outgoing, 3 favourites.
     */
    int posi = 0;
    Context context;
    LinearLayout lout_no_recording;
    /**
     * Remembers the select-all state so the same menu action alternates between selecting and
     * clearing every row.
     */
    public boolean isSelectedAll = false;
    LinearLayoutManager mLayoutManager;


    public AllFragment() {

    }


    /**
     * Only this constructor sets posi. When the system recreates the fragment it calls the empty
     * one, which leaves posi at 0; onCreateView then takes context from the attached activity.
     */
    @SuppressLint("ValidFragment")
    public AllFragment(int position, Context context) {
        this.posi = position;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all, container, false);
        // Joining the options menu and invalidating it makes onPrepareOptionsMenu run for this
        // tab, so the action bar matches its selection state.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        // Replaces any context given to the constructor with the attached activity; favourite
        // later casts this field to MainActivity.
        context = getActivity();
        // Reads the whole stored recording list from preferences, oldest first, and turns it once
        // to show newest first; setData then narrows it to this tab. When the stored string is
        // empty, the list is null and setData only shows the empty layout.
        callRecordDataArrayList = new Gson().fromJson(PrefUtils.getDefaultCallListInfo(getActivity()), callListType);
        if (callRecordDataArrayList != null) {
            Collections.reverse(callRecordDataArrayList);
        }
        init();
        return view;
    }

    /**
     * Looks up the views and attaches a vertical LinearLayoutManager and a divider before setData
     * sets the adapter that lays out the rows.
     */
    public void init() {
        lout_no_recording = view.findViewById(R.id.lout_no_recording);
        ivNoRecording = view.findViewById(R.id.ivNoRecording);
        tvNoRecording = view.findViewById(R.id.tvNoRecording);
        listCall = view.findViewById(R.id.listCall);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listCall.addItemDecoration(
                new SimpleDividerItemDecoration(getActivity()));
        listCall.setLayoutManager(mLayoutManager);
        setData();


    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The menu belongs to the activity, so each tab hides the contact items and decides the
        // three list actions itself.
        MenuItem action_delete = menu.findItem(R.id.action_delete);
        MenuItem action_select_all = menu.findItem(R.id.action_select_all);
        MenuItem action_favorite = menu.findItem(R.id.action_favorite);
        MenuItem action_add_contact = menu.findItem(R.id.menu_add_contact);
        MenuItem action_choose_contact = menu.findItem(R.id.menu_choose_contact);
        action_add_contact.setVisible(false);
        action_choose_contact.setVisible(false);

        // List actions appear only when recordings are stored and the adapter is in selection
        // mode; enableSelectionMode is a static CallListAdapter flag, so every tab sees the same
        // value.
        if (!PrefUtils.getDefaultCallListInfo(getActivity()).equals("")) {
            if (callListAdapter != null && callListAdapter.enableSelectionMode) {
                action_delete.setVisible(true);
                action_select_all.setVisible(true);
                action_favorite.setVisible(true);
                // On the favourites tab the action removes favourites, so it shows the filled
                // icon; on other tabs the outline icon marks adding.
                if (posi == 3) {
                    action_favorite.setIcon(R.drawable.iv_favorite_grey);
                } else {
                    action_favorite.setIcon(R.drawable.iv_favorite_outline_grey);

                }


            } else {
                action_delete.setVisible(false);
                action_select_all.setVisible(false);
                action_favorite.setVisible(false);

            }
        } else {
            action_delete.setVisible(false);
            action_select_all.setVisible(false);
            action_favorite.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Selection mode is turned off before acting, so the next menu refresh hides the list
            // actions.
            case R.id.action_delete:
                callListAdapter.enableSelectionMode = false;

                DeleteData();
                return true;

            // Select all leaves selection mode on, so delete and favourite stay available.
            case R.id.action_select_all:
                SelectAllData();
                return true;

            case R.id.action_favorite:
                callListAdapter.enableSelectionMode = false;
                favourite();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Applies the favourite toggle to every checked path. Two lists change in step:
     * callRecordDataArrayList is what this tab shows, and storedCallRecordList is the full
     * stored list and the only one written back.
     */
    public void favourite() {
        ArrayList<String> checkedPaths = callListAdapter.getCheckedItems();
        ArrayList<CallRecordData> storedCallRecordList = new ArrayList<>();

        // With no stored JSON the stored list stays empty, so only the tab list changes and an
        // empty list is written back.
        if (!PrefUtils.getDefaultCallListInfo(context).equals("")) {
            storedCallRecordList = new Gson().fromJson(PrefUtils.getDefaultCallListInfo(context), callListType);
        }
        for (int i = 0; i < checkedPaths.size(); i++) {
            // Each checked path becomes a probe record with only its file path set; contains and
            // indexOf find the real entry through CallRecordData's equality, separately in each
            // list, because the stored list is oldest first and the tab list is newest first and
            // filtered.
            CallRecordData callRecordData = new CallRecordData();
            callRecordData.setFilepath(checkedPaths.get(i));


            if (callRecordDataArrayList.contains(callRecordData)) {
                int pos = callRecordDataArrayList.indexOf(callRecordData);


                if(pos != -1){
                    int position = callRecordDataArrayList.indexOf(callRecordData);

                    // Tab 3 only unfavourites: the entry is cleared and dropped from the tab
                    // because it no longer belongs there. Other tabs only set favourite, so a
                    // checked row that is already a favourite stays as it is.
                    if (posi == 3) {
                        if (callRecordDataArrayList.get(position).isFavorite()) {
                            PrefUtils.saveFavoriteAdd(context, "showfavouritelayout", "no");
                            callRecordDataArrayList.get(position).setFavorite(false);
                            callRecordDataArrayList.remove(position);
                            callListAdapter.notifyDataSetChanged();


                        }
                    } else {

                        if (!callRecordDataArrayList.get(position).isFavorite()) {
                            callRecordDataArrayList.get(position).setFavorite(true);
                            callListAdapter.notifyDataSetChanged();
                        }


                    }
                }

            }

            // The stored entry gets the same change, and the showfavouritelayout preference
            // records whether the last change added or removed a favourite.
            if (storedCallRecordList.contains(callRecordData)) {
                if(storedCallRecordList.indexOf(callRecordData) != -1){
                    int position = storedCallRecordList.indexOf(callRecordData);
                    if (posi == 3) {
                        if (storedCallRecordList.get(position).isFavorite()) {
                            PrefUtils.saveFavoriteAdd(context, "showfavouritelayout", "no");
                            storedCallRecordList.get(position).setFavorite(false);
                        }
                    } else {

                        if (!storedCallRecordList.get(position).isFavorite()) {
                            PrefUtils.saveFavoriteAdd(context, "showfavouritelayout", "yes");
                            storedCallRecordList.get(position).setFavorite(true);
                        }

                    }



                }

            }


        }

        // Only the full stored list is serialized; the tab list is rebuilt from memory by setData
        // below.
        PrefUtils.setDefaultCallInfo(context, new Gson().toJson(storedCallRecordList));


        // setCount gets the new row count and zero selected, matching the selection mode turned
        // off in onOptionsItemSelected.
        final MainActivity activity = (MainActivity) context;
        activity.setCount(callRecordDataArrayList.size(), 0);
        activity.setvisiblity();
        // setData filters the already filtered field again; on tab 3, unfavouriting one of three
        // favourites leaves two rows.
        setData();
        getActivity().invalidateOptionsMenu();


    }

    /**
     * Alternates between clearing and selecting every row of the current adapter and reports the
     * total and selected counts to MainActivity: with 5 rows, selecting gives setCount(5, 5) and
     * clearing gives setCount(5, 0).
     */
    public void SelectAllData() {
        if (isSelectedAll) {
            isSelectedAll = false;
            callListAdapter.clearSelection();
            callListAdapter.notifyDataSetChanged();

            final MainActivity activity = (MainActivity) getActivity();
            activity.setCount(callRecordDataArrayList.size(), 0);
            getActivity().invalidateOptionsMenu();

        } else {
            isSelectedAll = true;
            callListAdapter.selectAll();
            final MainActivity activity = (MainActivity) getActivity();
            activity.setCount(callRecordDataArrayList.size(), callRecordDataArrayList.size());
            callListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Asks for confirmation first; nothing changes on disk or in preferences unless Delete is
     * pressed.
     */
    public void DeleteData() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure you want to delete?");
        builder.setCancelable(true);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The checked paths are read when Delete is pressed, so the selection made before
                // the dialog opened is what gets removed.
                ArrayList<String> checkedPaths = callListAdapter.getCheckedItems();
                ArrayList<CallRecordData> storedCallRecordList = new ArrayList<>();
                if (!PrefUtils.getDefaultCallListInfo(getActivity()).equals("")) {
                    storedCallRecordList = new Gson().fromJson(PrefUtils.getDefaultCallListInfo(getActivity()), callListType);
                }
                for (int i = 0; i < checkedPaths.size(); i++) {
                    CallRecordData callRecordData = new CallRecordData();
                    callRecordData.setFilepath(checkedPaths.get(i));

                    if (callRecordDataArrayList.contains(callRecordData)) {
                        if(callRecordDataArrayList.indexOf(callRecordData)!=-1){
                            int position = callRecordDataArrayList.indexOf(callRecordData);
                            callRecordDataArrayList.remove(position);
                        }
                    }

                    // The file is located through the stored entry's path and deleted only if it
                    // still exists; the entry leaves the store either way.
                    if (storedCallRecordList.contains(callRecordData)) {
                        if(storedCallRecordList.indexOf(callRecordData)!=-1){
                            int position = storedCallRecordList.indexOf(callRecordData);
                            File file = new File(storedCallRecordList.get(position).getFilepath());
                            if (file.exists()) {
                                file.delete();
                            }
                            storedCallRecordList.remove(position);
                        }
                    }
                }
                // One media scan broadcast after the loop covers every removed file.
                refreshGallery();


                // If every recording was deleted, the stored string becomes an empty JSON array
                // rather than empty, so setData takes its zero-size branch and shows the empty
                // layout.
                PrefUtils.setDefaultCallInfo(context, new Gson().toJson(storedCallRecordList));
                setData();

                final MainActivity activity = (MainActivity) getActivity();
                activity.setCount(callRecordDataArrayList.size(), 0);
                getActivity().invalidateOptionsMenu();

                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the empty layout when nothing is stored or the list is empty. Otherwise it filters
     * callRecordDataArrayList for the tab and replaces the field with the result, so later calls
     * and row positions work on the tab's own entries. Example: on tab 1 with stored A incoming, B
     * outgoing, C incoming, the reversed list C, B, A becomes C, A.
     */
    public void setData() {
        if (!PrefUtils.getDefaultCallListInfo(context).equals("")) {
            if (callRecordDataArrayList.size() > 0) {
                lout_no_recording.setVisibility(View.GONE);
                listCall.setVisibility(View.VISIBLE);
                if (posi == 0) {
                    // Tab 0 passes the field itself to the adapter, so removals made through the
                    // field appear on notifyDataSetChanged.
                    callListAdapter = new CallListAdapter(getActivity(), callRecordDataArrayList);
                    listCall.setAdapter(callListAdapter);
                } else if (posi == 1) {
                    ArrayList<CallRecordData> filteredList = new ArrayList<>();

                    for (int i = 0; i < callRecordDataArrayList.size(); i++) {
                        if (callRecordDataArrayList.get(i).getCallType().equals("incoming")) {
                            filteredList.add(callRecordDataArrayList.get(i));
                            // The adapter is rebuilt as each match is added and ends up holding
                            // filteredList; with no match, no adapter is set here.
                            callListAdapter = new CallListAdapter(getActivity(), filteredList);
                            listCall.setAdapter(callListAdapter);
                        }
                    }
                    // From here the field is the incoming subset, so a second setData call filters
                    // an already filtered list and gives the same result.
                    callRecordDataArrayList = filteredList;
                    // An empty result hides the list and shows the empty layout.
                    if (filteredList.size() > 0) {
                    } else {
                        lout_no_recording.setVisibility(View.VISIBLE);
                        listCall.setVisibility(View.GONE);

                    }


                }
                else if (posi == 2) {
                    ArrayList<CallRecordData> filteredList = new ArrayList<>();

                    for (int i = 0; i < callRecordDataArrayList.size(); i++) {
                        // Same as tab 1, keeping calls whose type is outgoing.
                        if (callRecordDataArrayList.get(i).getCallType().equals("outgoing")) {
                            filteredList.add(callRecordDataArrayList.get(i));
                            callListAdapter = new CallListAdapter(getActivity(), filteredList);
                            listCall.setAdapter(callListAdapter);
                        }
                    }
                    callRecordDataArrayList = filteredList;
                    if (filteredList.size() > 0) {
                    } else {
                        lout_no_recording.setVisibility(View.VISIBLE);
                        listCall.setVisibility(View.GONE);

                    }


                }

                else if (posi == 3) {
                    ArrayList<CallRecordData> filteredList = new ArrayList<>();

                    for (int i = 0; i < callRecordDataArrayList.size(); i++) {
                        // The favourites tab keeps entries whose favourite flag is set, whatever
                        // their call type.
                        if (callRecordDataArrayList.get(i).isFavorite()) {
                            filteredList.add(callRecordDataArrayList.get(i));
                            callListAdapter = new CallListAdapter(getActivity(), filteredList);
                            listCall.setAdapter(callListAdapter);
                        }
                    }
                    callRecordDataArrayList = filteredList;
                    if (filteredList.size() > 0) {
                    } else {
                        lout_no_recording.setVisibility(View.VISIBLE);
                        listCall.setVisibility(View.GONE);

                    }


                }


            } else {
                // Records are stored but none are left in this list, for example after the last
                // one is deleted.
                listCall.setVisibility(View.GONE);
                lout_no_recording.setVisibility(View.VISIBLE);
            }
        } else {

            listCall.setVisibility(View.GONE);
            lout_no_recording.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Removes one row by its position in the tab list. When the path is found in preferences it
     * deletes the file and the stored entry, then drops the row and refreshes the adapter. A null
     * list or a position at or past the list size does nothing.
     */
    public void delete(int position) {

        ArrayList<CallRecordData> storedCallRecordList = new ArrayList<>();
        if (callRecordDataArrayList != null  && callRecordDataArrayList.size() > position) {


            CallRecordData callRecordData = new CallRecordData();
            callRecordData.setFilepath(callRecordDataArrayList.get(position).getFilepath());

            if (!PrefUtils.getDefaultCallListInfo(context).equals("")) {
                storedCallRecordList = new Gson().fromJson(PrefUtils.getDefaultCallListInfo(context), callListType);
                if (storedCallRecordList.contains(callRecordData)) {
                    if(storedCallRecordList.indexOf(callRecordData)!=-1) {
                        int storedPosition = storedCallRecordList.indexOf(callRecordData);
                        File file = new File(storedCallRecordList.get(storedPosition).getFilepath());
                        if (file.exists()) {
                            file.delete();
                            // The media scan runs only when a file was actually removed.
                            refreshGallery();
                        }
                        storedCallRecordList.remove(storedPosition);
                    }

                    // The list is written back only when the entry was found in the store.
                    PrefUtils.setDefaultCallInfo(context, new Gson().toJson(storedCallRecordList));
                }
            }
            // The row leaves the tab list even when no stored entry matched.
            callRecordDataArrayList.remove(position);
            callListAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Asks the media scanner to pick up removed files. From KitKat on this is a scan-file
     * broadcast for the external storage root; on older releases it is a media-mounted broadcast
     * for the same path.
     */
    public void refreshGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Toggles one row's favourite from its star; the stored entry's flag, not the tab entry's,
     * decides which way. On the favourites tab, clearing removes the row and hides goneLin; on
     * other tabs both entries and the icon are updated. Nothing is written when the path is absent
     * from the store.
     */
    public void favorite(int pos, ImageView ivfav, LinearLayout goneLin) {

        ArrayList<CallRecordData> storedCallRecordList = new ArrayList<>();

        CallRecordData callRecordData = new CallRecordData();
        callRecordData.setFilepath(callRecordDataArrayList.get(pos).getFilepath());
        if (!PrefUtils.getDefaultCallListInfo(context).equals("")) {
            storedCallRecordList = new Gson().fromJson(PrefUtils.getDefaultCallListInfo(context), callListType);
            if (storedCallRecordList.contains(callRecordData)) {
                if(storedCallRecordList.indexOf(callRecordData)!=-1){
                    int position = storedCallRecordList.indexOf(callRecordData);
                    if (storedCallRecordList.get(position).isFavorite()) {
                        if (posi == 3) {
                            storedCallRecordList.get(position).setFavorite(false);
                            ivfav.setBackgroundResource(R.drawable.iv_favorite_outline_grey);
                            callRecordDataArrayList.remove(pos);
                            callListAdapter.notifyDataSetChanged();
                            goneLin.setVisibility(View.GONE);

                        } else {
                            storedCallRecordList.get(position).setFavorite(false);
                            callRecordDataArrayList.get(pos).setFavorite(false);
                            ivfav.setBackgroundResource(R.drawable.iv_favorite_outline_grey);
                            // showfavouritelayout is set to no only outside tab 3, and to yes
                            // whenever a favourite is added.
                            PrefUtils.saveFavoriteAdd(context, "showfavouritelayout", "no");

                        }
                    } else {
                        PrefUtils.saveFavoriteAdd(context, "showfavouritelayout", "yes");
                        storedCallRecordList.get(position).setFavorite(true);
                        callRecordDataArrayList.get(pos).setFavorite(true);
                        ivfav.setBackgroundResource(R.drawable.iv_favorite_grey);
                    }


                }

                PrefUtils.setDefaultCallInfo(context, new Gson().toJson(storedCallRecordList));

            }
        }
    }


    /**
     * Stores notes on the row at pos and on its stored entry, refreshes the list and hides
     * goneLin; it writes back only when the path is found in the store.
     */
    public void addnotes(int pos, LinearLayout goneLin, String notes) {
        ArrayList<CallRecordData> storedCallRecordList = new ArrayList<>();
        CallRecordData callRecordData = new CallRecordData();
        callRecordData.setFilepath(callRecordDataArrayList.get(pos).getFilepath());

        if (!PrefUtils.getDefaultCallListInfo(context).equals("")) {
            storedCallRecordList = new Gson().fromJson(PrefUtils.getDefaultCallListInfo(context), callListType);
            if (storedCallRecordList.contains(callRecordData)) {
                if(storedCallRecordList.indexOf(callRecordData)!=-1){
                    int position = storedCallRecordList.indexOf(callRecordData);
                    storedCallRecordList.get(position).setNote(notes);
                    callRecordDataArrayList.get(pos).setNote(notes);
                    callListAdapter.notifyDataSetChanged();
                    goneLin.setVisibility(View.GONE);
                }

                PrefUtils.setDefaultCallInfo(context, new Gson().toJson(storedCallRecordList));
            }

        }
    }



}
