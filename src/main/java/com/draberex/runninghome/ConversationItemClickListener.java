/*
 * Opens ChatActivity for the tapped conversation. A group chat is matched against the
 * application's friends map to find the app-side group id, owner, head picture and the user's
 * nickname in that group. A one-to-one chat passes the peer's user name, unless that name equals
 * the user's own session key.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.entity.GroupInfo;

import java.util.Map;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {

    final MessageListFrag fragment;

    ConversationItemClickListener(MessageListFrag fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        EMConversation emConversation = (EMConversation) fragment.friendAdapter.getItem(position);
        String username = emConversation.getUserName();
        if(emConversation.isGroup()){
            String groupname1="";
            String groupid1="";
            String groupownerid = "";
            String mynickingroup = "";
            // Walks every entry without breaking, so if several entries share the Easemob id the
            // last one wins; with no match all four extras stay empty strings.
            for (Map.Entry<String,GroupInfo> entry : RunApplication.getInstance().getFriends().entrySet()){
                // Entries keyed item_new_friends or item_groups take no part in the match, and
                // neither do keys listed in the fragment's blackList.
                if(entry.getKey().equals("item_new_friends")||entry.getKey().equals("item_groups")){
                }else{
                    if((!fragment.blackList.contains(entry.getKey())) && (entry.getValue().getEasemobId().equals(username))){
                        groupid1=entry.getValue().getGid();
                        groupname1=entry.getValue().getHeadPictureUrl();
                        mynickingroup=entry.getValue().getMemberNickname();
                        groupownerid=entry.getValue().getHostId();
                    }
                }
            }
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            intent.putExtra("chatType", 2);
            // "groupId" carries the Easemob conversation name while "groupid" carries the app's
            // own group id; the two extra keys differ only in case.
            intent.putExtra("groupId", username);
            intent.putExtra("groupid", groupid1);
            intent.putExtra("groupownerId", groupownerid);
            intent.putExtra("groupheadurl",groupname1);
            intent.putExtra("mynickingroup",mynickingroup);
            fragment.startActivity(intent);
        }else{
            // 进入聊天页面
            if((username).equals(RunApplication.getInstance().getSessionKey())){
                Toast.makeText(fragment.getActivity(),"不能和自己聊天",Toast.LENGTH_SHORT).show();
            }else{
                Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
                intent.putExtra("userId", username);
                fragment.startActivity(intent);
            }
        }

    }
}
