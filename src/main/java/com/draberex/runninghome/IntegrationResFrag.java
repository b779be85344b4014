/*
 * Shows the user's points records grouped by source in an expandable list. onCreateView binds the
 * adapter to the groupTitles and childItems lists, then loadData starts an IntegrationResTask for
 * the user's points-source URL when the network is up. handleResult reads requestState, which must
 * be set before the call. On success it rebuilds both lists from the JSON reply, refreshes the
 * adapter and expands the groups. A timeout or error only shows a toast and leaves the lists as
 * they were.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.draberex.runninghome.adapter.IntegrationAdapter;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.RunStats;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationResFrag extends Fragment{
	private View rootView;
	private ExpandableListView expandableListView;
	private IntegrationAdapter adapter;
	private UserSession session;
	/**
	 * Kept index-aligned with childItems, so group k has title groupTitles[k] and rows
	 * childItems[k]. Both lists are passed to the adapter once in onCreateView, and after that
	 * they are only cleared and refilled in place.
	 */
	List<String> groupTitles=new ArrayList<String>();
	List<List<RunStats>> childItems=new ArrayList<List<RunStats>>();
	Dialog loadingDialog;
	// 1000 initial, 1001 success, 1002 timeout, 1003 error
	int requestState=1000;
	/**
	 * Labels are picked by position in the reply's outer array, so that array is read as at most
	 * six groups in this fixed order.
	 */
	private String[] groupNames = {"活动积分", "运动积分", "赠送积分",  
            "系统积分","邀请积分","分享积分"};  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_integrationrd, null);
		loadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
		expandableListView=(ExpandableListView) rootView.findViewById(R.id.expandableListView1);
		// A null indicator removes the default expand/collapse arrow from each group row.
		expandableListView.setGroupIndicator(null);
		adapter=new IntegrationAdapter(getActivity(), groupTitles, childItems);
		expandableListView.setAdapter(adapter);
		loadData();
		expandableListView.setOnGroupClickListener(new IntegrationGroupClickListener(this));
		expandableListView.setOnGroupExpandListener(new IntegrationGroupExpandListener(this));
		expandableListView.setOnGroupCollapseListener(new IntegrationGroupCollapseListener(this));
		expandableListView.setOnChildClickListener(new IntegrationChildClickListener(this));
		return rootView;
	}
	private void loadData()
	{
		// With no network, a message dialog appears, no request is sent and the list stays as it
		// is.
		if(ServerApi.isNetworkAvailable(getActivity())){
			session=new UserSession(getActivity());
			// Requires the session's user info to provide an id value.
			String userId=session.getUserInfo().get("id").toString();
			IntegrationResTask task=new IntegrationResTask(this);
			String url=ServerApi.buildPointsSourceUrl(userId);
			task.execute(url);
			System.out.println(url);
		}else{
			DialogUtils.showMessageDialog(getActivity(), "您的网络没连接好，请检查后重试！");
		}
	}
	final void handleResult(String tag,String result){
		if(requestState==1002){
			Toast.makeText(getActivity(), "服务器响应超时", Toast.LENGTH_LONG).show();
		}else if(requestState==1003){
			// An empty error tag is shown as a timeout; any other is shown to the user.
			if(StringUtils.isEmpty(tag))
			{
				Toast.makeText(getActivity(), "服务器响应超时", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getActivity(), tag, Toast.LENGTH_LONG).show();
			}
		}else if(requestState==1001){
			try {
				// Both lists are cleared first, so a repeat load replaces the data rather than
				// appending to it. If parsing then fails, the lists keep only the groups added
				// before the error, and the adapter is not notified.
				childItems.clear();
				groupTitles.clear();
				JSONArray dataSource=new JSONArray(result);
				for(int i=0;i<dataSource.length();i++)
				{
					// Each outer element is itself an array of records, parsed again from its
					// string form.
					JSONArray data=new JSONArray(dataSource.get(i).toString());
					List<RunStats> item=new ArrayList<RunStats>();
					for(int j=0;j<data.length();j++)
					{
						JSONObject obj=(JSONObject) data.getJSONObject(j);
						RunStats runStats=new RunStats();
						// optString returns an empty string for a missing key, so an absent field
						// does not throw.
						runStats.setAvatarUrl(obj.optString("sourcePic"));
						runStats.setTitle(obj.optString("sourceName"));
						runStats.setContent(obj.optString("sourceTime"));
						runStats.setKcal(obj.optString("pointsNum"));
						runStats.setType(obj.optString("picAddrType"));
						item.add(runStats);
					}
					// An empty group is dropped but still uses up its label index. For the reply
					// [[a],[],[b]], the list shows groupNames[0] and groupNames[2].
					if(item.size()>0)
					{
						groupTitles.add(groupNames[i]);
						childItems.add(item);
					}
				}
				adapter.notifyDataSetChanged();
				// The group count is read after the notify, so it reflects the rebuilt lists.
				int count=adapter.getGroupCount();
				// Expands every group so all records show without a tap.
				for(int i=0;i<count;i++)
				{
					expandableListView.expandGroup(i);
				}
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
}
