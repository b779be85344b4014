/*
 * Shows device images in a grid for picking up to maxCount photos, with the picks shown as
 * removable thumbnails in a horizontal strip. onCreate reads any preselected paths from the
 * intent, then initViews builds the adapter, starts AlbumLoadTask and draws thumbnails for those
 * paths. bindListeners wires selection, confirm and cancel to their listeners. removeSelected
 * keeps the thumbnail map, the strip, selectedPaths and the done button's count in step.
 * queryGalleryImages reads the file path of every image in external media storage.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.adapter.PhotoSelectAdapter;
import com.draberex.runninghome.session.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends Activity {
	public static AlbumActivity instance = null;
	private GridView gridView;
	PhotoSelectAdapter imageAdapter;
	BitmapUtils imageLoader;
	ArrayList<String> allImages = new ArrayList<String>();
	/**
	 * Maps each selected path to its thumbnail view, so removeSelected can find the view to take
	 * out of the strip.
	 */
	HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();
	ArrayList<String> selectedPaths = new ArrayList<String>();
	LinearLayout selectedContainer;
	Button doneButton;
	HorizontalScrollView selectedScroll;
	ProgressBar progressBar;
	int maxCount = 9;
	String requestType = "";
	UserSession helper = new UserSession(this);
	String albumId = "";
	ArrayList<String> cachedPaths = new ArrayList<String>();
	ArrayList<String> pendingPaths = new ArrayList<String>();

	Handler mainHandler = new PhotoResultHandler(this);

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress_loading);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.photo_grid);
		imageAdapter = new PhotoSelectAdapter(AlbumActivity.this, allImages,
				selectedPaths);
		gridView.setAdapter(imageAdapter);
		loadImages();
		selectedContainer = (LinearLayout) findViewById(R.id.selected_container);
		doneButton = (Button) findViewById(R.id.done_button);
		selectedScroll = (HorizontalScrollView) findViewById(R.id.selected_scroll);
		showSelected();
	}

	/**
	 * Removes only the first equal entry; later duplicates stay.
	 */
	private void removeFromList(ArrayList<String> strings, String src) {
		for (int i = 0; i < strings.size(); i++) {
			String item = strings.get(i);
			if (item.equals(src)) {
				strings.remove(i);
				break;
			}
		}
	}

	/**
	 * Returns false and changes nothing when the path has no thumbnail; otherwise the label shows
	 * the new count, e.g. removing one of four picks gives "完成(3/9)".
	 */
	final boolean removeSelected(String path) {
		boolean result = false;
		if (selectedViews.containsKey(path)) {
			selectedContainer.removeView(selectedViews.get(path));
			selectedViews.remove(path);
			removeFromList(selectedPaths, path);
			doneButton.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
			result = true;
		}

		return result;
	}

	/**
	 * Needs imageLoader and doneButton already set; onCreate creates imageLoader before initViews,
	 * and initViews finds doneButton before calling this.
	 */
	private void showSelected() {
		if (selectedPaths != null) {
			for (String imgPath : selectedPaths) {
				ImageView selectedImage = (ImageView) LayoutInflater.from(
						AlbumActivity.this).inflate(R.layout.item_grid_image,
						selectedContainer, false);
				selectedContainer.addView(selectedImage);
				selectedViews.put(imgPath, selectedImage);
				imageLoader.display(selectedImage, imgPath);
				selectedImage.setOnClickListener(new RemoveImageListener(
						AlbumActivity.this, imgPath));
			}
			doneButton.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
		}
	}

	private void bindListeners() {
		imageAdapter.setSelectionListener(new AlbumSelectListener(AlbumActivity.this));
		doneButton.setOnClickListener(new AlbumConfirmListener(AlbumActivity.this));
		findViewById(R.id.cancel_button).setOnClickListener(new AlbumCloseListener(AlbumActivity.this));
	}

	private void loadImages() {
		new AlbumLoadTask(AlbumActivity.this).execute();
	}

	/**
	 * The intent only supplies the external images content URI to query. Each DATA value is turned
	 * into an absolute path; an empty store gives an empty list.
	 */
	final ArrayList<String> queryGalleryImages() {
		Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Uri mUri = intent.getData();
		ArrayList<String> result = new ArrayList<String>();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(mUri, proj, null, null, null);
		while (cursor.moveToNext()) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String path = cursor.getString(column_index);
			path = new File(path).getAbsolutePath();
			result.add(path);
		}
		return result;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_selector);
		instance = this;
		imageLoader = new BitmapUtils(AlbumActivity.this);
		Intent intent = getIntent();
		maxCount = intent.getIntExtra("size", 0);
		maxCount = 9;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// With REQUEST "INFO", selectedPaths stays the empty list; any other REQUEST reads
			// "dataList" as a Serializable, and no REQUEST reads it as a string list extra.
			requestType = bundle.getString("REQUEST");
			if (requestType != null) {
				if (!requestType.equals("INFO")) {
					selectedPaths = (ArrayList<String>) bundle
							.getSerializable("dataList");
				}
			} else {
				selectedPaths = getIntent().getStringArrayListExtra("dataList");
			}
			albumId = bundle.getString("aid");
		}
		// initViews must come after selectedPaths is settled, because the adapter and the
		// thumbnail strip are built from it.
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
