/*
 * Confirms the album selection in one of two ways. When the owner's requestType is "INFO", the
 * selected paths are uploaded together with the album id and the current user's id. Otherwise the
 * paths go back to the caller as "dataList" with result code 1017, and the activity finishes.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draberex.runninghome.tools.http.ServerApi;

/**
 * 完成从相册中的选择图片按钮事件点击处理类
 */
class AlbumConfirmListener implements View.OnClickListener {
  final AlbumActivity owner;

  AlbumConfirmListener(AlbumActivity albumActivity) {
    owner = albumActivity;
  }

  public void onClick(View v) {
    if(owner.requestType != null && owner.requestType.equals("INFO")) {
      String url = ServerApi.buildUploadActivityPicUrl(owner.albumId, owner.helper.getUserInfo().get("id").toString());
      new ImageUploadTask(owner, owner, url, owner.selectedPaths).execute(new String[0]);
    }else {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("dataList", owner.selectedPaths);
      intent.putExtras(bundle);
      owner.setResult(1017, intent);
      owner.finish();
    }
  }
}
