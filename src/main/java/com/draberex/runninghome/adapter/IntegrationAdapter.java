/*
 * Shows RunStats records under group titles in an expandable list. groupTitles and children are
 * parallel: children.get(i) holds the rows of title i, so both lists need the same length. Group
 * rows show only the title. Child rows show title, content, kcal and a circular avatar. The avatar
 * uses a drawable picked by record type when there is no URL. Otherwise BitmapUtils loads the URL,
 * with ServerApi.uploadBaseUrl put in front when the URL lacks the http scheme.
 */
package com.draberex.runninghome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.entity.RunStats;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.CircularImage;

import java.util.List;

/**
 * Points records grouped by source: a group row per source title, a child row per record. The lists
 * are kept, not copied, so the caller's changes show after notifyDataSetChanged.
 */
public class IntegrationAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupTitles;
    /**
     * Indexed like groupTitles: entry i lists the rows of group i.
     */
    private List<List<RunStats>> children;
    private BitmapUtils bitmapUtils;

    public IntegrationAdapter(Context context, List<String> groupTitles, List<List<RunStats>> children) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.children = children;
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group index with no matching children entry throws IndexOutOfBoundsException.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group, and hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached, so the layout's own size attributes
            // apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.integration_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_title)).setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.integration_child_item, parent, false);
        }
        RunStats item = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.run_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.run_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.kcal)).setText(item.getKcal());
        // Both branches set an image, so a recycled row never keeps the previous record's avatar.
        CircularImage avatar = (CircularImage) convertView.findViewById(R.id.run_avatar);
        // As in the summary list: type "3" is a sport picture, "2" a run route, else a person.
        int fallback = "3".equals(item.getType()) ? R.drawable.showsport_img_rj
                : "2".equals(item.getType()) ? R.drawable.ic_runningsit : R.drawable.defaule_person_img;
        // An empty URL skips loading and shows the type drawable directly.
        if (StringUtils.isEmpty(item.getAvatarUrl())) {
            avatar.setImageResource(fallback);
        } else {
            // The same fallback drawable is passed to both a and b before loading.
            bitmapUtils.a(fallback);
            bitmapUtils.b(fallback);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            // A URL containing httpScheme anywhere is used as it is. Any other value is appended
            // to uploadBaseUrl, so a relative path gets that base in front.
            bitmapUtils.display(avatar, item.getAvatarUrl().contains(ServerApi.httpScheme)
                    ? item.getAvatarUrl() : ServerApi.uploadBaseUrl + item.getAvatarUrl());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so child clicks are delivered.
        return true;
    }
}
