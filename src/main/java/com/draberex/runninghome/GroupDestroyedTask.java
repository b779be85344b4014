/*
 * Posted to the UI thread when a group is dissolved; it only prints a console message.
 */
package com.draberex.runninghome;

class GroupDestroyedTask implements Runnable{

    final GroupChangeListener parent;

    GroupDestroyedTask(GroupChangeListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        System.out.println("群解散");
    }
}
