/*
 * Start screen built on the Kexin SDK activity. When that base class moves on, doNext opens
 * SplashScreenActivity and closes this screen. A string resource decides the close-at-start flag.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zalrorix.android.util.ResourceUtil;

import dns.kexin.sdk.KexinActivity;

public class KeXinStartActivity extends KexinActivity {
	private ResourceUtil resourceUtil = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so isBeginCloseThisAcitivity has it if the base class
		// calls it during creation.
		resourceUtil = ResourceUtil.getInstance(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void doNext() {
		Intent intent = new Intent(KeXinStartActivity.this,
				SplashScreenActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected boolean isBeginCloseThisAcitivity() {
		// parseBoolean gives true only for "true" in any letter case; null or any other text gives
		// false.
		return Boolean.parseBoolean(resourceUtil.getString("isbeginclosethisacitivity"));
	}

}
