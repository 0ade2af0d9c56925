/*
 * Robolectric tests for the broadcast receiver that the manifest declares for
 * ACTION_PACKAGE_REMOVED. Before each test a notification is posted under SharedConsts.NOTIFY_ID.
 * Each test then delivers a removal intent and checks whether that notification is still posted.
 * It is cancelled when the main or the trial package goes with the other one absent, and kept when
 * the other is installed, when the removal is a replacing update, or for an unrelated package.
 */
package com.talrevia.caltheme.eightcolorskorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainUninstallReceiverTest {
	private Context context;
	private NotificationManager notificationManager;

	@Before
	public void postNotification() {
		context = RuntimeEnvironment.getApplication();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification.Builder(context, "status").setSmallIcon(R.drawable.icon).build();
		// Posted first, so each case starts with the notification present and can show it being
		// cancelled or kept.
		notificationManager.notify(SharedConsts.NOTIFY_ID, notification);
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Makes the package manager report the package as installed, which lets the receiver find
		// the trial.
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	private void remove(String packageName) throws Exception {
		remove(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
	}

	/** Delivers the removal as the system does: to the receiver that the manifest declares for it. */
	private void remove(Intent intent) throws Exception {
		// Resolves through the manifest's intent filter, so the test fails if no receiver, or more
		// than one, matches.
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, receivers.size());
		// Creates the receiver from its class name with the no-argument constructor, then calls
		// onReceive directly.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
				.getDeclaredConstructor().newInstance();
		receiver.onReceive(context, intent);
	}

	private Notification posted() {
		// Null once the receiver has cancelled the notification.
		return shadowOf(notificationManager).getNotification(SharedConsts.NOTIFY_ID);
	}

	@Test
	public void mainRemovedWithoutTrialCancelsTheNotification() throws Exception {
		remove(SharedConsts.MAIN_PKG);
		assertNull(posted());
	}

	@Test
	public void mainRemovedWhileTrialInstalledKeepsTheNotification() throws Exception {
		install(SharedConsts.TRIAL_PKG);
		remove(SharedConsts.MAIN_PKG);
		assertNotNull(posted());
	}

	@Test
	public void mainUpdatedWithoutTrialKeepsTheNotification() throws Exception {
		Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + SharedConsts.MAIN_PKG));
		// EXTRA_REPLACING marks the removal as part of an update rather than an uninstall.
		update.putExtra(Intent.EXTRA_REPLACING, true);
		remove(update);
		assertNotNull(posted());
	}

	@Test
	public void trialRemovedWithoutMainCancelsTheNotification() throws Exception {
		remove(SharedConsts.TRIAL_PKG);
		assertNull(posted());
	}

	@Test
	public void otherPackageRemovedKeepsTheNotification() throws Exception {
		remove("com.example.other");
		assertNotNull(posted());
	}
}
