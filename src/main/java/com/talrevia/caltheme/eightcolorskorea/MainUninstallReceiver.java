package com.talrevia.caltheme.eightcolorskorea;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class MainUninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
		// Runs when either the main or trial package is removed, not merely updated, and only
		// clears the shared notification if the other one is gone too.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
			String packageName = intent.getData().getSchemeSpecificPart();
			if(SharedConsts.MAIN_PKG.equals(packageName)) {
				deleteNotify(context, SharedConsts.TRIAL_PKG);
			} else if(SharedConsts.TRIAL_PKG.equals(packageName)) {
				deleteNotify(context, SharedConsts.MAIN_PKG);
			}
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed, which is the
	 * only path that cancels the notification.
	 */
	private static void deleteNotify(Context context, String anotherMainPkg) {
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(anotherMainPkg, 0);
		} catch(PackageManager.NameNotFoundException e) {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(SharedConsts.NOTIFY_ID); 
		}
	}
}
