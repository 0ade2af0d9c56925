/*
 * Lets the user pick which colored calendar icon each weekday uses, and returns the choice to the
 * caller as an activity result. UserSettings holds the colors in memory. Tapping a row opens
 * SelectColorDialog, which changes that weekday's color and calls onSelect, which rebuilds the
 * list so the icons refresh. OK saves the colors and returns this package name; Cancel returns
 * without saving.
 */
package com.talrevia.caltheme.eightcolorskorea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends Activity implements SelectColorDialog.OnSelectListner {
	private Context mAppContext;
	private UserSettings mSettings;
	private ListView mDaysList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mAppContext = getApplicationContext();
		// The same UserSettings instance goes to every adapter and dialog, so edits from each
		// dialog add up here until save() writes them.
		mSettings = new UserSettings(mAppContext);
		
		mDaysList = (ListView) findViewById(R.id.days_list);
		// showLayout must run after mDaysList is looked up, because it sets the adapter on that
		// list.
		showLayout();
		
		Button okBtn = (Button)findViewById(R.id.ok_button);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this path writes the edited colors; Cancel leaves the stored preferences as
				// they were.
				mSettings.save();
				
				Intent data = new Intent();
				data.putExtra(SharedConsts.THEME_PACKAGE, getPackageName());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		Button cancelBtn = (Button)findViewById(R.id.cancel_button);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	@Override
	public void onSelect() {
		// A new adapter reads mSettings again, so the tapped row now shows the newly chosen color.
		showLayout();
	}
	
	private void showLayout() {
		mDaysList.setAdapter(new DaysAdapter(mAppContext, mSettings));
		mDaysList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Item item = (Item)parent.getAdapter().getItem(position);
				// The activity serves both as the dialog's context and as its selection listener.
				SelectColorDialog dialog = new SelectColorDialog(MainActivity.this, MainActivity.this, mSettings, item.weekday, item.date);
				dialog.show();
			}
		});
	}

	private class Holder {
		public ImageView iconView;
		public TextView dayText;
	}
	
	/**
	 * One list row. weekday runs from 0 for Sunday to 6 for Saturday, the index UserSettings and
	 * the icon arrays use. date is the day of the month.
	 */
	private class Item {
		public int weekday;
		public int date;
	}
	
	private class DaysAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		private final Resources mResources;
		private final String mDefPackage;
		private final String[] mDaysString;
		private final UserSettings mSettings;
		private final List<Item> mItems;
		
		public DaysAdapter(Context context, UserSettings settings) {
			mInflater = LayoutInflater.from(context);
			mResources = context.getResources();
			mDefPackage = context.getPackageName();
			mDaysString = mResources.getStringArray(R.array.day_strings);
			mSettings = settings;
			
			mItems = new ArrayList<Item>();
			Calendar cal = Calendar.getInstance();
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this steps back to the
			// Sunday of the current week; on a Wednesday (4), diff is -3.
			int diff = 1 - cal.get(Calendar.DAY_OF_WEEK);
			cal.add(Calendar.DATE, diff);
			for (int i = 0; i < 7; i++) {
				Item item = new Item();
				// Rows cover Sunday through Saturday, and the dates follow the calendar, so a week
				// that crosses a month end shows e.g. 30, 31, 1.
				item.weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
				item.date = cal.get(Calendar.DATE);
				mItems.add(item);
				cal.add(Calendar.DATE, 1);
			}
		}
		
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    Holder holder;
		    // A recycled row reuses the Holder stored in its tag, which skips inflation and the
		    // view lookups.
		    if (convertView == null) {
		        convertView = mInflater.inflate(R.layout.row, null);
		        holder = new Holder();
		        holder.iconView = (ImageView) convertView.findViewById(R.id.icon_image);
		        holder.dayText = (TextView)convertView.findViewById(R.id.day_text);
		        holder.dayText.setTextColor(Color.BLACK);
		        convertView.setTag(holder);
		    } else {
		        holder = (Holder)convertView.getTag();
		    }

		    Item item = mItems.get(position);
		    // Drawable names are built as prefix_color_date, so each mix of weekday, color and day
		    // of month needs a matching drawable in this package.
		    int iconId = mResources.getIdentifier(Consts.ICON_DATES[item.weekday] + "_"
					+ mSettings.getColorString(item.weekday) + "_" + item.date, "drawable", mDefPackage);
		    
		    holder.iconView.setImageResource(iconId);
		    holder.dayText.setText(mDaysString[item.weekday]);
		    
			return convertView;
		}
	}
}
