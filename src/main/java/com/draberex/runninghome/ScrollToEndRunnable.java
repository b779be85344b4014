/*
 * Runs after a thumbnail is added, through postDelayed in AlbumSelectListener.
 */
package com.draberex.runninghome;

// 把已选图片的横向容器滚动到最右端
class ScrollToEndRunnable implements Runnable {
  final AlbumSelectListener owner;

  ScrollToEndRunnable(AlbumSelectListener listener) {
    owner = listener;
  }

  public void run() {
    // end is how far the content extends past the visible width, for example 900 minus 600 gives
    // 300; with no overflow, nothing scrolls.
    int end = owner.owner.selectedContainer.getMeasuredWidth() - owner.owner.selectedScroll.getWidth();
    if (end > 0) {
      owner.owner.selectedScroll.smoothScrollTo(end, 0);
    }
  }
}
