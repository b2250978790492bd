/*
 * Draws a corner badge onto app icons. getInstance must run before addBadge, because it decodes
 * the four badge drawables into the static fields once. It scales all four by the same ratio, 40
 * divided by the first badge's width, so the first badge ends up 40 pixels wide. addBadge copies
 * the source into a new ARGB_8888 bitmap and draws the chosen badge flush with the top-right
 * corner.
 */
package com.dalmeza.app.apk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.yayawanapp.R;

public final class BadgeBitmaps
{
  private static BadgeBitmaps instance;
  public static Bitmap badgeFirst;
  public static Bitmap badgeRecommend;
  public static Bitmap badgeVip;
  public static Bitmap badgeHot;

  public static Bitmap addBadge(Bitmap source, int badge)
  {
    Bitmap result = null;
    if (source == null) {
      result = null;
    }
    else if (badge == 0) {
      // Badge 0 returns the source itself, not recycled. A code other than 0 to 4 still yields a
      // plain copy and recycles the source.
      result = source;
    }
    else {
      int sourceWidth = source.getWidth();
      int sourceHeight = source.getHeight();
      result = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      canvas.drawBitmap(source, 0.0F, 0.0F, null);
      if (badge == 1) {
        // The x offset is the source width minus the badge width. For example, a 120-pixel icon
        // with a 40-pixel badge draws the badge at x=80.
        canvas.drawBitmap(badgeFirst, sourceWidth - badgeFirst.getWidth(), 0.0F, null);
      }
      else if (badge == 2) {
        canvas.drawBitmap(badgeRecommend, sourceWidth - badgeRecommend.getWidth(), 0.0F, null);
      }
      else if (badge == 3) {
        canvas.drawBitmap(badgeVip, sourceWidth - badgeVip.getWidth(), 0.0F, null);
      }
      else if (badge == 4) {
        canvas.drawBitmap(badgeHot, sourceWidth - badgeHot.getWidth(), 0.0F, null);
      }

      canvas.save();

      canvas.restore();
      // Once the copy is drawn the source is recycled, so callers must stop using it after getting
      // a badged result.
      if (source != null)
        source.recycle();
    }
    return result;
  }

  public static BadgeBitmaps getInstance(Context ctx) {
    if (instance == null) {
      instance = new BadgeBitmaps();
      badgeFirst = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.first);
      badgeRecommend = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.recommend);
      badgeVip = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.vip);
      badgeHot = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.hot);
      float scaleWidth = 40.0F;
      // For example, a first badge 80 pixels wide gives a ratio of 0.5, and that ratio is applied
      // to every badge.
      float scaleRatio = scaleWidth / badgeFirst.getWidth();
      Matrix matrix = new Matrix();
      matrix.postScale(scaleRatio, scaleRatio);

      badgeFirst = Bitmap.createBitmap(badgeFirst, 0, 0, badgeFirst.getWidth(), badgeFirst.getHeight(), matrix, true);

      badgeRecommend = Bitmap.createBitmap(badgeRecommend, 0, 0, badgeRecommend.getWidth(), badgeRecommend.getHeight(), matrix, true);

      badgeVip = Bitmap.createBitmap(badgeVip, 0, 0, badgeVip.getWidth(), badgeVip.getHeight(), matrix, true);

      badgeHot = Bitmap.createBitmap(badgeHot, 0, 0, badgeHot.getWidth(), badgeHot.getHeight(), matrix, true);
    }
    return instance;
  }

  private BadgeBitmaps()
  {
  }
}
