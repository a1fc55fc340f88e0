/*
 * Lists excluded numbers in a RecyclerView for ExcludedActivity, each row showing a name or number
 * and a contact photo found by number. A long press switches on selection mode and checks the
 * pressed row; later taps toggle rows in booleanArray, send the counts to ExcludedActivity and
 * close the mode when none remain checked. getCheckedItems turns the checked positions into mobile
 * numbers, and outside selection mode a tap does nothing.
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
import com.sydaro.callid.autocallrecording.phonecallrecording.activity.ExcludedActivity;
import com.sydaro.callid.autocallrecording.phonecallrecording.objects.ExcludedData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ExcludedListAdapter
    extends RecyclerView.Adapter<ExcludedListAdapter.ViewHolder> {

  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ITEM = 1;
  /**
   * Unlike the call list adapter's static flag, this one belongs to the instance, so each adapter
   * keeps its own mode.
   */
  public boolean enableSelectionMode = false;
  Activity mContext;
  ArrayList<ExcludedData> mList = new ArrayList<>();
  /**
   * Checked state keyed by list position; a missing key reads as false.
   */
  SparseBooleanArray booleanArray;

  public ExcludedListAdapter(Activity mContext, ArrayList<ExcludedData> list) {
    this.mContext = mContext;
    mList = list;
    booleanArray = new SparseBooleanArray();
  }

  /**
   * Swaps in an empty array without rebinding rows; the caller has to refresh the list for
   * checkmarks to clear.
   */
  public SparseBooleanArray clearSelection() {
    booleanArray = new SparseBooleanArray();

    return booleanArray;
  }

  /**
   * Checks every position from 0 to size minus one, so with 3 numbers keys 0, 1 and 2 are true.
   */
  public SparseBooleanArray selectAll() {
    booleanArray = new SparseBooleanArray();
    for (int i = 0; i < mList.size(); i++) {
      booleanArray.put(i, true);
    }

    return booleanArray;
  }

  /**
   * Returns the mobile number of each checked row in list order.
   */
  public ArrayList<String> getCheckedItems() {
    ArrayList<String> checkedNumbers = new ArrayList<String>();

    for (int i = 0; i < mList.size(); i++) {
      if (booleanArray.get(i)) {
        checkedNumbers.add(mList.get(i).getMobileno());
      }
    }

    return checkedNumbers;
  }

  /**
   * Counts checked positions that lie inside the current list.
   */
  public Integer getCheckedCountForTextView() {
    Integer checkedCount = 0;
    for (int i = 0; i < mList.size(); i++) {
      if (booleanArray.get(i)) checkedCount = checkedCount + 1;
    }
    return checkedCount;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_exclude, parent, false);
    return new ViewHolder(itemView);
  }

  /**
   * Exceptions thrown while binding are printed and the row keeps what was set before the failure.
   */
  @Override public void onBindViewHolder(ViewHolder holder, final int position) {

    try {
      String number = mList.get(position).getMobileno();
      String name = mList.get(position).getName();
      // "unknown" appears only when the number and the name are each null, empty or "null" in any
      // case. The number line is filled only when a name is shown; otherwise it is cleared and the
      // name line carries the number.
      holder.tvNumber.setText("");
      if ((number != null && !number.equalsIgnoreCase("") && !number.equalsIgnoreCase("null"))
          || (name != null && !name.equalsIgnoreCase("") && !name.equalsIgnoreCase("null"))) {
        if (name == null || name.equals("")) {
          holder.tvName.setText(mList.get(position).getMobileno());
        } else {
          holder.tvName.setText(mList.get(position).getName());
          holder.tvNumber.setText(mList.get(position).getMobileno());
        }
      } else {
        holder.tvName.setText("unknown");
      }

      // The checkmark mirrors booleanArray, so a rebind after a toggle or after selectAll shows
      // the new state.
      if (booleanArray.get(position)) {
        holder.ivSelected.setVisibility(View.VISIBLE);
      } else {
        holder.ivSelected.setVisibility(View.GONE);
      }

      holder.ivProfile.setImageBitmap(

          retrieveContactPhoto(mContext, mList.get(position).getMobileno()));

      // Only selection mode reacts to taps: the row flips, ExcludedActivity gets total and checked
      // counts, and a count of 0 ends the mode and refreshes the menu before notifyItemChanged
      // rebinds the row.
      holder.lout_main.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {

          if (enableSelectionMode) {
            boolean value = booleanArray.get(position);
            booleanArray.put(position, !value);
            Integer count = getCheckedCountForTextView();
            ExcludedActivity activity = (ExcludedActivity) mContext;
            activity.setCount(mList.size(), count);

            if (count == 0) {
              enableSelectionMode = false;
              activity.invalidateOptionsMenu();
            }

            notifyItemChanged(position);
          }
        }
      });

      // Turning the mode on before performClick sends the long press through the tap path, so the
      // pressed row is the one toggled; returning true marks the long press consumed.
      holder.lout_main.setOnLongClickListener(new View.OnLongClickListener() {

        @Override public boolean onLongClick(View view) {
          enableSelectionMode = true;
          ExcludedActivity activity = (ExcludedActivity) mContext;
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
  public static Bitmap retrieveContactPhoto(Context context, String number) {
    // Matches the number with PhoneLookup and keeps the _ID of the last matching row. The default
    // avatar is decoded first and stays when no contact matches or the contact has no photo
    // stream; otherwise the decoded contact photo replaces it, and an IOException from closing the
    // stream is only printed.
    Bitmap photo = null;
    Cursor cursor = context.getContentResolver()
        .query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
            new String[] {
                PhoneLookup.DISPLAY_NAME, PhoneLookup._ID
            }, null, null, null);

    String contactId = null;
    if (cursor != null) {
      while (cursor.moveToNext()) {
        contactId = cursor.getString(cursor.getColumnIndexOrThrow(PhoneLookup._ID));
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
    }

    return photo;
  }

  /**
   * Every row uses the same type, so onCreateViewHolder always inflates list_item_exclude.
   */
  @Override public int getItemViewType(int position) {
    return TYPE_ITEM;
  }

  /**
   * Caches the row views looked up once per created holder.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    ImageView ivProfile, ivSelected;
    TextView tvName, tvNumber;
    LinearLayout lout_main;

    public ViewHolder(View itemView) {
      super(itemView);
      ivProfile = (ImageView) itemView.findViewById(R.id.ivProfile);
      ivSelected = (ImageView) itemView.findViewById(R.id.ivSelected);
      tvName = (TextView) itemView.findViewById(R.id.tvName);
      tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
      lout_main = (LinearLayout) itemView.findViewById(R.id.lout_main);
    }
  }

  class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
      super(itemView);
    }
  }
}
