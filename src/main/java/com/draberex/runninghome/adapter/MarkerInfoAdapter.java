/*
 * Supplies the AMap marker popup. One popwindow view is inflated when the adapter is built and
 * reused for every marker, and only its title text is rewritten each time.
 */
package com.draberex.runninghome.adapter;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.model.Marker;
import com.draberex.runninghome.MainActivityNew;
import com.draberex.runninghome.R;

public class MarkerInfoAdapter implements InfoWindowAdapter {
    private TextView titleView;
    MainActivityNew activity;
    View infoView;
    public MarkerInfoAdapter(MainActivityNew acnew) {
        activity = acnew;
        infoView = activity.getLayoutInflater().inflate(R.layout.popwindow, null);
    }

    /**
     * Looks the title view up again on each call, then writes the marker's title, or a placeholder
     * text when the marker has none.
     */
    private void bindTitle(Marker marker,View view) {
        titleView = (TextView) view.findViewById(R.id.popwindow_title);
        String title = marker.getTitle();
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText("title空");
        }

    }

    @Override
    public View getInfoContents(Marker marker) {//自定义内容
        
        // Both methods fill and return the same view, so whichever one the map asks for shows the
        // same layout.
        bindTitle(marker, infoView);   
        return infoView;
    }

    @Override
    public View getInfoWindow(Marker marker) {//自定义信息窗口
       
        bindTitle(marker, infoView);
        return infoView;
    }

}
