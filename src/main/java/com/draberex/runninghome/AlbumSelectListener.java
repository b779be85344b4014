/*
 * Reacts to a photo's toggle in the album grid. Checking adds a thumbnail to the selected strip
 * and records the path; unchecking removes it. The owner's selectedPaths, selectedViews and
 * done-button counter are kept in step.
 */
package com.draberex.runninghome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.draberex.runninghome.adapter.OnToggleChangeListener;

/**
 * 点击选择图片后所做动作的开关事件监听处理，点击后将图片添加到容器中
 */
class AlbumSelectListener implements OnToggleChangeListener {
  final AlbumActivity owner;

  AlbumSelectListener(AlbumActivity albumActivity) {
    owner = albumActivity;
  }

  public void onToggle(ToggleButton button, int pos, String path, boolean selected) {
    // Once maxCount paths are chosen, every toggle lands here: the button is forced off and the
    // path is removed. The limit toast shows only when removeSelected returns false, for example
    // on a tenth new tap with maxCount 9.
    if (owner.selectedPaths.size() >= owner.maxCount) {
      button.setChecked(false);
      if (!owner.removeSelected(path)) {
        Toast.makeText(owner, "一次最多只能上传" + owner.maxCount + "张图片", 200).show();
      }
      return;
    }
    ImageView cover = (ImageView) ((ViewGroup) button.getParent()).findViewById(R.id.imageView_icon_second);
    if (selected) {
      cover.setVisibility(View.VISIBLE);
      // This check keeps a repeated check event from adding a second thumbnail or path for the
      // same image.
      if (!owner.selectedViews.containsKey(path)) {
        ImageView iv = (ImageView) LayoutInflater.from(owner).inflate(R.layout.album_selected_image_item, owner.selectedContainer, false);
        owner.selectedContainer.addView(iv);
        // 新缩略图布局完成后滚动到末尾
        iv.postDelayed(new ScrollToEndRunnable(this), 100);
        owner.selectedViews.put(path, iv);
        owner.selectedPaths.add(path);
        owner.imageLoader.display(iv, path);
        iv.setOnClickListener(new ImageRemoveListener(this, button, path, cover));
        owner.doneButton.setText("完成(" + owner.selectedPaths.size() + "/" + owner.maxCount + ")");
      }
    } else {
      cover.setVisibility(View.GONE);
      owner.removeSelected(path);
    }
  }
}
