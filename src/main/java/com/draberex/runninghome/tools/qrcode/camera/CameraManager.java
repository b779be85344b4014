/*
 * Holds one Camera from openDriver to closeDriver; while it is closed, every other call does
 * nothing. openDriver records the preview size in cameraResolution, and the frame callback reads
 * it back. Frame requests are one-shot: each call delivers at most one frame, and the caller must
 * ask again for the next.
 */
package com.draberex.runninghome.tools.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera into the scanner's surface (turned for portrait) and hands single preview
 * frames to a handler on request.
 */
public class CameraManager {
	private Camera camera;
	private Point cameraResolution;

	public CameraManager(Context context) {
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// A second openDriver reuses the open camera and only sets the surface, orientation and
		// size again.
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null when there is no back-facing camera; that case becomes an
			// IOException.
			if (camera == null) {
				throw new IOException("No camera");
			}
		}
		camera.setPreviewDisplay(holder);
		// Turns only the on-screen preview for portrait; the frame bytes stay landscape, which is
		// why CaptureActivityHandler rotates them before decoding.
		camera.setDisplayOrientation(90);
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			// Cleared so that isOpen reports false and later calls do nothing.
			camera = null;
		}
	}

	/** The preview size as the camera gives it (landscape: x is the long side). */
	public Point getCameraResolution() {
		return cameraResolution;
	}

	public synchronized void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public synchronized void stopPreview() {
		if (camera != null) {
			// The pending one-shot callback is cleared before stopping, so no frame is delivered
			// after stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
		}
	}

	/** The next preview frame goes to handler as message what: arg1 width, arg2 height, obj the NV21 bytes. */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera c) {
					// Width and height come from the size read in openDriver, not from the Camera
					// passed in.
					handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				}
			});
		}
	}
}
