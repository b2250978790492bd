/*
 * Reads download preferences from the private "config" SharedPreferences and decides whether a
 * download may start. getInstance builds the single instance on its first call and keeps that
 * call's Context for the connectivity check, so Contexts passed later are ignored. canDownloadNow
 * allows a download unless the Wi-Fi-only flag is set and the active network is not a connected
 * Wi-Fi one.
 */
package com.dalmeza.app.apk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DownloadSettings
{
  public SharedPreferences prefs;
  private static DownloadSettings instance;
  private Context appContext;

  private DownloadSettings()
  {
  }

  public static DownloadSettings getInstance(Context ctx)
  {
    if (instance == null) {
      instance = new DownloadSettings();
      instance.prefs = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
      instance.appContext = ctx;
    }
    return instance;
  }

  public final boolean isWifiDownloadOnly()
  {
    return this.prefs.getBoolean("wifidown", false);
  }

  public final boolean isShowImage()
  {
    return this.prefs.getBoolean("showimage", true);
  }
  public final boolean isAutoInstall() {
    return this.prefs.getBoolean("autoinstall", true);
  }

  public final boolean isAutoDeleteFile()
  {
    return this.prefs.getBoolean("autodeletefile", true);
  }

  public final int getDownNum()
  {
    // Falls back to 3 until setDownNum has stored a value.
    return this.prefs.getInt("downnum", 3);
  }

  public final void setDownNum(int downNum)
  {
    SharedPreferences.Editor edit = this.prefs.edit();
    edit.putInt("downnum", downNum);
    edit.commit();
  }

  public final boolean canDownloadNow()
  {
    ConnectivityManager cm = (ConnectivityManager)this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no ConnectivityManager or no active network, info is null, so Wi-Fi-only mode blocks
    // downloading.
    NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
    // 当前连着的是 WiFi 才算, 只打开了 WiFi 不算
    boolean isWifi = (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI) && (info.isConnected());
    return (!isWifiDownloadOnly()) || (isWifi);
  }
}
