/*
 * Converts an Android bitmap into the greyscale grid a ZXing LuminanceSource supplies, computing
 * every pixel once in the constructor into one row-major byte array that getMatrix and getRow
 * read.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class BitmapLuminanceSource extends LuminanceSource {

   private final byte[] luminance;


   public BitmapLuminanceSource(Bitmap bitmap) {
      super(bitmap.getWidth(), bitmap.getHeight());
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int[] pixels = new int[width * height];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      this.luminance = new byte[width * height];

      for(int y = 0; y < height; ++y) {
         int offset = y * width;

         for(int x = 0; x < width; ++x) {
            int pixel = pixels[offset + x];
            int red = pixel >> 16 & 255;
            int green = pixel >> 8 & 255;
            int blue = pixel & 255;
            // grey pixels are taken as they are, others as (R + 2G + B) / 4
            if(red == green && green == blue) {
               this.luminance[offset + x] = (byte)red;
            } else {
               // The shift applies after the additions, since + binds tighter than >>: red 200,
               // green 100, blue 40 gives (40 + 200 + 200) >> 2 = 110. Alpha is ignored.
               this.luminance[offset + x] = (byte)(blue + (red + green + green) >> 2);
            }
         }
      }

   }

   @Override
   public byte[] getMatrix() {
      // Returns the internal array itself, so a caller that writes to it changes this source.
      return this.luminance;
   }

   @Override
   public byte[] getRow(int y, byte[] row) {
      if(y >= 0 && y < this.getHeight()) {
         int width = this.getWidth();
         // A null or short buffer is replaced; a longer one is reused, and only its first width
         // bytes are overwritten.
         if(row == null || row.length < width) {
            row = new byte[width];
         }

         System.arraycopy(this.luminance, y * width, row, 0, width);
         return row;
      } else {
         throw new IllegalArgumentException("Requested row is outside the image: " + y);
      }
   }
}
