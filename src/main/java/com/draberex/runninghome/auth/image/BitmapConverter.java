/*
 * Encodes a bitmap as in-memory PNG bytes, optionally recycling it afterwards.
 */
package com.draberex.runninghome.auth.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapConverter {
    public static byte[] toPngBytes(final Bitmap image, final boolean recycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);

        // Recycling must follow compress, because a recycled bitmap can no longer be encoded.
        if (recycle) {
            image.recycle();
        }

        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

}
