/*
 * Drives SwapBrightnessActivity under Robolectric and checks what each run leaves behind: the
 * system brightness settings, the window's brightness and the stored preset side. Swap builds the
 * activity, then sleeps and idles the main looper until the activity's timer thread has called
 * finish and exited. That lets a test chain runs and read their results in order. Preferences and
 * settings are written directly before a run to choose the mode and the starting point.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class SwapBrightnessActivityTest {
  /**
   * Robolectric gives each test a fresh application, so these per-instance fields start from empty
   * settings and default preferences.
   */
  private final Application m_app = RuntimeEnvironment.getApplication();
  private final ContentResolver m_resolver = m_app.getContentResolver();
  private final PreferencesManager m_pref = new PreferencesManager(m_app);

  /**
   * Counts live threads whose names start with "Timer-", the default naming of java.util.Timer
   * threads; zero means the activity's timer has ended.
   */
  private static long TimerThreads() {
    return Thread.getAllStackTraces().keySet().stream()
        .filter(thread -> thread.getName().startsWith("Timer-")).count();
  }

  /** Starts the swap and runs the main looper until its timer has posted finish() and ended. */
  static SwapBrightnessActivity Swap(Intent intent) throws InterruptedException {
    SwapBrightnessActivity activity =
        Robolectric.buildActivity(SwapBrightnessActivity.class, intent).setup().get();
    // Each round sleeps 10 ms so the timer thread can run, then idles the main looper to execute
    // what that thread posted. The loop stops once the activity is finishing and no timer thread
    // remains, or after 500 rounds (about five seconds), after which the asserts below report the
    // failure.
    for (int i = 0; i < 500 && (!activity.isFinishing() || TimerThreads() > 0); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(activity.isFinishing());
    assertEquals(0, TimerThreads());
    return activity;
  }

  private void AssertScreen(SwapBrightnessActivity activity, int mode, int brightness, float window)
      throws Settings.SettingNotFoundException {
    assertEquals(mode, Settings.System.getInt(m_resolver, SCREEN_BRIGHTNESS_MODE));
    assertEquals(brightness, Settings.System.getInt(m_resolver, SCREEN_BRIGHTNESS));
    // Window brightness is a 0 to 1 float compared within 0.001, while the system level is an
    // integer from 0 to 255.
    assertEquals(window, activity.getWindow().getAttributes().screenBrightness, 0.001f);
  }

  private static SwapBrightnessActivity Swap() throws InterruptedException {
    return Swap(null);
  }

  @Test
  public void EveryWidgetTapStartsTheSwap() {
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(m_app));
    // Two widgets are created so the check covers every id the provider serves, not only the
    // first; each click must start SwapBrightnessActivity.
    for (int id : widgets.createWidgets(SwapBrightnessProvider.class, R.layout.widget, 2)) {
      widgets.getViewFor(id).findViewById(R.id.brightnessId).performClick();
      Intent started = shadowOf(m_app).getNextStartedActivity();
      assertEquals(SwapBrightnessActivity.class.getName(), started.getComponent().getClassName());
    }
  }

  @Test
  public void AutoModeAlternatesAutomaticAndManual() throws Exception {
    Settings.System.putInt(m_resolver, SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_MANUAL);
    Settings.System.putInt(m_resolver, SCREEN_BRIGHTNESS, 128);
    // Manual at 128 becomes automatic with level 204, which is 0.80 of 255. The next run returns
    // to manual on the left preset, whose default of 0.01 gives 2.55, truncated to 2.
    AssertScreen(Swap(), SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 204, 0.80f);
    AssertScreen(Swap(), SCREEN_BRIGHTNESS_MODE_MANUAL, 2, 0.01f);
    assertEquals(PreferencesManager.pref_manu_state_left, m_pref.GetSwapManualState());
  }

  @Test
  public void ManualModeAlternatesThePresets() throws Exception {
    m_pref.SetSwapMode(PreferencesManager.pref_swap_manu);
    m_pref.SetSwapManualLeft(0.30f);
    m_pref.SetSwapManualRight(0.90f);
    Settings.System.putInt(m_resolver, SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    Settings.System.putInt(m_resolver, SCREEN_BRIGHTNESS, 128);
    // Manual mode writes the preset times 255 and drops the fraction: 0.30 gives 76.5, so 76, and
    // 0.90 gives 229.5, so 229. The stored side flips from left to right between the runs.
    AssertScreen(Swap(), SCREEN_BRIGHTNESS_MODE_MANUAL, 76, 0.30f);
    assertEquals(PreferencesManager.pref_manu_state_left, m_pref.GetSwapManualState());
    AssertScreen(Swap(), SCREEN_BRIGHTNESS_MODE_MANUAL, 229, 0.90f);
    assertEquals(PreferencesManager.pref_manu_state_right, m_pref.GetSwapManualState());
  }

  @Test
  public void MissingSettingsStopOnlyTheAutoSwap() throws Exception {
    // With no brightness settings, the automatic swap writes neither key, yet the run still
    // finishes.
    Swap();
    assertNull(Settings.System.getString(m_resolver, SCREEN_BRIGHTNESS));
    assertNull(Settings.System.getString(m_resolver, SCREEN_BRIGHTNESS_MODE));

    m_pref.SetSwapMode(PreferencesManager.pref_swap_manu);
    // Manual mode needs no prior setting: it writes manual mode and the left preset's default,
    // level 2.
    AssertScreen(Swap(), SCREEN_BRIGHTNESS_MODE_MANUAL, 2, 0.01f);
  }
}
