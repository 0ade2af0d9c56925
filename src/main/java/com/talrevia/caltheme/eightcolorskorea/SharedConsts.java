/*
 * Constants naming the main and trial packages, the result extra keys, the request id, and the
 * notification id the uninstall receiver cancels.
 */
package com.talrevia.caltheme.eightcolorskorea;

public class SharedConsts {
	
	public static final String MAIN_PKG = "com.talrevia.calinstatusbar";
	public static final String TRIAL_PKG = "com.talrevia.calendar.trial";
	
	public static final int THEME_REQUEST_ID = 95;
	public static final String THEME_DATE_LONG = "date_long";
	public static final String THEME_PACKAGE = "theme_package";
	
	public static final int NOTIFY_ID = 95;
}
