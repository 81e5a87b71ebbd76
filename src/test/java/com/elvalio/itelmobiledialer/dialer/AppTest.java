/*
 * Robolectric tests that open the About screen the way the launcher does, through StartApp.launch,
 * and check what it shows and what each button starts or broadcasts. Tests set static fields of
 * SIPProvider, ITelMobileDialerGUI and AppUtils before opening, because the screen reads them when
 * it is created, and reset some of them because they outlive a test. The helpers share `about`:
 * open sets it, and click, text and icon read it. Each click or broadcast is followed by idle so
 * that posted work runs before the asserts, and record gathers local broadcasts into `sent`.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.AppUtils;
import com.elvalio.mobiledialer.beacon_infotech.liva_plus.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Registration icon expected while signaling is up; it comes from the linked SDK library's
	 * resources.
	 */
	private static final int SDK_ICON = com.inter.firesdklib.R.drawable.com_iinmobi_adsdk_app_default_icon_write;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so this list starts empty in every test.
	 */
	private final ArrayList<Intent> sent = new ArrayList<Intent>();
	private AboutActivity about;

	/**
	 * Returns the controller so that a test can destroy the activity later.
	 */
	private ActivityController<AboutActivity> open() {
		ActivityController<AboutActivity> c = StartApp.launch();
		about = c.get();
		return c;
	}

	/**
	 * LocalBroadcastManager delivers through a main-looper handler, so without this the receivers
	 * and click handlers would not have run when the asserts read the screen.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void record(String action) {
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter(action));
	}

	/**
	 * Returns null when the click starts no activity, as with the dialog buttons that only
	 * broadcast.
	 */
	private Intent click(View v) {
		v.performClick();
		idle();
		return shadowOf(about).getNextStartedActivity();
	}

	private String text(int id) {
		return ((TextView) about.findViewById(id)).getText().toString();
	}

	/**
	 * Compares the resource id that the background was inflated from, not the pixels.
	 */
	private int icon() {
		return shadowOf(about.findViewById(R.id.registration_status_icon).getBackground()).getCreatedFromResId();
	}

	/**
	 * Imitates the dialpad's local broadcast: code 1 carries a status text, and code 2 is checked
	 * through the icon.
	 */
	private void dialpad(int updateSignalling, String status) {
		Intent i = new Intent("com.elvalio.dialer.dialpad_intent_filter").putExtra("status", status);
		LocalBroadcastManager.getInstance(app).sendBroadcast(i.putExtra("update_signalling", updateSignalling)
				.putExtra("success", true));
		idle();
	}

	@Test
	public void launcherOpensAboutShowingVersionAndStatus() {
		// Must be set before open, since the screen reads these values only when it is created.
		ITelMobileDialerGUI.regExpireText = "Expires 2027";
		SIPProvider.signaling = true;
		open();
		assertEquals("Version 1.0", text(R.id.aboutAppVersion));
		assertEquals("Expires 2027", text(R.id.registration_status));
		assertEquals(SDK_ICON, icon());
		assertEquals(View.VISIBLE, about.findViewById(R.id.registration_status).getVisibility());

		// With signaling and VOIP both off, the icon turns inactive and the status is hidden; VOIP
		// is restored afterwards because the configuration is one shared static object.
		SIPProvider.signaling = false;
		SIPProvider.getConfiguration().VOIP = false;
		open();
		assertEquals(R.drawable.inactive, icon());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.registration_status).getVisibility());
		SIPProvider.getConfiguration().VOIP = true;
	}

	@Test
	public void dialpadBroadcastsUpdateStatusUntilDestroyed() {
		ActivityController<AboutActivity> c = open();
		dialpad(1, "Registered");
		assertEquals("Registered", text(R.id.registration_status));
		dialpad(2, null);
		assertEquals(SDK_ICON, icon());
		// No assert follows, but the final check that the text is still "Registered" also covers
		// this code 3 broadcast.
		dialpad(3, "Ignored");
		// Destroying the activity unregisters its receiver, so the later broadcast must leave the
		// text unchanged.
		c.destroy();
		dialpad(1, "Too late");
		assertEquals("Registered", text(R.id.registration_status));
	}

	@Test
	public void shareOpensChooserOverPlainText() {
		open();
		Intent chooser = click(about.findViewById(R.id.share_button));
		assertEquals(about.getString(R.string.share_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// filterEquals compares the action, type, data and categories but ignores extras, so the
		// extras are checked one by one below.
		assertTrue(new Intent(Intent.ACTION_SEND).setType("text/plain").filterEquals(send));
		assertEquals(about.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(about.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void pageButtonsViewTheirLinks() {
		open();
		Intent facebook = click(about.findViewById(R.id.facebookpagelink_button));
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals(about.getString(R.string.facebook_page_link), facebook.getDataString());
		Intent twitter = click(about.findViewById(R.id.twitterpagelink_button));
		assertEquals(about.getString(R.string.twitter_page_link), twitter.getDataString());
	}

	@Test
	public void contactDialogButtonsReachDialerOrEmailAndClose() {
		open();
		record("com.elvalio.itelmobiledialer.dialerguiintent");
		// The arrays line up by index: the first three buttons broadcast the contact number under
		// their extra key, and the fourth starts an email send.
		int[] buttons = { R.id.contact_us_call_button, R.id.contact_us_sms_button, R.id.contact_us_ims_button,
				R.id.contact_us_email_button };
		String[] extras = { "startcall", "startsms", "startims" };
		// The dialog is reopened each round because every button closes it, as the final assert
		// requires.
		for (int k = 0; k < 4; k++) {
			click(about.findViewById(R.id.contactus_button));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(about.getString(R.string.contact_us_dialog_title), shadowOf(dialog).getTitle());
			Intent email = click(dialog.findViewById(buttons[k]));
			if (k < 3) {
				// sent.get(k) works only because each of the first three rounds adds exactly one
				// broadcast, in order.
				assertEquals(about.getString(R.string.contact_number), sent.get(k).getStringExtra(extras[k]));
			} else {
				assertTrue(new Intent(Intent.ACTION_SEND).setType("text/plain").filterEquals(email));
				assertEquals(about.getString(R.string.contact_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			}
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void updateButtonAsksSplashOnlyWhenUpdateIsAvailable() {
		open();
		record("splash_intent");
		// With the flag false, the click must show a toast and send nothing.
		click(about.findViewById(R.id.update_button));
		assertEquals(about.getString(R.string.no_update_available), ShadowToast.getTextOfLatestToast());
		assertTrue(sent.isEmpty());

		AppUtils.updateAvailable = true;
		click(about.findViewById(R.id.update_button));
		// Reset before the assert so that a failure cannot leave the flag true for other tests.
		AppUtils.updateAvailable = false;
		assertTrue(sent.get(0).hasExtra("check_for_update"));
	}

	/**
	 * A global broadcast, not a local one, so that the manifest's boot receiver gets it; returns
	 * null when nothing is started.
	 */
	private Intent boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void bootStartsAppUnlessAutostartIsOff() {
		Intent root = new Intent(app, RootActivity.class).setAction(Intent.ACTION_MAIN);
		Intent started = boot();
		// addCategory changes root itself, so the check after the last boot also expects the
		// launcher category.
		assertTrue(root.addCategory(Intent.CATEGORY_LAUNCHER).filterEquals(started));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

		SharedPreferences prefs = app.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		// An int that is not auto_start_yes under this key stops the start; a string under the
		// same key replaces it, and the start is expected again.
		prefs.edit().putInt("autostart", R.id.auto_start_yes + 1).commit();
		assertNull(boot());
		prefs.edit().putString("autostart", "yes").commit();
		assertTrue(root.filterEquals(boot()));
	}
}
