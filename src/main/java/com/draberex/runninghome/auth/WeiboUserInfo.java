/*
 * Turns the JSON text of a users/show reply into public string fields; every field is always
 * filled, and a missing key becomes an empty string rather than null.
 */
package com.draberex.runninghome.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息（users/show 的回答）；gender 为 "m"/"f"。
 */
public class WeiboUserInfo {
    public String id;
    public String screenName;
    public String avatarUrl;
    public String gender;
    public String weight;
    public String age;

    /** 不能解析时返回 null */
    public static WeiboUserInfo parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            WeiboUserInfo user = new WeiboUserInfo();
            // Prefers "idstr" and falls back to "id"; optString turns a numeric id into its
            // decimal text.
            user.id = object.optString("idstr", object.optString("id", ""));
            user.screenName = object.optString("screen_name", "");
            // Large avatar first, then the profile image, else empty.
            user.avatarUrl = object.optString("avatar_large", object.optString("profile_image_url", ""));
            user.gender = object.optString("gender", "");
            user.weight = object.optString("weight", "");
            user.age = object.optString("age", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
