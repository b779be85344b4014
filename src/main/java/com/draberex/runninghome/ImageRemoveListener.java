/*
 * Undoes a photo choice from its thumbnail in the selected strip. The grid toggle is unchecked,
 * the path is removed through the album activity reached via the creating AlbumSelectListener, and
 * the grid cover is hidden.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

/**
 *取消选择的图片点击事件处理类
 */
class ImageRemoveListener implements View.OnClickListener {
  final AlbumSelectListener owner;

  private final ToggleButton toggleButton;
  private final String path;
  private final ImageView cover;

  ImageRemoveListener(AlbumSelectListener listener, ToggleButton toggleButton, String str, ImageView imageView) {
    owner = listener;
    this.toggleButton = toggleButton;
    path = str;
    this.cover = imageView;
  }

  public void onClick(View v) {
    toggleButton.setChecked(false);
    owner.owner.removeSelected(path);
    cover.setVisibility(View.GONE);
  }
}
