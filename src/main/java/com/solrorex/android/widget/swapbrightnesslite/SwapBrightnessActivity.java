package com.solrorex.android.widget.swapbrightnesslite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Launched by a widget tap. It swaps the system brightness once, then closes itself at once.
 */
public class SwapBrightnessActivity extends Activity {
  /**
   * The daemon timer thread never keeps the process alive, and ends once its one task has run.
   */
  Timer m_timer = new Timer(true);
  Handler m_handler = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    DebugManager.GetInstance().i("");

    super.onCreate(savedInstanceState);
    setContentView(R.layout.adjusting);

    try {
      int screen_brightness;
      // These defaults stay if the stored swap mode is neither auto nor manual: automatic mode at
      // 80%.
      int screen_mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
      float system_brightness = 0.80F;
      int manual_state = PreferencesManager.pref_manu_state_left;

      PreferencesManager pref;

      // The log reads absent keys as -1. Only the auto swap needs the current mode: there getInt
      // without a default throws SettingNotFoundException, the throw jumps to the catch, and
      // nothing is written.
      DebugManager.GetInstance().d(
          "now value"
              + " "
              + String.valueOf(Settings.System.getInt(
                  getApplicationContext().getContentResolver(),
                  Settings.System.SCREEN_BRIGHTNESS_MODE, -1))
              + " "
              + String.valueOf(Settings.System.getInt(
                  getApplicationContext().getContentResolver(),
                  Settings.System.SCREEN_BRIGHTNESS, -1)));

      pref = new PreferencesManager(this);

      DebugManager.GetInstance().d(
          "pref"
              + " "
              + String.valueOf(pref.GetSwapManualState())
              + " "
              + String.valueOf(pref.GetSwapManualLeft())
              + " "
              + String.valueOf(pref.GetSwapManualRight()));

      switch (pref.GetSwapMode()) {
      case PreferencesManager.pref_swap_auto:
        // Auto mode alternates. Coming from manual it goes to automatic at 80%; otherwise it goes
        // to manual at 1%.
        if (Settings.System
            .getInt(
                getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
          screen_mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
          system_brightness = 0.80F;
        } else {
          screen_mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
          system_brightness = 0.01F;
        }
        break;
      case PreferencesManager.pref_swap_manu:
        // Manual mode alternates between the two presets. manual_state records which one was
        // applied so the next tap picks the other.
        if (pref.GetSwapManualState() != PreferencesManager.pref_manu_state_left) {
          screen_mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
          system_brightness = pref.GetSwapManualLeft();
          manual_state = PreferencesManager.pref_manu_state_left;
        } else {
          screen_mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
          system_brightness = pref.GetSwapManualRight();
          manual_state = PreferencesManager.pref_manu_state_right;
        }
        break;
      default:
        break;
      }

      // Converts the fraction to the 0–255 settings scale, truncating: 0.80 gives 204 and 0.01
      // gives 2.
      screen_brightness = (int) (255.0F * system_brightness);

      DebugManager.GetInstance().d(
          "change value" + " " + String.valueOf(screen_mode)
              + " " + String.valueOf(screen_brightness));

      Settings.System
          .putInt(getApplicationContext().getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS, screen_brightness);

      // Also applied to this window so the new level shows while it is open.
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.screenBrightness = system_brightness;
      getWindow().setAttributes(lp);

      Settings.System
          .putInt(getApplicationContext().getContentResolver(),
              Settings.System.SCREEN_BRIGHTNESS_MODE, screen_mode);

      // In auto mode manual_state stays left, so a later first manual tap applies the right preset.
      pref.SetSwapManualState(manual_state);

    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    // Close the activity right away on the main thread.
    m_timer.schedule(new TimerTask() {
      @Override
      public void run() {
        m_timer.cancel();
        m_handler.post(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        });
      }
    }, 0);
  }
}
