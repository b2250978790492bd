/*
 * Accepts any file name containing ".apk" anywhere, so "x.apk.part" passes too.
 */
package com.dalmeza.app.apk;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFileFilter
  implements FilenameFilter
{
  @Override
  public final boolean accept(File dir, String name)
  {
    return name.lastIndexOf(".apk") != -1;
  }
}
