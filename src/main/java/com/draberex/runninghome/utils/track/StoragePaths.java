/*
 * Builds fixed directory paths under a Runninghome folder on external storage and tries to create
 * every one of them when the class is first loaded. Static fields are initialised in textual order
 * before the static block runs, so all paths are ready when ensureDir is called on them. The
 * external storage root is read only once, at class load.
 */
package com.draberex.runninghome.utils.track;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
   private static final String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
   /**
    * Each subdirectory is the root plus File.separator and a fixed name; these fields must stay
    * declared above the static block that reads them.
    */
   private static final String runninghomeDir = new StringBuilder(String.valueOf(externalRootPath)).append(File.separator).append("Runninghome").toString();
   private static final String tracksDir = new StringBuilder(String.valueOf(runninghomeDir)).append(File.separator).append("tracks").toString();
   private static final String mediaCacheDir = new StringBuilder(String.valueOf(runninghomeDir)).append(File.separator).append("mediacache").toString();
   private static final String thumbDir = new StringBuilder(String.valueOf(runninghomeDir)).append(File.separator).append("thumb").toString();
   private static final String offlineMapDir = new StringBuilder(String.valueOf(runninghomeDir)).append(File.separator).append("offlinemap").toString();
   private static final String headPicDir = new StringBuilder(String.valueOf(runninghomeDir)).append(File.separator).append("headpic").toString();
   private static final String myPicDir = new StringBuilder(String.valueOf(runninghomeDir)).append(File.separator).append("mypic").toString();
   private static final String waterPhotoDir = new StringBuilder(String.valueOf(runninghomeDir)).append(File.separator).append("waterphoto").toString();


   static {
      ensureDir(runninghomeDir);
      ensureDir(tracksDir);
      ensureDir(mediaCacheDir);
      ensureDir(thumbDir);
      ensureDir(offlineMapDir);
      ensureDir(headPicDir);
      ensureDir(myPicDir);
      ensureDir(waterPhotoDir);
   }

   public static String getHeadPicDir() {
      return headPicDir;
   }

   /**
    * mkdirs also creates any missing parent folders; its boolean result is not checked, and the
    * path is still handed out by the getters either way.
    */
   public static final void ensureDir(String path) {
      File dir = new File(path);
      if(!dir.exists()) {
         dir.mkdirs();
      }

   }

   public static String getMyPicDir() {
      return myPicDir;
   }

   // Returns the application's root directory, creating it if needed.
   public static String getTracksDir() {
      // The root is checked again on every call, so it is recreated if it was removed after class
      // loading.
      ensureDir(runninghomeDir);
      return runninghomeDir;
   }
}
