/*
 * Two Robolectric tests of the first screens, each building its own Phone; the first-launch flag
 * kept by UserSession decides which screen comes first.
 */
package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draberex.runninghome.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher: the guide on the first launch, then the login screen with its fields. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsTheGuideThenLogin() {
		Phone phone = new Phone().launch(10000);
		phone.top(GuideActvity.class);
		// By the time the guide shows, the first-launch flag is already cleared.
		assertFalse(new UserSession(phone.app).isFirstLaunch());
		phone.click("btn_login");
		LoginActivity login = phone.top(LoginActivity.class);
		phone.type("et_username", "13800000000");
		assertEquals("13800000000", ((android.widget.TextView) login.findViewById(R.id.et_username)).getText().toString());
	}

	@Test
	public void laterLaunchGoesStraightToLogin() {
		// The flag is set on the test's application before the Phone exists, so the launch reads
		// it already cleared.
		new UserSession(org.robolectric.RuntimeEnvironment.getApplication()).setFirstRun(false);
		Phone phone = new Phone().launch(10000);
		phone.top(LoginActivity.class);
		assertTrue(phone.describe().contains("登录"));
	}
}
