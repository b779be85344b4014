/*
 * Posted to the UI thread when the user is removed from a group; it only prints a console message.
 */
package com.draberex.runninghome;

class UserRemovedTask implements Runnable {

    final GroupChangeListener parent;

    UserRemovedTask(GroupChangeListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        System.out.println("被踢了");
    }
}
