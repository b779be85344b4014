/*
 * Dispatches login-flow messages to LoginActivity on the thread that created the handler. Message
 * 2 carries the QQ profile bundle built by QqUserInfoRunnable and starts registration. Messages 3
 * and 9 log in to the chat server with false and true, and 4 closes the progress dialog. Any other
 * code is ignored.
 */
package com.draberex.runninghome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.DialogUtils;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so
        // handleMessage runs on that thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Bundle data = msg.getData();
                if (data != null) {
                    activity.nickName = data.getString("nickname");
                    // The "gender" value is kept in userEmail and the head image URL in userTel
                    // below; registerUser receives them in those argument positions.
                    activity.userEmail = data.getString("gender");
                    String picUrl = data.getString("headurl");
                    // The QQ session is logged out once the profile has been received.
                    LoginActivity.tencent.logout(activity);
                    activity.loginType = "qq";
                    activity.userNumber = activity.preferredName;
                    activity.userTel = picUrl;
                    // With a last known location, the address lookup is requested first. Without
                    // one, registration goes ahead at once with the current location and address
                    // fields.
                    if (LocationTracker.getInstance().getLastLocation() != null) {
                        LatLonPoint latLonPoint = new LatLonPoint(
                                LocationTracker.getInstance().getLastLocation()
                                        .getLatitude(),
                                LocationTracker.getInstance().getLastLocation()
                                        .getLongitude());
                        activity.requestAddress(latLonPoint);
                    } else {
                        activity.registerUser(activity.loginType, activity.userNumber,
                                activity.nickName, activity.userTel,
                                activity.userEmail, activity.profileSign,
                                activity.profileGender, activity.profileHeight,
                                activity.profileWeight, activity.profileAge,
                                activity.location, activity.address);
                    }
                } else {
                    Toast.makeText(activity.activity, "获取失败", Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                activity.loginToChatServer(false);
                break;
            case 4:
                DialogUtils.dismissDialog(activity.progressDialog);
                break;
            case 9:
                activity.loginToChatServer(true);
                break;
            default:
                break;
        }
    }
}
