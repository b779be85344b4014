/*
 * Handles the Weibo user-info response for LoginActivity. It parses the user and copies the id,
 * screen name, avatar URL, weight, age and mapped gender onto the activity. Then it either looks
 * up the address for the last known location or registers straight away. Errors and unparseable
 * responses show a toast and close the progress dialog.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.draberex.runninghome.auth.ApiError;
import com.draberex.runninghome.auth.WeiboUserInfo;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboLoginCallback implements RequestListener {
    final LoginActivity activity;

    WeiboLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // ApiError.parse turns the exception message into the error shown in the toast.
        ApiError error = ApiError.parse(e.getMessage());
        Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
        DialogUtils.dismissDialog(activity.progressDialog);
    }

    @Override
    public void onComplete(String response) {
        // An empty response does nothing here: no registration starts and the progress dialog
        // stays open.
        if (!StringUtils.isEmpty(response)) {
            WeiboUserInfo weiboUser = WeiboUserInfo.parse(response);
            if (weiboUser != null) {
                String m = "";
                // Gender "f" and "m" map to the female and male labels; any other value leaves m
                // as "".
                if (!StringUtils.isEmpty(weiboUser.gender)) {
                    if (weiboUser.gender.equals("f")) {
                        m = activity.getString(R.string.lable_gender_female);
                    } else if (weiboUser.gender.equals("m")) {
                        m = activity.getString(R.string.lable_gender_male);
                    }
                }
                activity.loginType = "weibo";
                activity.userNumber = weiboUser.id;
                activity.nickName = weiboUser.screenName;
                // As in LoginHandler, the avatar URL goes into userTel and the gender label into
                // userEmail.
                activity.userTel = weiboUser.avatarUrl;
                activity.profileWeight = weiboUser.weight;
                activity.profileAge = weiboUser.age;
                activity.userEmail = m;
                // A known last location triggers requestAddress, as in LoginHandler. Otherwise
                // registerUser runs at once with m passed in the email slot.
                if (LocationTracker.getInstance().getLastLocation() != null) {
                    LatLonPoint latLonPoint = new LatLonPoint(
                            LocationTracker.getInstance().getLastLocation()
                                    .getLatitude(),
                            LocationTracker.getInstance().getLastLocation()
                                    .getLongitude());
                    activity.requestAddress(latLonPoint);
                } else {
                    activity.registerUser(activity.loginType, activity.userNumber, activity.nickName, activity.userTel,
                            m, activity.profileSign, activity.profileGender,
                            activity.profileHeight, activity.profileWeight,
                            activity.profileAge, activity.location, activity.address);
                }
            } else {
                Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
                DialogUtils.dismissDialog(activity.progressDialog);
            }
        }
    }
}
