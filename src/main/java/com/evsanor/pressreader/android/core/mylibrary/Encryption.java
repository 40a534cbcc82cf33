/*
 * Loads the native encrypt library when the class initialises, printing rather than throwing any
 * load error. It exposes two native byte-array calls that share the class lock.
 */
package com.evsanor.pressreader.android.core.mylibrary;

public class Encryption {
   public static final int DEFAULT_FLAGS = 0;

   static {
      try {
         System.loadLibrary("encrypt");
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   public static synchronized native byte[] decrypt(String path, int version, String key, String id);

   public static synchronized native byte[] password(String path, int version, String key, String id, String salt);
}
