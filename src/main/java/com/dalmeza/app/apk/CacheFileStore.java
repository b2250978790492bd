/*
 * Keeps one timestamped string per key in a "<key>.data" file under a dalmeza folder. The folder
 * is on external storage when it is mounted, otherwise under the data directory. writeEntry
 * overwrites the file with the current millisecond time, a pipe and the data. readEntry parses
 * that first line back into an IdName holding the timestamp and the text. isExpired checks a
 * timestamp against a 12-hour window.
 */
package com.dalmeza.app.apk;

import android.os.Environment;

import com.dalmeza.app.model.IdName;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class CacheFileStore
{
  public static IdName readEntry(String keyname)
  {
    File file = new File(getDataFilePath(keyname));
    IdName entry = null;
    if (file.exists()) {
      BufferedReader br = null;
      try {
        br = new BufferedReader(new FileReader(file));
        String str = br.readLine();
        // Only the first line is read, and text after a second pipe is dropped. Any parse failure
        // leaves the result null.
        String[] strs = str.split("\\|");
        entry = new IdName(Long.parseLong(strs[0]), strs[1]);
      } catch (Exception e) {
        e.printStackTrace();
      }
      finally
      {
        if (br != null)
          try {
            br.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
      }
    }
    return entry;
  }

  public static void writeEntry(String keyname, String data)
  {
    File file = new File(getDataFilePath(keyname));
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
    BufferedWriter bw = null;
    try {
      bw = new BufferedWriter(new FileWriter(file));
      // FileWriter truncates the file, so each write replaces the previous entry instead of
      // appending.
      bw.write(System.currentTimeMillis() + "|" + data);
    } catch (IOException e) {
      e.printStackTrace();
    }
    finally
    {
      if (bw != null)
        try {
          bw.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
  }

  // An entry expires after 12 hours; a zero timestamp counts as expired.
  public static boolean isExpired(long lastUpdateTime)
  {
    if (lastUpdateTime != 0L) {
      try {
        long currentTime = System.currentTimeMillis();
        // For example, a stamp 12 hours and 1 ms old is expired, but one exactly 12 hours old is
        // not.
        return currentTime - lastUpdateTime > 43200000L;
      }
      catch (Exception e) {
        return false;
      }
    }
    return true;
  }

  private static String getDataFilePath(String keyname)
  {
    String sdDir = null;
    boolean sdCardExist = "mounted".equals(Environment.getExternalStorageState());

    if (sdCardExist) {
      sdDir = Environment.getExternalStorageDirectory().getPath() + "/dalmeza/";
    }
    else {
      sdDir = Environment.getDataDirectory().getPath() + "/dalmeza/";
    }

    File sdFile = new File(sdDir);

    if (!sdFile.exists()) {
      sdFile.mkdir();
    }

    return sdFile.getPath() + "/" + keyname + ".data";
  }
}
