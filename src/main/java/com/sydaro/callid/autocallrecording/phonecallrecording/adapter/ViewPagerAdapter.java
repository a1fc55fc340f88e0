/*
 * Supplies ViewPager pages, each inflated from pager_item with the drawable from images and the
 * caption from mText at the same position; the page count comes from the size of images.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydaro.callid.autocallrecording.phonecallrecording.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
  /**
   * Indexed by page position in instantiateItem, so images must hold no more than these three
   * entries.
   */
  public String[] mText = {
      "Automatic recording when incoming and outgoing calls.",
      "Customize your recording rules.",
      "Switch a variety of recording sources according to different devices."
  };
  private ArrayList<Integer> images;
  private LayoutInflater inflater;
  private Context context;

  public ViewPagerAdapter(Context context, ArrayList<Integer> images) {
    this.context = context;
    this.images = images;
    inflater = LayoutInflater.from(context);
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public int getCount() {
    return images.size();
  }

  /**
   * instantiateItem returns the page view itself as its key, so a page matches only its own view.
   */
  @Override public boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }

  /**
   * No page state is saved or restored; saveState returns null and this does nothing.
   */
  @Override public void restoreState(Parcelable state, ClassLoader loader) {

  }

  @Override public Parcelable saveState() {
    return null;
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {

    View imageLayout = inflater.inflate(R.layout.pager_item, container, false);

    final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView);
    final TextView textView = (TextView) imageLayout.findViewById(R.id.tvText);

    imageView.setImageResource(images.get(position));
    textView.setText(mText[position]);
    // The page goes in at index 0 of the container and is removed again by destroyItem.
    container.addView(imageLayout, 0);

    return imageLayout;
  }
}
