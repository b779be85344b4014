/*
 * Runs compute on a background thread and hands its result to onResult on the main thread, but
 * only while the owner given to the constructor still looks alive. The owner is held weakly, so a
 * pending task does not keep it in memory. Call start once, since AsyncTask rejects a second
 * execute.
 */
package com.draberex.runninghome.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<T> extends AsyncTask<Void, Integer, T> {

    private WeakReference<Object> ownerRef;

    public WeakAsyncTask() {
    }

    public WeakAsyncTask(Object ownr) {
        ownerRef = new WeakReference<Object>(ownr);
    }

    @SuppressLint("NewApi")
    private boolean isOwnerAlive() {
        // Without an owner, onResult is never called. A collected owner makes get return null, no
        // instanceof test matches, and the result is still delivered.
        if (ownerRef == null) {
            return false;
        } else {
            Object owner = ownerRef.get();
            
            if (owner instanceof Activity) {
                return owner != null && !((Activity) owner).isFinishing();
            } else if (Build.VERSION.SDK_INT >= 11 && owner instanceof Fragment) {
                return owner != null && !((Fragment) owner).isRemoving();
            } else if (owner instanceof Fragment) {
                return owner != null && !((Fragment) owner).isRemoving();
            } else {
                return true;
            }
        }
    }

    protected final T runInBackground(Void... params) {
        T result = null;
        try {
            // Any exception from compute is printed and becomes a null result, so onResult must
            // accept null.
            result = compute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected abstract void onResult(T result);

    protected abstract T compute();

    public void start() {
        execute();
    }

    @Override
    protected T doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(T result) {
        if (isOwnerAlive()) {
            onResult(result);
        }
    }

}
