/*
 * Backs the navigation drawer list with labels read from the navigation_items string array. The
 * first entry is replaced by the logged-in user's title, or by an empty string when nobody is
 * logged in. getView inflates a fresh row on every call without reusing convertView, greets the
 * user on row 0, and marks the selected row only when the hosting activity is MainActivity.
 * setSelectedPosition changes which row that is for later getView calls.
 */
package com.veltaren.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NavigationDrawerListAdapter extends BaseAdapter {

	private BaseActivity currentActivity;

	private ListView listView;

	List<String> menuItems;

	int selectedPosition;

	@Inject UdemyApplication udemyApplication;
	
	@Inject
	Picasso picasso;

	public NavigationDrawerListAdapter(BaseActivity activity, ListView listView, int selectedPosition) {

        UdemyApplication.getObjectGraph().inject(this);
		currentActivity = activity;

        String[] list = currentActivity.getResources().getStringArray(R.array.navigation_items);

        if (udemyApplication.getLoggedInUser() != null) {
            list[0] = udemyApplication.getLoggedInUser().getTitle();
        } else {
        	// An empty name makes row 0 read just "Hi, ".
        	list[0] = "";
        }
        
        menuItems = new ArrayList<String>();
        for (String item : list) {
        	menuItems.add(item);
        }

        this.listView = listView;
        this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing parent with attachToRoot false lets the row take the list's layout params
		// without adding it to the list.
		View view = inflater.inflate(R.layout.drawer_list_view_item, parent, false);

        TextView itemName = (TextView) view.findViewById(R.id.drawer_menu_item_name);
        ImageView itemImage = (ImageView) view.findViewById(R.id.drawer_menu_item_image);

        itemName.setText(menuItems.get(position));

        // The first item holds the user's name and gets a greeting
        if (position == 0){
            itemName.setText("Hi, "+menuItems.get(position));
        } else {
            itemName.setText(menuItems.get(position));
        }

	     // Selection is only shown on MainActivity; other activities get no highlighted row even
	     // when the positions match.
	     if (selectedPosition == position && currentActivity instanceof MainActivity){
	    	view.setSelected(true);
	     }


	    return view;
	}

	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions.
		return position;
	}

	/**
	 * Only stores the value; the highlight moves once the list redraws its rows, since nothing
	 * here requests a redraw.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
