/*
 * Shows the app's about screen: the version text, share and page-link buttons, a contact dialog
 * and the current SIP registration status. The status text and icon are set once from static state
 * in onCreate, then refreshed by a local broadcast receiver that is registered there and removed
 * in onDestroy. Both updates go through a Handler created in onCreate, so it must exist before
 * either is called. Call, SMS and IMS contact actions are forwarded as local broadcasts, while
 * email, share and page links start other activities.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.AppUtils;
import com.elvalio.mobiledialer.beacon_infotech.liva_plus.R;

public class AboutActivity extends Activity implements View.OnClickListener {

	/**
	 * Built by the contact-us button; the call, SMS, email and IMS cases dismiss it after acting,
	 * so they assume it was shown first.
	 */
	private AlertDialog contactDialog;
	private String versionName;
	private Handler handler;

	/**
	 * The int extra update_signalling picks the action: 1 sets the text from the status extra, 2
	 * sets the icon from the success extra, and any other value, including a missing key read as
	 * 0, is ignored.
	 */
	private BroadcastReceiver dialpadReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, android.content.Intent intent) {
			Bundle b = intent.getExtras();
			int updateSignalling = b.getInt("update_signalling");

			if (updateSignalling == 1) {
				String status = b.getString("status");
				showStatus(status);
			} else if (updateSignalling == 2) {
				boolean success = b.getBoolean("success");
				setStatusIcon(success);
			}
		}
	};

	

	/**
	 * Posts the change instead of setting it directly, so the view update runs on the thread that
	 * created the handler in onCreate.
	 */
	public final void showStatus(final String toShow) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				TextView t = findViewById(R.id.registration_status);
				t.setText(toShow);
			}
		});
	}

	/**
	 * true picks the active drawable and false the inactive one; the id is resolved now and
	 * applied only inside the posted runnable.
	 */
	public final void setStatusIcon(boolean success) {
		final int id = success ? com.inter.firesdklib.R.drawable.com_iinmobi_adsdk_app_default_icon_write
				: R.drawable.inactive;
		handler.post(new Runnable() {

			@Override
			public void run() {
				ImageView i = findViewById(R.id.registration_status_icon);
				i.setBackgroundResource(id);
			}
		});
	}

	@Override
	public void onClick(View v) {

		// One listener serves every button, and the case is chosen by view id; onCreate attaches
		// it to only the four main buttons.
		switch (v.getId()) {
		case R.id.share_button:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			sendIntent.setType("text/plain");
			// The chooser lets the user pick any app that accepts plain text.
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share_chooser_title)));
			break;
		
		case R.id.facebookpagelink_button:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_page_link))));
			break;
			
		case R.id.twitterpagelink_button:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_page_link))));
			break;
			
		case R.id.contactus_button:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = getLayoutInflater().inflate(R.layout.contact_us_dialog_layout, null);
			
			builder.setView(layout);
			builder.setTitle(getString(R.string.contact_us_dialog_title));
			contactDialog = builder.create();
			contactDialog.show();
			break;
			
		case R.id.contact_us_call_button:
			// Passes the contact number to the dialer over a local broadcast rather than calling
			// from here; the extra key startcall selects the action, and the SMS and IMS cases
			// differ only in that key.
			Intent callIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
			callIntent.putExtra("startcall", getString(R.string.contact_number));
			LocalBroadcastManager.getInstance(this).sendBroadcast(callIntent);
			contactDialog.dismiss();
			break;
			
		case R.id.contact_us_sms_button:
			Intent smsIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
			smsIntent.putExtra("startsms", getString(R.string.contact_number));
			LocalBroadcastManager.getInstance(this).sendBroadcast(smsIntent);
			contactDialog.dismiss();
			break;

		case R.id.contact_us_email_button:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			// EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.contact_email) });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(emailIntent);
			contactDialog.dismiss();
			break;
			
		case R.id.contact_us_ims_button:
			Intent imsIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
			imsIntent.putExtra("startims", getString(R.string.contact_number));
			LocalBroadcastManager.getInstance(this).sendBroadcast(imsIntent);
			contactDialog.dismiss();
			break;

		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Must be created before showStatus and setStatusIcon run below, since both post to it.
		handler = new Handler();

		// A lookup failure is only logged, leaving versionName null.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.v("Mkhan", e.getMessage());
		}

		TextView versionText = findViewById(R.id.aboutAppVersion);
		versionText.setText(getString(R.string.version) + " " + versionName);

		Button share = findViewById(R.id.share_button);
		ImageButton facebookPage = findViewById(R.id.facebookpagelink_button);
		ImageButton twitterPage = findViewById(R.id.twitterpagelink_button);
		Button contactUs = findViewById(R.id.contactus_button);

		share.setOnClickListener(this);
		facebookPage.setOnClickListener(this);
		twitterPage.setOnClickListener(this);
		contactUs.setOnClickListener(this);

		// Paired with the unregister in onDestroy so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver,
				new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

		// Seeds the text and icon from static state so the screen is filled before any broadcast
		// arrives.
		showStatus(ITelMobileDialerGUI.regExpireText);
		setStatusIcon(SIPProvider.signaling);
		// With VOIP off the status text is hidden but keeps its space, because INVISIBLE is used
		// rather than GONE.
		if (!SIPProvider.getConfiguration().VOIP) {
			findViewById(R.id.registration_status).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
		super.onDestroy();
	}


	/**
	 * Sends the splash_intent broadcast with a check_for_update extra only when AppUtils reports
	 * an update; otherwise a long toast says none is available.
	 */
	public void onUpdate(View v) {
		if (AppUtils.isUpdateAvailable()) {
			Intent intent = new Intent("splash_intent");
			intent.putExtra("check_for_update", "");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} else {
			Toast.makeText(this, R.string.no_update_available, Toast.LENGTH_LONG).show();
		}
	}

	
}
