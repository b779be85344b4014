/*
 * Scrolls the activity's scrollView to the y offset listHeight, reading listHeight when it runs.
 */
package com.draberex.runninghome;

class SpaceItemScrollRunnable implements Runnable {
final SpaceItemActivity activity;
   
	SpaceItemScrollRunnable(SpaceItemActivity adapty){
		activity = adapty;
	}
     @Override
	public void run() {
	       activity.scrollView.scrollTo(0, activity.listHeight);
	
     }
	
}
