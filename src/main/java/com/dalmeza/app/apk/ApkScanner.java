/*
 * Lists the APK archives in the download folder as FileInfo entries, keeping one per app.
 * listDownloadedApks gets the folder by cutting Down.getTarget("") at its last slash. parseApks
 * reads each archive through PackageUtils.parseApkArchive. removeDuplicateApps then keeps, for
 * each app, the entry with the higher version according to PackageUtils.compareVersions.
 */
package com.dalmeza.app.apk;

import android.content.Context;

import com.dalmeza.app.download.Down;
import com.dalmeza.app.model.FileInfo;

import java.io.File;
import java.util.ArrayList;

public final class ApkScanner
{
  public static ArrayList listDownloadedApks(Context ctx)
  {
    String target = Down.getTarget("");
    String dirPath = target.substring(0, target.lastIndexOf("/"));
    return parseApks(ctx, new File(dirPath).listFiles(new ApkFileFilter()));
  }

  private static ArrayList parseApks(Context ctx, File[] files)
  {
    ArrayList list = new ArrayList();
    // listFiles gives null when the folder could not be made
    if (files == null) {
      return list;
    }

    for (File f : files) {
      list.add(PackageUtils.parseApkArchive(ctx, f));
    }

    return removeDuplicateApps(list);
  }

  // Keeps one entry per app, preferring the higher version.
  private static ArrayList removeDuplicateApps(ArrayList fileInfos)
  {
    ArrayList results = new ArrayList();
    for (FileInfo info : (ArrayList<FileInfo>)fileInfos) {
      // indexOf matches through FileInfo.equals. A newer duplicate is removed and re-added, so it
      // moves to the end of the list.
      int pos = results.indexOf(info);
      if (pos == -1) {
        results.add(info);
      }
      else if (PackageUtils.compareVersions(info.ver, ((FileInfo)results.get(pos)).ver) > 0)
      {
        results.remove(results.get(pos));
        results.add(info);
      }
    }

    return results;
  }
}
