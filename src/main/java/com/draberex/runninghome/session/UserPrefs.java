/*
 * Reads and writes the user's nickname, sex, head URL, union id and a pay result, all in one
 * private SharedPreferences file named selfmsg.
 */
package com.draberex.runninghome.session;

import android.content.Context;
import android.content.SharedPreferences.Editor;

public class UserPrefs {
	private Context context;

	public UserPrefs(Context context) {
		this.context = context;
	}
	
	/**
	 * String getters return an empty string when the key was never written.
	 */
	public String getNickname() {
		return context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).getString("nickname", "");
	}
	public boolean setPayResult(int coins) {
		// Every setter opens a fresh editor and calls commit, which writes synchronously and
		// returns whether the write succeeded.
		Editor editor=context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).edit();
		editor.putInt("payresult", coins);
		return editor.commit();
	}
	
	public boolean setNickname(String nickname) {
		Editor editor=context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).edit();
		editor.putString("nickname", nickname);
		return editor.commit();
	}
	
	public String getSex() {
		return context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).getString("sex", "");
	}
	
	public boolean setSex(String sex) {
		Editor editor=context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).edit();
		editor.putString("sex", sex);
		return editor.commit();
	}
	
	public String getHeadUrl() {
		return context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).getString("headurl", "");
	}
	
	public boolean setHeadUrl(String headurl) {
		Editor editor=context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).edit();
		editor.putString("headurl", headurl);
		return editor.commit();
	}
	
	public String getUnionId() {
		return context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).getString("unionid", "");
	}
	
	public boolean setUnionId(String unionId) {
		Editor editor=context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).edit();
		editor.putString("unionid", unionId);
		return editor.commit();
	}
	//支付结果
	public int getPayResult() {
		// Returns -3 when no pay result has been stored.
		return context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).getInt("payresult", -3);
	}
	
	
	
	
	/**
	 * 清除所有缓存
	 * */
	public void clear2(){
		// Clears every key in selfmsg, not only the pay result, and ignores whether the commit
		// succeeded.
		Editor editor=context.getSharedPreferences("selfmsg", Context.MODE_PRIVATE).edit();
		editor.clear().commit();
	}
}
