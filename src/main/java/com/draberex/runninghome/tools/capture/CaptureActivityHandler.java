/*
 * The constructor sets the reader's formats, starts a second HandlerThread named decode and asks
 * the camera for one frame. Each frame is decoded on that thread, which posts SUCCEEDED or FAILED
 * back to this handler. FAILED requests the next frame, so only one frame is in flight at a time.
 * SUCCEEDED ends the loop by clearing running. quitSynchronously stops the preview and ends the
 * decode thread.
 */
package com.draberex.runninghome.tools.capture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.draberex.runninghome.CaptureActivity;
import com.draberex.runninghome.tools.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The scanner's decode loop: asks the camera for a preview frame, decodes the crop area on a worker
 * thread and either hands the result to the activity or asks for the next frame. decodeMode 0x100
 * reads product barcodes, 0x200 QR codes, 0x300 both.
 */
public final class CaptureActivityHandler extends Handler {
	/**
	 * DECODE tags frames sent to the decode thread; SUCCEEDED and FAILED tag results sent back to
	 * this handler.
	 */
	private static final int DECODE = 1, SUCCEEDED = 2, FAILED = 3;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Cleared on the first success or on quit; after that every message is ignored.
	 */
	private boolean running = true;

	public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		// Each bit is tested on its own, so 0x300 adds both lists, and a mode with neither bit
		// leaves formats empty.
		if ((decodeMode & 0x100) != 0) {
			formats.add(BarcodeFormat.EAN_13);
			formats.add(BarcodeFormat.EAN_8);
			formats.add(BarcodeFormat.UPC_A);
			formats.add(BarcodeFormat.UPC_E);
			formats.add(BarcodeFormat.CODE_39);
			formats.add(BarcodeFormat.CODE_128);
		}
		if ((decodeMode & 0x200) != 0) {
			formats.add(BarcodeFormat.QR_CODE);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		reader.setHints(hints);
		// The thread must be started before its looper is read, and decodeHandler must exist
		// before the first frame request below names it.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			public void handleMessage(Message msg) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeHandler, DECODE);
	}

	/** Decodes a landscape NV21 frame turned to portrait, within the activity's crop rectangle. */
	private void decode(byte[] data, int width, int height) {
		// Turns the image 90 degrees clockwise: source pixel (x, y) lands at row x, column
		// height-1-y of an image height pixels wide. For a 4x2 frame, (0,0) goes to index 1 and
		// (3,1) to index 6. Only the first width*height luminance bytes of the NV21 data are read.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Rect rect = activity.getCropRect();
		if (rect == null) {
			// With no crop rectangle the whole rotated frame is used; width and height swap
			// because the image is now portrait.
			rect = new Rect(0, 0, height, width);
		}
		// The rotated buffer is height pixels wide and width pixels tall, matching the swap above.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
				rect.left, rect.top, rect.width(), rect.height(), false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// reset runs after every attempt, with or without a result, before the reader sees the
			// next frame.
			reader.reset();
		}
		if (result == null) {
			// A frame with no code posts FAILED, which this handler turns into the next frame
			// request.
			obtainMessage(FAILED).sendToTarget();
			return;
		}
		Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The crop's greyscale thumbnail goes into the bundle as JPEG bytes at quality 50; the
		// Result travels in obj.
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, out);
		Bundle bundle = new Bundle();
		bundle.putByteArray("barcode_bitmap", out.toByteArray());
		Message message = obtainMessage(SUCCEEDED, result);
		message.setData(bundle);
		message.sendToTarget();
	}

	@Override
	public void handleMessage(Message message) {
		// Drops messages that arrive after a success or after quitSynchronously, so the activity
		// gets at most one result.
		if (!running) {
			return;
		}
		if (message.what == SUCCEEDED) {
			// Cleared before the callback, so no further frame is requested once a result is
			// handled.
			running = false;
			activity.handleDecodeResult((Result) message.obj, message.getData());
		} else if (message.what == FAILED) {
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void quitSynchronously() {
		running = false;
		cameraManager.stopPreview();
		// quit ends the decode looper; join waits at most 500 ms, and an interrupt only cuts the
		// wait short.
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		// Removes results the decode thread has already posted, so they never run.
		removeMessages(SUCCEEDED);
		removeMessages(FAILED);
	}
}
