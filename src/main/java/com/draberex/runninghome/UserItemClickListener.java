/*
 * Opens PersonalMsgActivity for the nearby user tapped in the list. The user's fields are copied
 * from fragment.allPersons into intent extras, and the source is marked as nearby. The
 * toChatUsername extra is EncryptUtils.encrypt applied to the getMonthRuns value with "running"
 * and "md5".
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.UserLevel;

  class UserItemClickListener
    implements AdapterView.OnItemClickListener
  {
	final NearbyPersonFrag fragment;
	   
    UserItemClickListener(NearbyPersonFrag fragment)
    {
    	this.fragment=fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long paramLong)
    {
      // Position 0 and below open nothing; position i reads allPersons[i - 1], so tapping position
      // 3 opens the user at index 2.
      if(index<=0) return;
      Intent localIntent1 = new Intent();
      // The intent is built with the application context but started from the fragment, so it
      // launches through the host activity.
      localIntent1.setClass(fragment.getActivity().getApplicationContext(), 
          PersonalMsgActivity.class);
      localIntent1.putExtra("uid", ((UserLevel)fragment.allPersons.get(index-1)).getExp());
      System.out.println(((UserLevel)fragment.allPersons.get(index-1)).getExp());
      String _username = ((UserLevel)fragment.allPersons.get(index-1)).getNextExp();
      localIntent1.putExtra("nickname", _username);
      String _headpicurl = ((UserLevel)fragment.allPersons.get(index-1)).getTotalRuns();
      localIntent1.putExtra("headpicurl", _headpicurl);
      localIntent1.putExtra("licheng", ((UserLevel)fragment.allPersons.get(index-1)).getRank());
      String _gender = ((UserLevel)fragment.allPersons.get(index-1)).getTitle();
      localIntent1.putExtra("gender", _gender);
      localIntent1.putExtra("age", ((UserLevel)fragment.allPersons.get(index-1)).getIconUrl());
      String _userNum = ((UserLevel)fragment.allPersons.get(index-1)).getMonthRuns();
      localIntent1.putExtra("userNumber", _userNum);
      localIntent1.putExtra("toChatUsername", EncryptUtils.encrypt(((UserLevel)fragment.allPersons.get(index-1)).getMonthRuns(), "running", "md5"));
      localIntent1.putExtra("from", "nearby");
      fragment.startActivity(localIntent1);
    }
  }
