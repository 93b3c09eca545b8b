/*
 * Shows category names as grid cells, each with a white-tinted icon chosen by the name and the
 * name itself in white. Clicking an icon checks connectivity, then opens SpecificCategoryActivity
 * with that category's name. Without a connection it shows a toast instead. As in the app grid,
 * every cell is freshly inflated and its position is kept in the image's content description so
 * the click handler can look the name up again.
 */
package com.jalnotia.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class CustomCategoryAdapter extends BaseAdapter {

	Context context;
	List<String> appList;
	/**
	 * Static and overwritten by each constructor call, so all instances share the latest inflater.
	 */
	private static LayoutInflater inflater = null;

	public class Holder {
		TextView tv;
		ImageView img;
		TextView hotlist_hot;

	}

	public CustomCategoryAdapter(Activity context, List<String> categories) {
		this.context = context;
		this.appList = categories;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return appList.size();
	}

	/**
	 * Returns the position itself, not the category string.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a new row on every call; convertView is never reused.
	 */
	public View getView(int position, View convertView, final ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;

		rowView = inflater.inflate(R.layout.custom_grid_view, null);

		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

		final String iconTemp = appList.get(position).toLowerCase();
		holder.hotlist_hot = (TextView) rowView.findViewById(R.id.hotlist_hot);
		// Category cells never show the count badge.
		holder.hotlist_hot.setVisibility(View.INVISIBLE);

		// setColorFilter with a single colour uses SRC_ATOP mode. With opaque white,
		// every icon shows as a solid white shape.
		holder.img.setColorFilter(Color.WHITE);

		// Names are compared ignoring case, so "sports" and "SPORTS" both get the sports icon. A
		// name matching none of these branches gets no image from this code and keeps whatever the
		// layout supplies.
		if ("Weather".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.weathercat);
		} else if ("Books-Reference".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.booksref);
		} else if ("Media-Video".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.mediavideo);
		} else if ("Music-Audio".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.musicaudio);
		} else if ("News-Magazines".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.newsmag);
		} else if ("Role Playing".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.roleplaying);
		} else if ("Shop".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.shop);
		} else if ("Sports".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.sports);
		} else if ("Travel".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.travel);
		} else if ("Business".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.business);
		} else if ("Entertainment".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.entertainment);
		} else if ("Communication".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.communication);
		} else if ("Food".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.food);
		} else if ("Others".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.others);
		} else if ("Photography".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.photography);
		} else if ("Productivity".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.productivity);
		} else if ("Recharge".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.recharge);
		} else if ("Search".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.search);
		} else if ("Social".equalsIgnoreCase(appList.get(position))) {
			holder.img.setImageResource(R.drawable.social);
		}
		// The position is stored as text so onClick can parse it back into an index.
		holder.img.setContentDescription(String.valueOf(position));

		holder.tv.setText(appList.get(position));
		holder.tv.setTextColor(Color.WHITE);

		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View tempView) {

				ConnectionDetector cd = new ConnectionDetector(
						context.getApplicationContext());

				// Check if Internet present
				Boolean isInternetPresent = cd.isConnectingToInternet();

				if (isInternetPresent) {

					Intent intent = new Intent(context,
							SpecificCategoryActivity.class);
					// Sends the category string exactly as listed, not lowercased, read from
					// appList at click time.
					intent.putExtra("category", appList.get(Integer.parseInt((String) tempView
							.getContentDescription())));
					context.startActivity(intent);

				} else {
					// With no connection, nothing is started.
					Toast.makeText(
							context,
							"Please check internet connectivity",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		return rowView;
	}

}
