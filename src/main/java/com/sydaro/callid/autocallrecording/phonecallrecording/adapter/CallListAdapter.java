/*
 * Binds recorded calls to RecyclerView rows and runs a multi-select mode over them for
 * MainActivity. Each row shows a display name, date, duration, optional note, call direction icon
 * and a contact photo looked up by number. A long press turns selection mode on and selects the
 * pressed row; taps then toggle rows in booleanArray, report the count to MainActivity and leave
 * the mode once nothing is checked. Outside selection mode a tap hands the row's fields to
 * MainActivity's play layout, and getCheckedItems turns checked positions into file paths.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;
import com.sydaro.callid.autocallrecording.phonecallrecording.activity.MainActivity;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.CallRecordData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ITEM = 1;

  /**
   * Static, so the flag is shared by every instance of this adapter and outlives any one of them;
   * MainActivity's menu is refreshed whenever a click in this adapter changes it.
   */
  public static boolean enableSelectionMode = false;
  private Activity mContext;
  private ArrayList<CallRecordData> mList = new ArrayList<>();
  /**
   * Checked state keyed by list position, not by record; a missing key reads as false, so a fresh
   * array means nothing is selected.
   */
  private SparseBooleanArray booleanArray;

  public CallListAdapter(Activity mContext, ArrayList<CallRecordData> list) {
    this.mContext = mContext;
    mList = list;
    booleanArray = new SparseBooleanArray();
  }


  /**
   * Only replaces the array; rows are not rebound here, so the caller must refresh the list for
   * checkmarks to disappear.
   */
  public SparseBooleanArray clearSelection() {
    booleanArray = new SparseBooleanArray();

    return booleanArray;
  }

  /**
   * Marks positions 0 through size minus one; with 5 records the array holds keys 0 to 4, all
   * true.
   */
  public SparseBooleanArray selectAll() {
    booleanArray = new SparseBooleanArray();
    for (int i = 0; i < mList.size(); i++) {
      booleanArray.put(i, true);
    }

    return booleanArray;
  }

  /**
   * Walks positions in list order and collects the file path of each checked record, so the result
   * follows the list's order, not the order of clicking.
   */
  public ArrayList<String> getCheckedItems() {
    ArrayList<String> checkedPaths = new ArrayList<String>();

    for (int i = 0; i < mList.size(); i++) {
      if (booleanArray.get(i)) {
        checkedPaths.add(mList.get(i).getFilepath());
      }
    }

    return checkedPaths;
  }

  /**
   * Counts true entries only over the current list size.
   */
  private Integer getCheckedCountForTextView() {
    Integer checkedCount = 0;
    for (int i = 0; i < mList.size(); i++) {
      if (booleanArray.get(i)) checkedCount = checkedCount + 1;
    }
    return checkedCount;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_call_recording, parent, false);
    return new ViewHolder(itemView);
  }

  /**
   * Any exception while binding, for example from a record whose note or call type is null, is
   * printed and the row keeps whatever was set before the failure.
   */
  @Override public void onBindViewHolder(ViewHolder holder, final int position) {

    try {
      String number = mList.get(position).getNumber();
      String name = mList.get(position).getName();

      // The name line falls back to the number when the name is null or empty, and shows "unknown"
      // only when neither holds a usable value; a record with name "" and number "5551234" shows
      // 5551234.
      if ((number != null && !number.equalsIgnoreCase("") && !number.equalsIgnoreCase("null"))
          || (name != null && !name.equalsIgnoreCase("") && !name.equalsIgnoreCase("null"))) {
        if (mList.get(position).getName() == null || mList.get(position).getName().equals("")) {
          holder.tvName.setText(mList.get(position).getNumber());
        } else {
          holder.tvName.setText(mList.get(position).getName());
        }
      } else {
        holder.tvName.setText("unknown");
      }

      holder.tvDate.setText(mList.get(position).getDate());
      holder.tvDuration.setText(mList.get(position).getTime());
      if (mList.get(position).getNote().equals("")) {
        holder.tvNote.setVisibility(View.GONE);
      } else {
        holder.tvNote.setVisibility(View.VISIBLE);
        holder.tvNote.setText(mList.get(position).getNote());
      }
      if (mList.get(position).getCallType().equals("incoming")) {
        holder.ivCallType.setBackgroundResource(R.drawable.iv_call_in);
      } else {
        holder.ivCallType.setBackgroundResource(R.drawable.iv_call_out);
      }

      holder.ivProfile.setImageBitmap(

          retrieveContactPhoto(mContext, mList.get(position).getNumber()));
      if (booleanArray.get(position)) {
        holder.ivSelected.setVisibility(View.VISIBLE);
      } else {
        holder.ivSelected.setVisibility(View.GONE);
      }

      holder.lout_main.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // A tap in selection mode flips this row, reports total and checked counts to
          // MainActivity, and ends selection mode once the count drops to 0; notifyItemChanged
          // then rebinds the row so its checkmark updates.
          if (enableSelectionMode) {
            boolean value = booleanArray.get(position);
            booleanArray.put(position, !value);
            Integer count = getCheckedCountForTextView();
            MainActivity activity = (MainActivity) mContext;
            activity.setCount(mList.size(), count);

            if (count == 0) {
              enableSelectionMode = false;
              activity.invalidateOptionsMenu();
            }

            notifyItemChanged(position);
          } else {

            ((MainActivity) mContext).showPlayLayout(position, mList.get(position).getName(), "",
                mList.get(position).getTime(), mList.get(position).getStartTime(),
                mList.get(position).getEndTime(), mList.get(position).getCallType(),
                mList.get(position).getFilepath(), mList.get(position).getNote(),
                mList.get(position).getNumber());
          }
        }
      });

      // A long press enables selection mode and then fires a click, so the pressed row is toggled
      // through the tap path above; on an unchecked row the count becomes at least 1 and the mode
      // stays on. Returning true marks the long press as consumed.
      holder.lout_main.setOnLongClickListener(new View.OnLongClickListener() {

        @Override public boolean onLongClick(View view) {
          enableSelectionMode = true;
          MainActivity activity = (MainActivity) mContext;
          activity.invalidateOptionsMenu();
          view.performClick();
          return true;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public int getItemCount() {
    return mList.size();
  }

  // method to pull contact photo
  private static Bitmap retrieveContactPhoto(Context context, String number) {
    // Looks up the number through PhoneLookup; if several contacts match, the loop keeps the _ID
    // of the last row. The default avatar is decoded first and kept unless that contact has a
    // photo stream, whose decoded image replaces it; an IOException from closing the stream is
    // only printed.
    Bitmap photo = null;
    Cursor cursor = context.getContentResolver()
        .query(
            Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
            new String[] {
                PhoneLookup.DISPLAY_NAME, PhoneLookup._ID
            }, null, null, null);

    String contactId = null;
    if (cursor != null) {
      while (cursor.moveToNext()) {
        contactId =
            cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup._ID));
      }
      cursor.close();
    }

    photo =
        BitmapFactory.decodeResource(context.getResources(), R.drawable.iv_default_avatar);

    if (contactId != null) {
      try {
        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
            context.getContentResolver(), ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, new Long(contactId)));
        if (inputStream != null) {
          photo = BitmapFactory.decodeStream(inputStream);
          inputStream.close();

        } else {
          photo = BitmapFactory.decodeResource(context.getResources(),
              R.drawable.iv_default_avatar);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      photo = BitmapFactory.decodeResource(context.getResources(),
          R.drawable.iv_default_avatar);
    }

    return photo;
  }

  /**
   * Every row uses the same view type, so onCreateViewHolder ignores viewType.
   */
  @Override public int getItemViewType(int position) {
    return TYPE_ITEM;
  }

  /**
   * Holds the row views found once at creation so each bind only sets their contents.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    ImageView ivProfile, ivSelected, ivCallType;
    TextView tvName, tvDuration, tvDate, tvNote;
    LinearLayout lout_main;

    ViewHolder(View itemView) {
      super(itemView);
      ivProfile = (ImageView) itemView.findViewById(R.id.ivProfile);
      ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
      ivCallType = (ImageView) itemView.findViewById(R.id.ivCallType);
      tvName = (TextView) itemView.findViewById(R.id.tvName);
      tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
      tvDate = (TextView) itemView.findViewById(R.id.tvDate);
      tvNote = (TextView) itemView.findViewById(R.id.tvNote);
      lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
    }
  }
}
