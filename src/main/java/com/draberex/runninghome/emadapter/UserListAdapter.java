/*
 * Binds EMUser contacts to list rows and is the SectionIndexer the Sidebar scrolls by. getView
 * inflates the layout only when no recycled view is passed in, and skips any optional view the
 * layout lacks. getSections rebuilds the section lists from the users' headers in list order. Both
 * position methods call it first, so they always see the current data. The sidebar argument is not
 * stored.
 */
package com.draberex.runninghome.emadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emwidget.Sidebar;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact rows: the letter header above the first contact of each letter, the avatar, the name
 * (remark first) and, on the "item_new_friends" row, its unread count. The row layout holds name
 * and, optionally, header, avatar and unread_msg_number. The letters index the Sidebar.
 */
public class UserListAdapter extends ArrayAdapter<EMUser> implements SectionIndexer {
	private final int layout;
	private final LayoutInflater inflater;
	private final BitmapUtils bitmapUtils;
	/**
	 * These are parallel lists: sections.get(i) is a header and sectionStarts.get(i) is the
	 * position of its first user.
	 */
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> sectionStarts = new ArrayList<Integer>();

	public UserListAdapter(Context context, int layout, List<EMUser> users, Sidebar sidebar) {
		super(context, layout, users);
		this.layout = layout;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	public EMUser getUser(int position) {
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(layout, parent, false);
		EMUser user = getItem(position);
		String header = user.getHeader();
		TextView headerView = (TextView) convertView.findViewById(R.id.header);
		if (headerView != null) {
			// A header shows only on the first row of a run. Example: headers A, A, B show on
			// positions 0 and 2. Position 0 shows its header whenever the header is non-empty.
			boolean first = position == 0 || !StringUtils.isEmpty(header) && !header.equals(getItem(position - 1).getHeader());
			headerView.setVisibility(first && !StringUtils.isEmpty(header) ? View.VISIBLE : View.GONE);
			headerView.setText(header);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(StringUtils.displayName(user.getRunUsername(), user.getNick(), user.getRemark()));
		TextView unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
		if (unreadView != null) {
			unreadView.setVisibility(user.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
			unreadView.setText(String.valueOf(user.getUnreadMsgCount()));
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		if (avatar != null) {
			String url = user.getProfile() == null ? null : user.getProfile().getAvatarUrl();
			// A url that contains the http scheme is used as it is; any other path is joined to
			// the upload base url.
			if (StringUtils.isEmpty(url))
				avatar.setImageResource(R.drawable.default_avatar);
			else
				bitmapUtils.display(avatar, url.contains(ServerApi.httpScheme) ? url : ServerApi.uploadBaseUrl + url);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		sections.clear();
		sectionStarts.clear();
		for (int i = 0; i < getCount(); i++) {
			String header = getItem(i).getHeader();
			// Only the first occurrence of a header opens a section, so the same letter seen again
			// after another letter adds no second section.
			if (!StringUtils.isEmpty(header) && !sections.contains(header)) {
				sections.add(header);
				sectionStarts.add(i);
			}
		}
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		getSections();
		// A section index beyond the list maps to position 0.
		return section < sectionStarts.size() ? sectionStarts.get(section) : 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		getSections();
		// Picks the last section that starts at or before the position. Example: starts 0, 5 and 9
		// with position 7 give section 1.
		int section = 0;
		for (int i = 0; i < sectionStarts.size(); i++)
			if (sectionStarts.get(i) <= position)
				section = i;
		return section;
	}
}
