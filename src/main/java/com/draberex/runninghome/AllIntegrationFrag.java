/*
 * Shows the current user's points records in a titled list. onCreateView inflates the layout and
 * keeps the activity as a static context. It then starts an IntegrationRequestTask for the user's
 * points summary URL and attaches a ContactAdapter over integrationItems. handleResult branches on
 * the resultCode field, whose initial value 1000 matches none of its cases: the timeout and error
 * codes show toasts, and success refills integrationItems from a JSON array and asks the adapter
 * to redraw.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draberex.runninghome.adapter.ContactAdapter;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.RunStats;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.TitledListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部积分
 */
public class AllIntegrationFrag extends Fragment{

	private View rootView;
	/**
	 * Static, so it is shared by every instance of this fragment; onCreateView reassigns it each
	 * time before loadIntegrations reads it.
	 */
	private static Context appContext;

    private TitledListView integrationList;
    private ContactAdapter integrationAdapter;
    /**
     * Handed to the adapter by reference and only cleared and refilled in place, never replaced,
     * so the adapter always reads the current rows.
     */
    private List<RunStats> integrationItems = new ArrayList<RunStats>();

    //加载对话框
    Dialog loadingDialog;
	//请求结果码
	int resultCode = 1000;
	private static int pageIndex = 1;
	private UserSession session;
	
	/**
	 * With no network it shows a dialog and sends no request.
	 */
	private void loadIntegrations()
	{
		
		if (ServerApi.isNetworkAvailable(appContext)) {
			session = new UserSession(this.getActivity());
			String userId = session.getUserInfo().get("id").toString();
			
			IntegrationRequestTask integrationRequestTask = new IntegrationRequestTask(this);
			String url_integrations = ServerApi.buildPointsSummaryUrl(userId);
			integrationRequestTask.execute(url_integrations);
			System.out.println(url_integrations);
		} else {
			DialogUtils.showMessageDialog(appContext, "您的网络没连接好，请检查后重试！");
		}
	}
	
	/**
	 * 根据请求结果码处理返回的积分数据
	 * 
	 * @param msg
	 * @param response
	 */
	final void handleResult(String msg, String response) {
		
		// 1002: 超时, 1003: 出错, 1001: 成功
		if (resultCode == 1002) {
                Toast.makeText(this.getActivity(), "服务器响应超时", Toast.LENGTH_LONG).show();
        } else if (resultCode == 1003) {
                // For an error result with an empty message, the timeout text is shown instead.
                if (StringUtils.isEmpty(msg)) {
                        Toast.makeText(this.getActivity(), "服务器响应超时", Toast.LENGTH_LONG).show();
                } else {
                        Toast.makeText(this.getActivity(), msg, Toast.LENGTH_LONG).show();
                }
        } else if (resultCode == 1001) 
        {
			try {
				// Cleared first so a repeated result replaces the rows instead of appending; a
				// JSONException part way leaves the rows parsed so far and skips the adapter
				// refresh.
				integrationItems.clear();
				JSONArray jsonArray = new JSONArray(response);
				int count = jsonArray.length();
				//parse jsonArray
				for (int i = 0; i < count; i++) 
				{
					RunStats ri = new RunStats();
					JSONObject jsonSon=jsonArray.getJSONObject(i);
					// optString returns an empty string for a missing key, so absent fields give
					// blank values rather than an exception; tranTime fills both the content and
					// the header.
					ri.setAvatarUrl(jsonSon.optString("picAddr"));
					ri.setTitle(jsonSon.optString("tranName"));
					ri.setContent(jsonSon.optString("tranTime"));
					ri.setKcal(jsonSon.optString("pointsNum"));
					ri.setHeader(jsonSon.optString("tranTime"));
					ri.setType(jsonSon.optString("picAddrType"));
					
					integrationItems.add(ri);
				}
				integrationAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				Toast.makeText(this.getActivity(), "解析错误",Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}	
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.a_all_integration, null);
		appContext=this.getActivity();
		
    	loadingDialog = new Dialog(appContext, R.style.loading_dialog_style);
        
        integrationList = (TitledListView) rootView.findViewById(R.id.myIntegration);
		// Runs after appContext is set, which its network check and dialog need.
		loadIntegrations();
		
		integrationAdapter=new ContactAdapter(appContext,integrationItems);
		integrationList.setAdapter(integrationAdapter);
		
		return rootView;
	}
}
