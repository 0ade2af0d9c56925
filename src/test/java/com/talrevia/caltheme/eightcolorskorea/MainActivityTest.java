/*
 * Robolectric tests that start MainActivity and check its seven-row weekday list, the color dialog
 * opened from a row, and the OK and Cancel buttons. Icons are checked by the drawable resource
 * they were created from, against names built as weekday prefix, color and day of month in the
 * current Sunday-started week. Every click or start is followed by idling the main looper so that
 * queued work finishes before the assertions. The saved colors are read back from the "theme1"
 * preferences, and a second start checks that they are loaded again.
 */
package com.talrevia.caltheme.eightcolorskorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String[] DAY_NAMES = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	private static final String[] PREFIXES = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

	private static ActivityController<MainActivity> startController() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs queued main-thread work so that the list has laid out its rows before tests read
		// them with getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static MainActivity start() {
		return startController().get();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.days_list);
	}

	private static int date(int weekday) {
		// Day of month of the given weekday in the week starting on the Sunday on or before today,
		// e.g. if that Sunday is the 30th of a 31-day month, weekday 2 gives 1.
		return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).plusDays(weekday).getDayOfMonth();
	}

	private static String iconName(View view) {
		ImageView icon = (ImageView) view.findViewById(R.id.icon_image);
		// Turns the id the drawable was loaded from into its bare entry name, which tests compare
		// to names such as "wed_light_green_" plus the date.
		return view.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	private static String rowIcon(Activity activity, int weekday) {
		// Child index equals weekday only while all seven rows are laid out, which the tests
		// assume.
		return iconName(list(activity).getChildAt(weekday));
	}

	private static String expectedIcon(int weekday, String color) {
		// For weekday 3 and "orange", this gives "wed_orange_" followed by date(3).
		return PREFIXES[weekday] + "_" + color + "_" + date(weekday);
	}

	private static Dialog openDialog(MainActivity activity, int weekday) {
		shadowOf(list(activity)).performItemClick(weekday);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static ViewGroup dialogRow(Dialog dialog, int index) {
		// Dialog rows follow Consts.ICON_COLORS order; in each row, child 1 is the RadioButton.
		int[] rows = { R.id.row0, R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5, R.id.row6, R.id.row7 };
		return (ViewGroup) dialog.findViewById(rows[index]);
	}

	/** Picks the color at colorIndex for the weekday through the list and the dialog. */
	private static void pick(MainActivity activity, int weekday, int colorIndex) {
		Dialog dialog = openDialog(activity, weekday);
		dialogRow(dialog, colorIndex).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SharedPreferences prefs(Activity activity) {
		// Same preferences file and mode the tests expect the activity to write on OK.
		return activity.getSharedPreferences("theme1", Context.MODE_PRIVATE);
	}

	@Test
	public void startShowsTheWeekFromSundayWithNamesAndDatedIcons() {
		MainActivity activity = start();
		ListView list = list(activity);
		assertEquals(7, list.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			View row = list.getChildAt(i);
			assertEquals(DAY_NAMES[i], ((TextView) row.findViewById(R.id.day_text)).getText().toString());
			String icon = iconName(row);
			assertTrue(icon, icon.startsWith(PREFIXES[i] + "_") && icon.endsWith("_" + date(i)));
		}
	}

	@Test
	public void withNothingSavedEachWeekdayShowsItsDefaultColor() {
		MainActivity activity = start();
		for (int i = 0; i < 7; i++) {
			// Weekday i expects color i, so Sunday is "black" and Wednesday is "light_green".
			assertEquals(expectedIcon(i, Consts.ICON_COLORS[i]), rowIcon(activity, i));
		}
	}

	@Test
	public void pickingAColorChecksOnlyItsRadioAndShowsItInTheList() {
		MainActivity activity = start();
		Dialog dialog = openDialog(activity, 3);
		for (int c = 0; c < 8; c++) {
			ViewGroup row = dialogRow(dialog, c);
			assertEquals(expectedIcon(3, Consts.ICON_COLORS[c]), iconName(row));
			// Only index 3, Wednesday's default, starts checked.
			assertEquals(c == 3, ((RadioButton) row.getChildAt(1)).isChecked());
		}

		// Choosing "red" must close the dialog and update the row at once.
		dialogRow(dialog, 7).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(expectedIcon(3, Consts.ICON_COLORS[7]), rowIcon(activity, 3));

		Dialog again = openDialog(activity, 3);
		assertTrue(((RadioButton) dialogRow(again, 7).getChildAt(1)).isChecked());
		assertFalse(((RadioButton) dialogRow(again, 3).getChildAt(1)).isChecked());
	}

	@Test
	public void okSavesTheColorsAndReturnsThePackage() {
		MainActivity activity = start();
		// Sunday becomes "red" and Saturday "blue"; the loop below checks that the untouched days
		// are saved too, with their defaults.
		pick(activity, 0, 7);
		pick(activity, 6, 1);
		activity.findViewById(R.id.ok_button).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(activity.getPackageName(), shadowOf(activity).getResultIntent().getStringExtra("theme_package"));
		SharedPreferences prefs = prefs(activity);
		assertEquals(Consts.ICON_COLORS[7], prefs.getString("sun", null));
		assertEquals(Consts.ICON_COLORS[1], prefs.getString("sat", null));
		for (int i = 1; i < 6; i++) {
			assertEquals(Consts.ICON_COLORS[i], prefs.getString(PREFIXES[i], null));
		}

		// A fresh activity has to take its colors from the saved preferences.
		MainActivity reopened = start();
		assertEquals(expectedIcon(0, Consts.ICON_COLORS[7]), rowIcon(reopened, 0));
		assertEquals(expectedIcon(6, Consts.ICON_COLORS[1]), rowIcon(reopened, 6));
	}

	@Test
	public void cancelDropsThePickedColors() {
		MainActivity activity = start();
		pick(activity, 2, 5);
		activity.findViewById(R.id.cancel_button).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// Cancel must write nothing, so a new start shows Tuesday's default "green".
		assertTrue(prefs(activity).getAll().isEmpty());
		assertEquals(expectedIcon(2, Consts.ICON_COLORS[2]), rowIcon(start(), 2));
	}

	@Test
	public void rotatingKeepsTheColorsPickedBeforeOk() {
		ActivityController<MainActivity> controller = startController();
		pick(controller.get(), 4, 0);

		// The landscape qualifier plus configurationChange recreates the activity; the pick was
		// never saved, so it has to carry over through the recreation.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, controller.get().getResources().getConfiguration().orientation);
		ListView list = list(controller.get());
		// Builds the row straight from the adapter instead of reading a laid-out child.
		assertEquals(expectedIcon(4, Consts.ICON_COLORS[0]), iconName(list.getAdapter().getView(4, null, list)));
	}
}
