/*
 * Keeps one color string per weekday. It loads them from a private preferences file when
 * constructed, changes them in memory through setColor, and writes them back only when save() is
 * called.
 */
package com.talrevia.caltheme.eightcolorskorea;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings {
    private static final String PREF_NAME = "theme1";
    private static final String ITEM_SUN = "sun";
    private static final String ITEM_MON = "mon";
    private static final String ITEM_TUE = "tue";
    private static final String ITEM_WED = "wed";
    private static final String ITEM_THU = "thu";
    private static final String ITEM_FRI = "fri";
    private static final String ITEM_SAT = "sat";
    /**
     * Order runs from Sunday at 0 to Saturday at 6, matching the weekday values MainActivity
     * computes; each entry is that day's preference key.
     */
    private static final String[] ITEMS = { ITEM_SUN, ITEM_MON, ITEM_TUE, ITEM_WED, ITEM_THU, ITEM_FRI, ITEM_SAT };
    private final SharedPreferences mPref;
    private final String[] mColors;  
    
    public UserSettings(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        
        int len = ITEMS.length;
        mColors = new String[len];
        for(int i = 0; i < len; i++) {
        	// A day that was never saved gets the color at its own index, so Sunday starts with
        	// ICON_COLORS[0] and Monday with ICON_COLORS[1].
        	mColors[i] = mPref.getString(ITEMS[i], Consts.ICON_COLORS[i]);
        }
    }
    
    public String getColorString(int weekday) {
    	return mColors[weekday];
    }
    
    public void setColor(int weekday, String colorString) {
    	mColors[weekday] = colorString;
    }
    
    public void save() {
    	SharedPreferences.Editor editor = mPref.edit();
        int len = ITEMS.length;
        for(int i = 0; i < len; i++) {
        	editor.putString(ITEMS[i], mColors[i]);
        }
        // commit() writes synchronously, so the colors are stored before OK sets its result.
        editor.commit();
    }
}
