package com.dalmeza.app.splash.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.yayawanapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void showsVersion() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("版本:  1.0", ((TextView) splash.findViewById(R.id.tv_appversion)).getText().toString());
	}
}
