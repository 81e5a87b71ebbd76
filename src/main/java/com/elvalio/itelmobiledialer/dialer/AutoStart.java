/*
 * On any broadcast it receives, launches RootActivity in a new task unless the saved auto-start
 * choice says otherwise.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvalio.mobiledialer.beacon_infotech.liva_plus.R;

public class AutoStart extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Defaults to yes, so a missing or unreadable preference still launches the app.
		int startOnBoot = R.id.auto_start_yes;
		try {
			SharedPreferences appPrefs = context.getSharedPreferences(
					"MobileDialer",
					Context.MODE_PRIVATE);
			// A value stored as a non-int throws ClassCastException, which keeps the default.
			startOnBoot = appPrefs.getInt("autostart",
					R.id.auto_start_yes);
		} catch (ClassCastException e) {
			
		}
		
		if(R.id.auto_start_yes == startOnBoot){
			Intent launchIntent = new Intent(context, RootActivity.class);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is required because a receiver's context is not an Activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
		}

	}

}
