package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's start, from the launcher or AutoStart: opens the About screen.
 */
public class RootActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This does not call finish(), so RootActivity stays below the About screen.
		startActivity(new Intent(this, AboutActivity.class));
	}
}
