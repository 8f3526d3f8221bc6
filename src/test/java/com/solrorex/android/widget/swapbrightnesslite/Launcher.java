/*
 * Runs the app end to end under Robolectric in one test: it launches whatever activity the
 * package's launcher intent names, draws that window into a bitmap and writes it as a PNG, then
 * seeds the system brightness settings, places one widget, clicks it and hands the started intent
 * to SwapBrightnessActivityTest.Swap. It prints the settings before and after the tap; apart from
 * the checks inside Swap, it asserts nothing itself.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start: Android's part, played by Robolectric. It opens the launcher screen and saves it as
 * target/setting.png, then puts the widget on the home screen, taps it and prints the brightness.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
  @Test
  public void Start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The activity class is looked up by name from the launch intent, so the saved screen is
    // whichever one the manifest marks as the launcher. setup() takes it through create, start and
    // resume, so the decor view is laid out before its size is read.
    Activity setting = Robolectric.buildActivity(
        Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main)
        .setup().get();
    View screen = setting.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The path is relative to the working directory, so the target folder must already exist or
    // the stream fails to open.
    try (FileOutputStream out = new FileOutputStream("target/setting.png")) {
      // With native graphics mode the canvas holds real pixels, so the PNG shows the rendered
      // layout; the quality of 100 has no effect because PNG is lossless.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved " + main.getComponent().getShortClassName() + " as target/setting.png");

    ContentResolver resolver = app.getContentResolver();
    // Manual mode at level 128 gives the swap real values to read; with both settings absent, the
    // automatic swap changes nothing, as MissingSettingsStopOnlyTheAutoSwap shows.
    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
    Print(resolver, "before the tap");

    ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
    // The widget is inflated from R.layout.widget and bound to the provider; clicking brightnessId
    // fires its intent, which Robolectric records instead of launching.
    int widget = home.createWidget(SwapBrightnessProvider.class, R.layout.widget);
    home.getViewFor(widget).findViewById(R.id.brightnessId).performClick();
    Intent tap = shadowOf(app).getNextStartedActivity();
    System.out.println("The tap starts " + tap.getComponent().getShortClassName());
    // Swap builds the activity from that intent and waits until its timer has finished it, so the
    // second print sees the written settings; from this start,
    // AutoModeAlternatesAutomaticAndManual expects mode 1 and level 204.
    SwapBrightnessActivityTest.Swap(tap);
    Print(resolver, "after the tap");
  }

  /**
   * getString returns null for a setting that was never written, which then prints as "null".
   */
  private static void Print(ContentResolver resolver, String when) {
    System.out.println("Screen brightness " + when + ": mode "
        + Settings.System.getString(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
        + " (0 manual, 1 automatic), level "
        + Settings.System.getString(resolver, Settings.System.SCREEN_BRIGHTNESS) + " of 255");
  }
}
