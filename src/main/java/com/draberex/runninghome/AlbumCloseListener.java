/*
 * A click on the attached view finishes the album picker activity.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 从相册中选择图片页面按钮点击事件处理类
 */
class AlbumCloseListener implements View.OnClickListener {
  final AlbumActivity owner;

  AlbumCloseListener(AlbumActivity albumActivity) {
    this.owner = albumActivity;
  }

  public void onClick(View v) {
    owner.finish();
  }
}
