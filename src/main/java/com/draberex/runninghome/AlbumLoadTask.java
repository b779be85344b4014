/*
 * Loads gallery image paths off the UI thread and fills the album grid. The progress bar shows
 * before the query; when the query completes, the result replaces allImages and the adapter is
 * refreshed.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/**
 * 加载图片到相册中的异步任务类
 */
class AlbumLoadTask extends AsyncTask {
  final AlbumActivity owner;

  AlbumLoadTask(AlbumActivity albumActivity) {
    super();
    owner = albumActivity;
  }

  protected ArrayList<String> loadAlbums(Void[] params) {
    return owner.queryGalleryImages();
  }

  /**
   * Skips the update once the activity is finishing, so a late result does not touch a closing
   * screen.
   */
  protected void showAlbums(ArrayList<String> result) {
    if (owner != null && !owner.isFinishing()) {
      owner.progressBar.setVisibility(View.GONE);
      owner.allImages.clear();
      owner.allImages.addAll(result);
      owner.imageAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected Object doInBackground(Object... params) {
    return loadAlbums(null);
  }

  @Override
  protected void onPostExecute(Object result) {
    showAlbums((ArrayList<String>) result);
  }

  protected void onPreExecute() {
    owner.progressBar.setVisibility(View.VISIBLE);
    super.onPreExecute();
  }
}
