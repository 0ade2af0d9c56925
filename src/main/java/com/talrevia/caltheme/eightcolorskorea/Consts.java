package com.talrevia.caltheme.eightcolorskorea;

/**
 * Eight colors for seven weekdays, so the last color is never a weekday's default.
 */
public class Consts {
	
	/**
	 * Weekday prefixes of the icon drawable names, indexed 0 for Sunday through 6 for Saturday.
	 */
	public static final String[] ICON_DATES = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
	
	/**
	 * Color names used in the icon drawable names; weekday i defaults to the color at index i.
	 */
	public static final String[] ICON_COLORS = { "black", "blue", "green", "light_green", "orange", "pink", "purple", "red" };
}
