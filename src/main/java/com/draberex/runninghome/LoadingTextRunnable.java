/*
 * Sets the activity's progress text to a fixed status message; it changes a view, so run it on the
 * UI thread.
 */
package com.draberex.runninghome;

class LoadingTextRunnable implements Runnable {

   final RegisterLoginCallback parent;

   LoadingTextRunnable(RegisterLoginCallback parent) {
      this.parent = parent;
   }

   public void run() {
      this.parent.activity.progressText.setText("正在获取好友和群聊列表...");
   }
}
