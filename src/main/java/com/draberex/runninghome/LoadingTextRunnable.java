package com.draberex.runninghome;

class LoadingTextRunnable implements Runnable {

   final LoginCallback2 parent;

   LoadingTextRunnable(LoginCallback2 parent) {
      this.parent = parent;
   }

   /**
    * Posted to the UI thread once login succeeds, before contacts and groups load.
    */
   public void run() {
      this.parent.activity.progressText.setText("正在获取好友和群聊列表...");
   }
}
