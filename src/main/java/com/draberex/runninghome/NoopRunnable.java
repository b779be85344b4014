package com.draberex.runninghome;

/**
 * Empty task posted to the UI thread on every download progress tick.
 */
class NoopRunnable implements Runnable {
    final OfflineFileCallback parent;

    NoopRunnable(OfflineFileCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    }
}
