/*
 * Removes one chosen photo by its path through the album activity, then refreshes the grid adapter
 * so the grid redraws with the new selection.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 移除被选择图片的点击事件处理类
 */
class RemoveImageListener implements View.OnClickListener {
  final AlbumActivity owner;

  private final String path; //图片设置点击事件的路径

  RemoveImageListener(AlbumActivity albumActivity, String str) {
    this.owner = albumActivity;
    this.path = str;
  }

  public void onClick(View v) {
    owner.removeSelected(path);
    owner.imageAdapter.notifyDataSetChanged();
  }
}
