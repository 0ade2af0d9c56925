/*
 * Shows one weekday and date in each of eight icon colors, one row per color, each with a radio
 * button. The radio for the color the settings hold now starts checked. Clicking a radio stores
 * that color for the weekday in the shared UserSettings, closes the dialog, then notifies the
 * listener so the caller can redraw.
 */
package com.talrevia.caltheme.eightcolorskorea;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

public class SelectColorDialog extends Dialog implements View.OnClickListener {
	/**
	 * Matches the eight row views from getRows. Each row index i also picks Consts.ICON_COLORS[i].
	 */
	private static final int ROWS_NUM = 8;
	public interface OnSelectListner {
		public abstract void onSelect();
	}
	private final Context mContext;
	private final OnSelectListner mListner;
	private final UserSettings mSettings;
	private final int mWeekday;
	private final int mDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_color_dialog);

		View[] rows = getRows();
		
		Resources r = mContext.getResources();
		String defPackage = mContext.getPackageName();

		// This color decides which radio starts checked.
		String nowColor = mSettings.getColorString(mWeekday);
		
		int len = rows.length;
		for(int i = 0; i < len; i++) {
			View row = rows[i];
			String iconColor = Consts.ICON_COLORS[i];
		    int iconId = r.getIdentifier(Consts.ICON_DATES[mWeekday] + "_" + iconColor + "_" + mDate, "drawable", defPackage);
		    ImageView iconView = (ImageView)row.findViewById(R.id.icon_image);
		    iconView.setImageResource(iconId);
		    
		    RadioButton radio = (RadioButton)row.findViewById(R.id.radio);
		    if(nowColor.equals(iconColor)) {
		    	radio.setChecked(true);
		    } else {
		    	radio.setChecked(false);
		    }
		    // the view id doubles as the index into Consts.ICON_COLORS for onClick
		    radio.setId(i);
		    radio.setOnClickListener(this);
		}
	}
	
	private View[] getRows() {
		View[] rows = {
				findViewById(R.id.row0),
				findViewById(R.id.row1),
				findViewById(R.id.row2),
				findViewById(R.id.row3),
				findViewById(R.id.row4),
				findViewById(R.id.row5),
				findViewById(R.id.row6),
				findViewById(R.id.row7)};
		
		return rows;
	}

	public SelectColorDialog(Context context, OnSelectListner listner, UserSettings settings, int weekday, int date) {
		super(context);
		mContext = context;
		mListner = listner;
		mSettings = settings;
		mWeekday = weekday;
		mDate = date;
	} 

	@Override
	public void onClick(View v) {
		// v.getId() is the row index set in onCreate, e.g. the radio in the third row has id 2 and
		// picks ICON_COLORS[2]. The change stays in memory until MainActivity saves.
		mSettings.setColor(mWeekday, Consts.ICON_COLORS[v.getId()]);
		dismiss();
		// Runs after dismiss, so the listener redraws with the dialog already closed.
		mListner.onSelect();
	}
}
