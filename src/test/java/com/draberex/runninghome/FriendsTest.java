package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends and people: the friends hub, conversations, contacts, search, nearby, profiles, friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void friendsHubOpensFromTheMainScreen() {
		Phone.account("13900000001", "123456");
		Phone phone = new Phone().login("13900000001", "123456");
		phone.click("bottomLeftItem");
		phone.top(RunFriendActivity.class);
		String screen = phone.describe();
		assertTrue(screen, screen.contains("附近") && screen.contains("好友") && screen.contains("消息"));
	}
}
