/*
 * Tracks one image upload from PersonSelfMsgActivity and applies its result. onStart shows a
 * horizontal progress dialog, onLoading advances it, and onFailure or onSuccess closes it. On a
 * "state" of "0", uploadType 0 updates the avatar view, stores the returned URL, reloads contacts
 * and groups, and sends an "updateHeadpic" command to each contact and group. uploadType 1 updates
 * the background view and stores the local file path.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.tools.http.ServerApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class HeadImageUploadCallback extends RequestCallBack<String> {
    final PersonSelfMsgActivity activity;
    private final ProgressDialog dialog;
    /**
     * 0 selects the avatar branch and 1 the background branch; any other value only closes the
     * dialog on success.
     */
    private final int uploadType;
    private final Bitmap bitmap;
    private final String filePath;

    HeadImageUploadCallback(PersonSelfMsgActivity activity, ProgressDialog dialog, int uploadType, Bitmap bitmap, String filePath) {
        this.activity = activity;
        this.dialog = dialog;
        this.uploadType = uploadType;
        this.bitmap = bitmap;
        this.filePath = filePath;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            // Division is done in double so the fraction does not truncate to 0. For example, 512
            // of 2048 bytes gives 0.25 * 100 = 25.
            dialog.setProgress((int) ((double) current / total * 100));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        System.out.println(msg + "失败");
        Toast.makeText(activity, "上传失败", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            // optString returns "" when "state" is absent, so such a response goes to the failure
            // toast instead of throwing.
            String state = json.optString("state");
            // Closed before branching, so a parsed response ends the progress display whether or
            // not the upload was accepted.
            dialog.dismiss();
            if (state.equals("0")) {
                // 上传头像
                if (uploadType == 0) {
                    activity.userphoto.setImageBitmap(bitmap);
                    activity.userphoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // getString throws JSONException if "data" is missing, which skips every step
                    // below in this branch.
                    activity.djUtils.setHeadUrl(json.getString("data"));

                    activity.bitmapUtils.a(ServerApi.uploadBaseUrl + activity.headPictureAddress);
                    activity.bitmapUtils.b(ServerApi.uploadBaseUrl + activity.headPictureAddress);

                    // 更新好友服务器资料
                    activity.loadContacts();
                    // 更新群资料
                    activity.entityList = new ArrayList<>();
                    activity.loadGroups();
                    // One command message is built here and reused for every send; only the
                    // receipt, and for groups the chat type, changes between sends.
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    CmdMessageBody body = new CmdMessageBody("updateHeadpic");
                    // The "headurl" entry must be non-null here, or toString throws and no
                    // commands are sent.
                    message.setAttribute("headpic", activity.djUtils.getUserInfo().get("headurl").toString());
                    message.addBody(body);
                    Toast.makeText(activity, "头像上传成功", Toast.LENGTH_LONG).show();

                    // Each contact is cast to EMUser, and its username becomes the direct
                    // recipient. The empty callbacks mean a failed send is not reported.
                    for (int i = 0; i < activity.contacts.size(); i++) {
                        message.setReceipt(((EMUser) activity.contacts.get(i)).getUsername());

                        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int code, String error) {
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
                    }
                    for (int i = 0; i < activity.entityList.size(); i++) {
                        // Switching to GroupChat makes each entity's easemob id the group target
                        // of the send.
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        message.setReceipt(activity.entityList.get(i).getEasemobId());

                        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int code, String error) {
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
                    }

                    // These are static fields, so the values stay set after this activity instance
                    // is gone.
                    PersonSelfMsgActivity.sNeedReload = true;
                    PersonSelfMsgActivity.sCachedText = filePath;
                } else if (uploadType == 1) {
                    activity.bgImageView.setImageBitmap(bitmap);
                    activity.bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Toast.makeText(activity, "背景上传成功", Toast.LENGTH_LONG).show();
                    // Unlike the avatar branch, the background stores the local filePath rather
                    // than a value returned by the server.
                    activity.djUtils.setBackground(filePath);

                    activity.bitmapUtils.a(ServerApi.uploadBaseUrl + activity.bgPictureAddress);
                    activity.bitmapUtils.b(ServerApi.uploadBaseUrl + activity.bgPictureAddress);

                }
            } else {
                // Any state other than "0", including a missing one, ends here.
                Toast.makeText(activity, "上传失败", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            // A body that is not valid JSON is only logged: no toast is shown, and the dialog is
            // not dismissed by this method.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // This starting value is replaced by the first onLoading call during upload.
        dialog.setProgress(100);
        dialog.setMessage("请稍后...");
        dialog.show();
    }
}
