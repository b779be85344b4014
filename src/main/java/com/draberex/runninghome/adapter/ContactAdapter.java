/*
 * Turns a list of RunStats into run_item rows, each showing title, header, content and kcal text
 * and a round avatar. A header label appears on the first row and wherever an item's header
 * differs from the one before it, so consecutive items with the same header read as one group.
 * When an item has no avatar URL, the avatar is a local drawable picked by the item's type code.
 * Otherwise it is loaded through the adapter's single BitmapUtils from that URL.
 */
package com.draberex.runninghome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.entity.RunStats;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.CircularImage;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    private Context context;
    private List<RunStats> items;
    private BitmapUtils bitmapUtils;

    public ContactAdapter(Context context, List<RunStats> items) {
        this.context = context;
        this.items = items;
        // One BitmapUtils is built per adapter and reused for every row's avatar load.
        bitmapUtils = new BitmapUtils(this.context);
    }
    

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      
        
        
        convertView = LayoutInflater.from(context).inflate(R.layout.run_item, null);
        
        
        TextView titleView = (TextView) convertView.findViewById(R.id.run_title);
        TextView headerView = (TextView) convertView.findViewById(R.id.headerText);
        TextView contentView = (TextView) convertView.findViewById(R.id.run_content);
        TextView kcalView = (TextView)convertView.findViewById(R.id.kcal);
        CircularImage avatar = (CircularImage)convertView.findViewById(R.id.run_avatar);
        
        RunStats item = items.get(position);
        
        contentView.setText(item.getContent());
     
        
        headerView.setText(item.getHeader());
        titleView.setText(item.getTitle());
        kcalView.setText(item.getKcal());
        
        // Header grouping: row 0 always shows its header, and a later row shows it only when its
        // header text differs from the previous item's. For example, headers A, A, B are shown at
        // rows 0 and 2 and hidden at row 1. The comparison uses equals, so getHeader must not
        // return null for rows after the first.
        if (position == 0) {
            headerView.setVisibility(View.VISIBLE);
        } else if (position < getCount()
                && !items.get(position).getHeader()
                        .equals(items.get(position - 1).getHeader())) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        
        // With no avatar URL, the image is a local drawable chosen by the type code. Codes "3" and
        // "2" each have their own drawable, and any other code falls back to the default person
        // image.
        if (StringUtils.isEmpty(item.getAvatarUrl())) {
            if(item.getType().equals("3")){
                avatar.setImageResource(R.drawable.showsport_img_rj);
            }else if(item.getType().equals("2")) {
                avatar.setImageResource(R.drawable.ic_runningsit);
            } else {
                avatar.setImageResource(R.drawable.defaule_person_img);
            }

        } else {
            // With a URL, the same type-based drawable is passed to BitmapUtils before the load,
            // and bitmaps are decoded as RGB_565.
            if(item.getType().equals("3")){
                bitmapUtils.a(R.drawable.showsport_img_rj);
                bitmapUtils.b(R.drawable.showsport_img_rj);
            }else if(item.getType().equals("2")) {
                bitmapUtils.a(R.drawable.ic_runningsit);
                bitmapUtils.b(R.drawable.ic_runningsit);
            } else {
                bitmapUtils.a(R.drawable.defaule_person_img);
                bitmapUtils.b(R.drawable.defaule_person_img);
            }
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            // A URL that already contains ServerApi.httpScheme is used as it is. Anything else is
            // treated as a path relative to ServerApi.uploadBaseUrl and prefixed with it.
            if (item.getAvatarUrl().contains(ServerApi.httpScheme)) {
                bitmapUtils.display(avatar,item.getAvatarUrl());
            }else{
                bitmapUtils.display(avatar, ServerApi.uploadBaseUrl + item.getAvatarUrl());
            }
           
        }

        return convertView;
    }

}
