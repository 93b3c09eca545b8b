/*
 * Supplies the grid cells for a list of AppAdapter entries and filters them by name. getView
 * inflates a new cell for each position and picks its label and icon from the entry's org flag,
 * with a few special names overriding the icon. It also shows a daily-usage badge and attaches a
 * click handler that checks connectivity before starting one of several activities. The handler
 * finds its row again by parsing the position stored in the image's content description and
 * looking it up in the current appList. AppNameFilter reads from fullAppList and publishResults
 * replaces appList, so getCount and getView then serve the filtered entries.
 */
package com.jalnotia.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter implements Filterable {

	Context context;
	List<AppAdapter> appList;
	/**
	 * Static, so each new adapter overwrites the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	private AppNameFilter filter;
	GradientDrawable gd = null;

	public class Holder {
		TextView tv;
		ImageView img;
		TextView hotlist_hot;
	}

	public CustomAdapter(Activity context, List<AppAdapter> appList) {
		this.context = context;
		this.appList = appList;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gd = new GradientDrawable();
		gd.setShape(GradientDrawable.OVAL);
		gd.setColor(Color.rgb(134, 135, 255));
		gd.setCornerRadius(5);
		// fullAppList keeps the full, unfiltered list. publishResults swaps appList for the
		// filtered one, so every new search starts again from this original list.
		fullAppList = appList;
	}

	public int getCount() {
		return appList.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the AppAdapter at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored, so every call inflates a fresh row. The Holder is rebuilt each time
	 * and never stored as a tag.
	 */
	public View getView(int position, View convertView, final ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;

		rowView = inflater.inflate(R.layout.custom_grid_view, null);

		final AppAdapter appInfo = appList.get(position);

		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
		String iconTemp = "defaultimg";
		holder.hotlist_hot = (TextView) rowView.findViewById(R.id.hotlist_hot);

		// For "Y" rows, the icon name comes from the entry and the label is the text-colour field
		// rendered as HTML, so that field carries the label markup. Other rows show the plain
		// name, coloured by parsing the bg-colour field as a decimal int colour: "-1" is
		// 0xFFFFFFFF, opaque white. A non-numeric value throws NumberFormatException.
		if ("Y".equalsIgnoreCase(appInfo.getOrg())) {
			iconTemp = appInfo.getAppIcon();
			holder.tv.setText(Html.fromHtml(appInfo.getAppTextColor()));
		} else {
			holder.tv.setText(appInfo.getAppName());
			holder.tv.setTextColor(Integer.parseInt(appInfo.getAppBgColor()));
		}

		String packageName = context.getPackageName();

		// Resolves a drawable by its name, "defaultimg" for non-"Y" rows. getIdentifier returns 0
		// when no drawable has that name.
		int resourceId = context.getResources().getIdentifier(
				packageName + ":drawable/" + iconTemp, null, null);

		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				resourceId);

		holder.img.setImageBitmap(bm);
		holder.img.setContentDescription(String.valueOf(position));

		// INVISIBLE rather than GONE keeps the badge's space, so cells with and without a count
		// lay out alike.
		if (appInfo.getDaillyusage() == 0) {
			holder.hotlist_hot.setVisibility(View.INVISIBLE);

		} else {
			holder.hotlist_hot.setVisibility(View.VISIBLE);
			holder.hotlist_hot.setText(Integer.toString(appInfo.getDaillyusage()));
		}

		// The name checks run after the generic icon is set, so they replace it regardless of the
		// org flag.
		if (appInfo.getAppName().equalsIgnoreCase("Offers(India)")) {
			resourceId = context.getResources().getIdentifier(
					packageName + ":drawable/" + "offers", null, null);
			bm = BitmapFactory.decodeResource(context.getResources(),
					resourceId);

			holder.img.setImageBitmap(bm);

		}

		if (appInfo.getAppName().equalsIgnoreCase("Categorized Apps")) {

			
			holder.img.setImageResource(R.drawable.trendinga);


		}

		if (appInfo.getAppName().equalsIgnoreCase("Favorite")) {

			holder.img.setImageResource(R.drawable.favorite);

		}

		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View tempView) {

				ConnectionDetector cd = new ConnectionDetector(
						context.getApplicationContext());

				// Check if Internet present
				Boolean isInternetPresent = cd.isConnectingToInternet();

				if (isInternetPresent) {
					// Parses the stored position back to an index into appList as it stands when
					// the click happens.
					if (appList.get(
							Integer.parseInt((String) tempView
									.getContentDescription()))
							 .getAppName().equalsIgnoreCase(
									"Favorite")) {
						Intent intent = new Intent(context, FavActivity.class);
						context.startActivity(intent);
					} else if (appList.get(
							Integer.parseInt((String) tempView
									.getContentDescription()))
							 .getAppName().equalsIgnoreCase(
									"Categorized Apps")) {
						Intent intent = new Intent(context,
								CategoryActivity.class);
						context.startActivity(intent);
					} else if (appList.get(
							Integer.parseInt((String) tempView
									.getContentDescription()))
							 .getAppName().equalsIgnoreCase(
									"Offers(India)")) {
						Intent intent = new Intent(context,
								OffersActivity.class);
						context.startActivity(intent);
					} else{
						Intent intent = new Intent(context,
								WebViewActivity.class);
						
						// This putExtra overload accepts only Serializable or Parcelable values,
						// so AppAdapter must be one of those for it to compile.
						intent.putExtra("object",appList.get(Integer.parseInt((String) tempView
								.getContentDescription())));
						
						context.startActivity(intent);
					}

				} else {
					// Without a connection, no activity starts and only this toast appears.
					Toast.makeText(
							context,
							"Please check internet connectivity",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		return rowView;
	}

	@Override
	public Filter getFilter() {
		// Built lazily on first use; the same filter instance is returned every time after that.
		if (filter == null)
			filter = new AppNameFilter();

		return filter;
	}

	/**
	 * Source list for every filter pass. The constructor sets it once and nothing here reassigns
	 * it.
	 */
	List<AppAdapter> fullAppList;

	private class AppNameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence chars) {
			CharSequence constraint = chars.toString().toLowerCase();
			// We implement here the filter logic
			FilterResults result = new FilterResults();
			if (constraint == null || constraint.toString().length() <= 0) {
				// No filter implemented we return all the list
				synchronized (this) {
					// An empty query hands back fullAppList itself, not a copy.
					result.values = fullAppList;
					result.count = fullAppList.size();
				}
			} else {
				// We perform filtering operation
				ArrayList<AppAdapter> values = new ArrayList<AppAdapter>();

				int size = fullAppList.size();

				for (int i = 0; i < size; i++) {
					AppAdapter appInfo = fullAppList.get(i);
					// Matches a case-insensitive substring: the query "ma" keeps both "Gmail" and
					// "Maps", because each is lowercased before contains runs.
					if (appInfo.getAppName().toLowerCase()
							.contains(constraint))
						values.add(appInfo);
				}
				result.count = values.size();
				result.values = values;
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// From here on, getCount and getView read the filtered list until the next filter pass
			// replaces it.
			appList = (ArrayList<AppAdapter>) results.values;
			// Both notifications make the grid rebuild its cells from the new appList.
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
	}
}
