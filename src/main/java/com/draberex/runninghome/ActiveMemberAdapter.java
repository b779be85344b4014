/*
 * Backs an adapter view with the members of an ActiveMemberActivity: one cell per member plus one
 * trailing cell. A member cell shows the nickname, or the user number when the nickname is empty.
 * Its avatar is loaded through the activity's dbUtils, with uploadBaseUrl put in front of relative
 * paths. The trailing cell shows an image wired to ActiveContactsClickListener only when
 * isMyActive is true and type is not 1; otherwise its image is hidden. Cells are recycled through
 * a ViewHolder kept as the view's tag.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberex.runninghome.entity.UserInfo;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

class ActiveMemberAdapter
extends BaseAdapter {
    final ActiveMemberActivity activity;
    /**
     * Used only to get the LayoutInflater for new cells.
     */
    Context context;

    public ActiveMemberAdapter(ActiveMemberActivity activeMemberActivity, Context context) {
        super();
        this.activity = activeMemberActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // one extra cell at the end for the add button
        return this.activity.members.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the member list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(this);
            // Inflated with a null parent, so the root layout parameters of the cell layout are
            // not applied.
            convertView = LayoutInflater.from(this.context).inflate(2130903191, null);
            holder.imageView = (ImageView)convertView.findViewById(2131231520);
            holder.textView = (TextView)convertView.findViewById(2131231519);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The last position is the extra cell, so members.get is only called for positions 0 to
        // size() - 1.
        if (position == this.getCount() - 1) {
            if (this.activity.isMyActive && this.activity.type != 1) {
                holder.imageView.setImageResource(2130837516);
                convertView.setBackgroundColor(0);
                holder.imageView.setOnClickListener(new ActiveContactsClickListener(this));
            } else {
                // The cell itself remains, but its image takes no space and gets a listener from
                // ActiveMemberNoOpClickListener.
                holder.imageView.setVisibility(View.GONE);
                convertView.setBackgroundColor(0);
                holder.imageView.setOnClickListener(new ActiveMemberNoOpClickListener(this));
            }
        } else {
            UserInfo user = new UserInfo();
            user = (UserInfo)this.activity.members.get(position);
            String number = user.getUserNumber();
            String nickName = user.getNickname();
            user.getUserId();
            // For example, number 1380 with an empty nickname shows 1380, while a nickname of
            // runner shows runner.
            if (!StringUtils.isEmpty(nickName)) {
                number = nickName;
            }
            holder.textView.setText(number);
            String pic = user.getPicAddr();
            // An empty picture address falls back to a fixed drawable without going through
            // dbUtils.
            if (StringUtils.isEmpty(pic)) {
                holder.imageView.setImageResource(2130838075);
            } else if (pic.contains(ServerApi.httpScheme)) {
                this.activity.dbUtils.a(2130837580);
                this.activity.dbUtils.b(2130837580);
                this.activity.dbUtils.a(Bitmap.Config.RGB_565);
                if (!StringUtils.isEmpty(pic)) {
                    if (pic.contains(ServerApi.httpScheme)) {
                        this.activity.dbUtils.a(holder.imageView, pic);
                    } else {
                        this.activity.dbUtils.a(holder.imageView, pic);
                    }
                }
            } else {
                this.activity.dbUtils.a(2130837580);
                this.activity.dbUtils.b(2130837580);
                this.activity.dbUtils.a(Bitmap.Config.RGB_565);
                if (!StringUtils.isEmpty(pic)) {
                    if (pic.contains(ServerApi.httpScheme)) {
                        this.activity.dbUtils.a(holder.imageView, pic);
                    } else {
                        // A relative path such as avatars/1.jpg becomes uploadBaseUrl followed by
                        // avatars/1.jpg.
                        this.activity.dbUtils.a(holder.imageView, ServerApi.uploadBaseUrl + pic);
                    }
                }
            }
        }
        // The same convertView is returned whether it was new or recycled, so the next call can
        // reuse it.
        return convertView;
    }
}
