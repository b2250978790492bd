/*
 * Wraps PackageManager queries and package intents used for the app's APK lists. parseApkArchive
 * reads an archive's label, package, version and icon, and marks it installed by searching the
 * installed package names. fillVersionInfo fills installed versions into caller-supplied FileInfo
 * entries that carry packageName and newVer, and flags those with a higher newVer, which
 * filterUpdatable then keeps. compareVersions orders dotted versions for that check and for
 * ApkScanner's duplicate removal.
 */
package com.dalmeza.app.apk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.dalmeza.app.model.FileInfo;
import com.dalmeza.sdk.account.util.HexUtils;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PackageUtils
{
  /**
   * 按点分隔的各段比较两个版本号, 都是数字的段按数值比(1.10 比 1.9 新), 缺的段当作 0
   */
  public static int compareVersions(String a, String b)
  {
    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      String p = i < x.length ? x[i] : "0";
      String q = i < y.length ? y[i] : "0";
      // BigInteger handles digit runs of any length. A non-numeric part falls back to String
      // order. For example, "2.0-beta" against "2.0" compares "0-beta" with "0", and the longer
      // string ranks higher, so the result is positive.
      int c = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  public static void installApk(Context ctx, File apk)
  {
    // The count broadcast is sent on every call. The install screen opens only when auto-install
    // is on.
    ctx.sendBroadcast(new Intent().setAction("com.dalmeza.count"));
    if (DownloadSettings.getInstance(ctx).isAutoInstall()) {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");

      ctx.startActivity(intent);
    }
  }

  public static void uninstallPackage(Context ctx, String packageName)
  {
    Uri uri = Uri.parse("package:" + packageName);
    ctx.startActivity(new Intent("android.intent.action.DELETE", uri));
  }

  @SuppressLint({"NewApi"})
  public static FileInfo parseApkArchive(Context ctx, File apk)
  {
    PackageManager packageManager = ctx.getPackageManager();

    FileInfo info = new FileInfo();

    PackageInfo pakageInfo = packageManager.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_ACTIVITIES);
    if (pakageInfo != null) {
      info.ver = pakageInfo.versionName;
      ApplicationInfo appInfo = pakageInfo.applicationInfo;
      // Pointing both source paths at the archive lets getApplicationLabel and loadIcon read
      // resources from the uninstalled file.
      appInfo.sourceDir = apk.getAbsolutePath();
      appInfo.publicSourceDir = apk.getAbsolutePath();
      info.name = packageManager.getApplicationLabel(appInfo).toString();
      info.packageName = appInfo.packageName;
      info.file = apk;
      String pkgname = info.packageName;
      boolean installed = false;
      for (String pkgName : (ArrayList<String>) getInstalledPackageNames(ctx)) {
        // A null or empty package name ends the search, leaving installed false.
        if ((pkgname == null) || ("".equals(pkgname))) {
          break;
        }
        if (pkgname.equals(pkgName)) {
          installed = true;
          break;
        }
      }
      info.installed = installed;
      info.icon = appInfo.loadIcon(packageManager);
    }

    // When the archive cannot be parsed, the returned FileInfo keeps its default field values.
    return info;
  }

  public static String getPackageListToken(Context ctx)
  {
    StringBuffer pkgs = new StringBuffer();
    for (String pkgName : (ArrayList<String>) getInstalledPackageNames(ctx)) {
      pkgs.append(pkgName).append(",");
    }

    // The substring trims the trailing comma. The remaining list is hex-encoded from its bytes in
    // the platform default charset.
    String data = pkgs.toString().substring(0, pkgs.length() - 1);
    return HexUtils.toHexString(data.getBytes());
  }

  public static ArrayList filterUpdatable(ArrayList resultList)
  {
    ArrayList result = new ArrayList();
    Iterator it = resultList.iterator();
    while (it.hasNext()) {
      FileInfo info = (FileInfo)it.next();
      if (info.updatable) {
        result.add(info);
      }
    }
    return result;
  }

  public static ArrayList fillVersionInfo(Context ctx, ArrayList updateVers) {
    List<PackageInfo> pis = ctx.getPackageManager().getInstalledPackages(0);
    int count = pis.size();
    // Every installed package is checked against every entry, so the cost grows with both list
    // sizes. Entries with no installed match keep their fields unchanged.
    for (int i = 0; i < count; i++) {
      PackageInfo pi = pis.get(i);
      Iterator it = updateVers.iterator();

      while (it.hasNext()) {
        FileInfo info = (FileInfo)it.next();
        if (info.packageName.equals(pi.packageName)) {
          info.ver = pi.versionName;
          // For example, newVer "2.1" against installed "2.0" compares positive, so updatable is
          // set. This method never clears it.
          if (compareVersions(info.newVer, info.ver) > 0) {
            info.updatable = true;
          }
          info.name = pi.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
          info.icon = pi.applicationInfo.loadIcon(ctx.getPackageManager());
        }
      }
    }

    return updateVers;
  }

  private static ArrayList getInstalledPackageNames(Context ctx)
  {
    ArrayList packageNames = new ArrayList();
    List<PackageInfo> pis = ctx.getPackageManager().getInstalledPackages(0);
    int count = pis.size();
    for (int i = 0; i < count; i++) {
      PackageInfo pi = pis.get(i);
      packageNames.add(pi.packageName);
    }
    return packageNames;
  }

  public static void launchPackage(Context ctx, String packageName) {
    PackageManager packageManager = ctx.getPackageManager();

    ctx.startActivity(packageManager.getLaunchIntentForPackage(packageName));
  }
  /**
   * Built once, at class load, from the external storage root.
   */
  public static final String downloadDir = Environment.getExternalStorageDirectory()
	      .getAbsolutePath() + "/yayadownload/";
}
