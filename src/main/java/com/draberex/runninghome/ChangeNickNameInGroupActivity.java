/*
 * Lets the user change their nickname inside one group. onCreate reads the gid extra and the
 * user's id and stores this activity in the static instance field. Saving with an empty field only
 * sets newNickName to an empty string. Otherwise, when the network is available, the URL-encoded
 * nickname goes out through NickNameUpdateTask. On 1001, handleResult writes the new nickname into
 * the cached GroupInfo for this group, shows a toast and finishes.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

public class ChangeNickNameInGroupActivity extends Activity implements OnClickListener{
	public static ChangeNickNameInGroupActivity instance = null;
	
	private EditText nickNameEdit;   // 昵称编辑框
	private Button saveButton;       // 保存按钮
	private String groupId;
	private String userId;
	
	private String newNickName; 

	//发送信息任务，放到后台来执行
	private NickNameUpdateTask changeTask;
	private String requestUrl; 
	Dialog loadingDialog;
	//请求结果码
	int resultCode = 1000;
	
	private void initViews(){
		nickNameEdit = (EditText) findViewById(R.id.group_nick_name_edt);
		saveButton = (Button) findViewById(R.id.save_nick_name_btn);
	}
	
	/**
	 * The initial 1000 matches no branch. On 1001 the entry stored under groupId in
	 * RunApplication's friends map must be a GroupInfo, or the cast fails.
	 */
	final void handleResult(String msg, String response) 
	{
		// 1002: 超时, 1003: 出错, 1001: 成功
		if (resultCode == 1002) 
		{

                DialogUtils.showMessageDialog(this, "服务器响应超时");
        } else if (resultCode == 1003) 
        {
                if (StringUtils.isEmpty(msg)) {
                        DialogUtils.showMessageDialog(this, "服务器响应超时");
                } else {
                        DialogUtils.showMessageDialog(this, msg);
                }
        } 
        else if (resultCode == 1001) 
        {
			  ((GroupInfo)RunApplication.getInstance().getFriends().get(groupId)).setMemberNickname(newNickName);
			  Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
			  this.finish();
		}
	}
	
	
	/**
	 * 设置事件监听器
	 */
	private void initListeners() {
		findViewById(R.id.close_btn).setOnClickListener(new NickNameInGroupCloseListener(this));
		saveButton.setOnClickListener(this);
	}
	
	/**
	 * Built during construction with this activity; it is only read in onCreate.
	 */
	private UserSession session = new UserSession(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_nick_name_btn:
           if(StringUtils.isEmpty(nickNameEdit.getText()))
            {
            	newNickName = "";
            }else
            {
            	newNickName =String.valueOf(nickNameEdit.getText());
            	// With no network nothing is sent and no message is shown.
            	if (ServerApi.isNetworkAvailable(ChangeNickNameInGroupActivity.this)) 
    			{
    				//参数已经验证过，可以提交任务了
    				changeTask = new NickNameUpdateTask(this);
    				// Uri.encode percent-encodes spaces and non-ASCII characters so the nickname
    				// fits in the URL.
    				requestUrl = ServerApi.buildUpdateMemberNicknameUrl(groupId, userId, Uri.encode(newNickName));
    				changeTask.execute(requestUrl);
    				System.out.println(requestUrl);
    			}
            }
            	
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_nickname_in_group_activity);
		instance=this;
		groupId = getIntent().getStringExtra("gid");
		userId = session.getUserInfo().get("id").toString();
		loadingDialog = new Dialog(this, R.style.loading_dialog_style);
		
		initViews();			// 初始化视图
		initListeners();  // 设置监听器
	}
	
}
