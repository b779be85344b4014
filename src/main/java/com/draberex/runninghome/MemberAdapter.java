/*
 * Backs MemberActivity's member grid with one cell per entry in activity.members plus a trailing
 * add-member cell. A member cell shows the group nickname, falling back to the nickname and then
 * the user number, and loads the member's head picture through activity.bitmapUtils. The trailing
 * cell shows the add icon and, for the group owner, opens the contact picker. Views are recycled,
 * so each branch resets the properties the other one changes.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberex.runninghome.entity.Member;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.util.List;

class MemberAdapter extends BaseAdapter {
    private Context context;
    private int itemLayout;

    final MemberActivity activity;

    public MemberAdapter(MemberActivity activity,Context context, int itemLayout, List users) {
        this.activity = activity;
        this.itemLayout = itemLayout;
        this.context = context;
    }
    /**
     * Removes the entry at position from the shared members list and refreshes the grid; position
     * must be a member index, not the trailing add cell.
     */
    private void delete(int position){
        activity.members.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra slot is the add cell; with no members the count is 1 and position 0 is that
        // cell.
        return activity.members.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, null);
        }

        ImageView itemAvatar = (ImageView) convertView.findViewById(R.id.item_avatar);
        TextView userName = (TextView) convertView.findViewById(R.id.item_username);
        if (position == getCount() - 1) {
            userName.setVisibility(View.INVISIBLE);
            itemAvatar.setBackgroundResource(R.drawable.icon_add_member);
            if (!activity.isOwner) {
                // For non-owners the cell is made invisible but still counted, so it keeps its
                // space in the grid.
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                itemAvatar.setOnClickListener(new AddMemberClickListener(this));
            }
        } else {
            new Member();
            {
                Member member = (Member) activity.members.get(position);
                String userNumber = member.getUserNumber();
                String nickname = member.getNickname();
                String memberNickname = member.getMemberNickname();
                member.getUid();
                if (StringUtils.isEmpty(memberNickname)) {
                    if (StringUtils.isEmpty(nickname)) {
                        // activity.extraText is overwritten by each bound cell, so it holds the
                        // label of the last cell drawn.
                        activity.extraText = userNumber;
                    } else {
                        activity.extraText = nickname;
                    }
                } else {
                    activity.extraText = memberNickname;
                }
                userName.setText(activity.extraText);
                // Resets what the add cell may have set on a recycled view: visibility, the add
                // background, its click listener and clickability.
                userName.setVisibility(View.VISIBLE);
                convertView.setVisibility(View.VISIBLE);
                itemAvatar.setVisibility(View.VISIBLE);
                itemAvatar.setBackgroundResource(0);
                itemAvatar.setOnClickListener(null);
                itemAvatar.setClickable(false);

                // An empty head address shows the default chat icon with bounds of
                // activity.iconWidth by iconHeight.
                if (StringUtils.isEmpty(member.getMemberheadAddress())) {
                    Drawable da = activity.getResources().getDrawable(R.drawable.ic_chat_default_icon);
                    da.setBounds(0, 0, activity.iconWidth, activity.iconHeight);
                    itemAvatar.setImageDrawable(da);
                } else {
                    // An address that already contains ServerApi.httpScheme is used as it is. Any
                    // other address is prefixed with ServerApi.uploadBaseUrl, so "a/b.png" becomes
                    // uploadBaseUrl + "a/b.png".
                    if (member.getMemberheadAddress().contains(ServerApi.httpScheme)) {
                        activity.bitmapUtils.a(R.drawable.ic_defult_headportrait);
                        activity.bitmapUtils.b(R.drawable.ic_defult_headportrait);
                        activity.bitmapUtils.a(Bitmap.Config.RGB_565);
                        activity.bitmapUtils.a(itemAvatar, member.getMemberheadAddress());
                    } else {
                        activity.bitmapUtils.a(R.drawable.ic_defult_headportrait);
                        activity.bitmapUtils.b(R.drawable.ic_defult_headportrait);
                        activity.bitmapUtils.a(Bitmap.Config.RGB_565);
                        activity.bitmapUtils.a(itemAvatar, ServerApi.uploadBaseUrl + member.getMemberheadAddress());
                    }
                }
            }

        }
        return convertView;
    }
}
