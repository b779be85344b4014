/*
 * Feeds image paths into toggle-button cells, loading each image through BitmapUtils and showing a
 * second icon on cells whose path appears in the caller's selected list. The adapter only reads
 * that list. Clicks go to the OnToggleChangeListener with the position and path, so the listener
 * is where the selection changes and the view is refreshed.
 */
package com.draberex.runninghome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class PhotoSelectAdapter extends BaseAdapter implements android.view.View.OnClickListener{
	
	private ArrayList<String> selectedPaths;
	private OnToggleChangeListener selectionListener;
	private ArrayList<String> paths;
	private Context context;
	private BitmapUtils imageLoader;
	
	private DisplayMetrics metrics;
	
	/**
	 * The context must be an Activity, because it is cast to one to read the display metrics; both
	 * lists are kept by reference, so later changes made by the caller show on the next bind.
	 */
	public PhotoSelectAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedImagePath) {
		this.context = context;
		this.paths = paths;
		this.selectedPaths = selectedImagePath;
		
		metrics = new DisplayMetrics();
		((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		imageLoader = new BitmapUtils(context);
	}
	
	/**
	 * Linear scan comparing with equals, so the cost grows with the number of selected paths.
	 */
	private boolean isSelected(String path) {
		for(int i=0;i<selectedPaths.size();i++) {
			if(selectedPaths.get(i).equals(path)) {
				return true;
			}
		}
		return false;
	}
	
	public void setSelectionListener(OnToggleChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToggleViewHolder holder;
		if(convertView == null) {
			holder = new ToggleViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.view_toggle_image_selector, parent, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageview_icon);
			holder.toggle = (ToggleButton) convertView.findViewById(R.id.togglebutton_select);
			holder.secondIconView = (ImageView) convertView.findViewById(R.id.imageView_icon_second);
			convertView.setTag(holder);
		} else {
			holder = (ToggleViewHolder) convertView.getTag();
		}
		// Falls back to the camera_default marker when the position is past the end of paths; that
		// marker shows the pic_photo drawable instead of loading a file.
		String imagePath = "camera_default";
		if (paths != null && paths.size()>position) {
			imagePath = paths.get(position);
		}
		
		if(imagePath.equals("camera_default")) {
			holder.iconView.setImageResource(R.drawable.pic_photo);
		} else {
			imageLoader.display(holder.iconView, imagePath);
		}
		
		// The position is stored on the toggle so the shared onClick handler can tell which cell
		// was clicked; it is set again on every bind because cells are reused for other positions.
		holder.toggle.setTag(position);
		holder.toggle.setOnClickListener(this);
		
		if(isSelected(imagePath)) {
			holder.toggle.setChecked(true);
			holder.toggle.setBackgroundColor(0);
			holder.secondIconView.setVisibility(View.VISIBLE);
		} else {
			holder.toggle.setChecked(false);
			holder.toggle.setBackgroundColor(0);
			holder.secondIconView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(v instanceof ToggleButton) {
			ToggleButton toggleButton = (ToggleButton) v;
			// The ToggleButton has already flipped its checked state when the click arrives, so
			// isChecked reports the new state; the size check ignores positions past the end of
			// paths.
			int position = (Integer) toggleButton.getTag();
			if(paths!=null && selectionListener!=null && position<paths.size()) {
				selectionListener.onToggle(toggleButton, position, paths.get(position), toggleButton.isChecked());
			}
		}
	}
}
