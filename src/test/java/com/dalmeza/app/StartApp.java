/*
 * Runs the app end to end under Robolectric with native graphics. It launches SplashActivity,
 * advances the main looper clock one second at a time until the splash starts another activity,
 * and then builds that activity from the captured Intent. The visible text of each screen is
 * printed by walking the view tree. The final screen is laid out at 480x800 and drawn into a PNG.
 */
package com.dalmeza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeza.app.splash.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * 在Robolectric中启动应用(README的启动命令: mvn -q test -Dtest=StartApp):
 * 闪屏倒计时后进入主界面，打印屏幕上的文字，并把窗口画面保存到 target/start.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		// 像手机一样, 外部存储已挂载
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(splash);
		// idleFor advances the looper clock by one second and runs whatever falls due, so a
		// countdown of N seconds finishes after about N turns of this loop.
		UiWait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class named by the Intent's component is loaded and built with that same Intent, so
		// the new activity receives exactly what the splash sent.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// until(() -> true) performs a single idle of the main looper. The three-second sleep
		// between the two idles lets worker threads post their results, which the second idle then
		// delivers.
		UiWait.until(() -> true);
		Thread.sleep(3000);
		UiWait.until(() -> true);
		print(main);
		View root = main.getWindow().getDecorView();
		// Measuring with EXACTLY specs and laying out at 0,0 gives the decor view a 480x800 size
		// that matches the bitmap below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("picture: " + out.getAbsolutePath());
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("on screen: " + activity.getClass().getName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Any view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all of
		// its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Subclasses of TextView, such as Button and EditText, are included too; views with empty
		// text add nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
