/*
 * Feeds a grid one image view for each drawable id in the given array, in array order, reusing a
 * view the grid hands back instead of making a new one.
 */
package com.obralix.zombiebhooth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One ImageView a cell, showing the drawable whose id stands at that position.
 */
public class CustomGridAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mIds;

	public CustomGridAdapter(Context context, int[] ids) {
		mContext = context;
		mIds = ids;
	}

	public int getCount() {
		return mIds.length;
	}

	public Object getItem(int position) {
		return mIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to ImageView, which holds as long as the grid only
		// returns views this adapter made.
		ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		imageView.setImageResource(mIds[position]);
		return imageView;
	}
}
