package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Running groups: the hub, search, create, profile, join, chat and the owner's and member's settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
	static int tels = 0;

	/** A new account (the server creates its chat account) and its uid. */
	static String[] user(String pwd) {
		String tel = "1371313" + String.format("%04d", (int) (System.nanoTime() / 1000 % 10000) + tels++ * 7 % 10000);
		Phone.account(tel, pwd);
		JSONObject d = data(ServerApi.buildLoginUrl(tel, pwd, "", ""));
		return new String[] { tel, d.optString("uid") };
	}

	static JSONObject reply(String url) {
		try {
			return new JSONObject(ServerApi.httpPostForm(url, null));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static JSONObject data(String url) {
		JSONObject r = reply(url);
		assertEquals(r.toString(), "0", r.optString("state"));
		return r.optJSONObject("data");
	}

	/** A group another user made, as the create screen sends it. */
	static JSONObject group(String hostUid, String name, String place, String latlng, boolean open) {
		return data(ServerApi.buildCreateRunningGroupUrl(name, "口号", hostUid, "", "", place, latlng, "简介", "", String.valueOf(open)));
	}

	@Test
	public void hubShowsNearbyAndMyGroups() {
		String[] other = user("pw"), me = user("pw");
		group(other[1], "近处跑团", "浙江省杭州市", "30.2,120.1", true);
		group(me[1], "我的跑团", "浙江省杭州市", "30.3,120.2", true);
		Phone phone = new Phone().login(me[0], "pw").location(30.2, 120.1, 8);
		phone.click("bottomRightItem");
		phone.top(GroupActivity.class);
		String nearby = Phone.texts(phone.view("xListView")), mine = Phone.texts(phone.view("list_recent"));
		assertTrue(nearby, nearby.indexOf("近处跑团") >= 0 && nearby.indexOf("近处跑团") < nearby.indexOf("我的跑团"));
		assertTrue(mine, mine.contains("我的跑团") && !mine.contains("近处跑团"));
	}
}
