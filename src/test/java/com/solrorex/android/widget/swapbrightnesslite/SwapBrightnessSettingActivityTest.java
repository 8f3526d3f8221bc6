/*
 * Tests the launcher's settings screen. Radio buttons store the swap mode, and preset buttons open
 * SwapBrightnessCtrlActivity for a result and store the value it returns. While the screen is
 * resumed, a light-sensor listener logs readings and the head and tail banners run. Presets are
 * kept as 0 to 1 floats, shown as whole percents and sent to the picker as percent minus one, so
 * each round trip converts in both directions. AssertAdBanners is shared with the picker's test.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.List;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SwapBrightnessSettingActivityTest {
  private final Application m_app = RuntimeEnvironment.getApplication();
  /**
   * Values written through this manager before Launch are the ones the screen reads when it is
   * created.
   */
  private final PreferencesManager m_pref = new PreferencesManager(m_app);

  /** Starts the settings screen as the launcher does. */
  private ActivityController<SwapBrightnessSettingActivity> Launch() {
    // Asserting the component first ensures the screen under test is the one the launcher opens.
    Intent intent = m_app.getPackageManager().getLaunchIntentForPackage(m_app.getPackageName());
    assertEquals(SwapBrightnessSettingActivity.class.getName(),
        intent.getComponent().getClassName());
    return Robolectric.buildActivity(SwapBrightnessSettingActivity.class, intent).setup();
  }

  private static String Text(Activity activity, int id) {
    // The view under the given id must be a Button, or the cast fails.
    return ((Button) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void RadioButtonsStoreAndShowTheMode() {
    Activity activity = Launch().get();
    RadioButton auto = activity.findViewById(R.id.TypeRadioAuto);
    RadioButton manu = activity.findViewById(R.id.TypeRadioManu);
    assertTrue(auto.isChecked());
    // The defaults are auto mode, left 1 % and right 100 %; the labels put a space before the
    // percent sign.
    assertEquals("1 %", Text(activity, R.id.button_left));
    assertEquals("100 %", Text(activity, R.id.button_right));

    // One click both stores the mode and moves the check mark.
    manu.performClick();
    assertEquals(PreferencesManager.pref_swap_manu, m_pref.GetSwapMode());
    assertTrue(manu.isChecked());
    assertFalse(auto.isChecked());
    auto.performClick();
    assertEquals(PreferencesManager.pref_swap_auto, m_pref.GetSwapMode());
    assertTrue(auto.isChecked());
  }

  @Test
  public void PresetButtonsOpenThePickerAndStoreItsResult() {
    m_pref.SetSwapManualLeft(0.30f);
    Activity activity = Launch().get();
    ShadowActivity shadow = shadowOf(activity);

    activity.findViewById(R.id.button_left).performClick();
    ShadowActivity.IntentForResult left = shadow.getNextStartedActivityForResult();
    assertEquals(SwapBrightnessCtrlActivity.class.getName(),
        left.intent.getComponent().getClassName());
    // Request code 0 is the left preset and 1 is the right. The picker gets percent minus one, so
    // 0.30 becomes 30 and is sent as 29.
    assertEquals(0, left.requestCode);
    assertEquals(29, left.intent.getIntExtra("", -1));
    // Opening a preset also switches the stored mode to manual.
    assertEquals(PreferencesManager.pref_swap_manu, m_pref.GetSwapMode());
    // Progress 52 comes back as 53%, which is stored as 0.53 and shown on the button label.
    shadow.receiveResult(left.intent, Activity.RESULT_OK, new Intent().putExtra("", 52));
    assertEquals(0.53f, m_pref.GetSwapManualLeft(), 0.0001f);
    assertEquals("53 %", Text(activity, R.id.button_left));

    activity.findViewById(R.id.button_right).performClick();
    ShadowActivity.IntentForResult right = shadow.getNextStartedActivityForResult();
    assertEquals(1, right.requestCode);
    assertEquals(99, right.intent.getIntExtra("", -1));
    // A canceled picker leaves both presets as they were: right keeps its default of 1.0 and left
    // its 0.53.
    shadow.receiveResult(right.intent, Activity.RESULT_CANCELED, null);
    assertEquals(1.0f, m_pref.GetSwapManualRight(), 0.0001f);
    assertEquals(0.53f, m_pref.GetSwapManualLeft(), 0.0001f);
  }

  /**
   * Each screen holds one banner in its head and one in its tail; they run while it is resumed, and
   * its listener restarts them on failures other than no connection or limit reached.
   */
  static void AssertAdBanners(ActivityController<? extends Activity> controller,
      ADGListener listener) {
    // Each container must hold exactly one child, a banner; m_started is private, so it is read by
    // reflection.
    Activity activity = controller.get();
    LinearLayout head = activity.findViewById(R.id.adview_head);
    LinearLayout tail = activity.findViewById(R.id.adview_tail);
    assertEquals(1, head.getChildCount());
    assertEquals(1, tail.getChildCount());
    ADG[] banners = { (ADG) head.getChildAt(0), (ADG) tail.getChildAt(0) };
    for (ADG banner : banners)
      assertTrue(ReflectionHelpers.<Boolean>getField(banner, "m_started"));

    // Pausing stops both banners. The listener must not restart them for NEED_CONNECTION or
    // EXCEED_LIMIT. NEED_CONNECTION is also the code each banner's start reports to its listener,
    // so restarting on it would call straight back into the listener again.
    controller.pause();
    listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
    listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.EXCEED_LIMIT);
    for (ADG banner : banners)
      assertFalse(ReflectionHelpers.<Boolean>getField(banner, "m_started"));

    // Any other code, here UNKNOWN, restarts both banners, even though the screen is paused.
    listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.UNKNOWN);
    for (ADG banner : banners)
      assertTrue(ReflectionHelpers.<Boolean>getField(banner, "m_started"));
  }

  @Test
  public void AdBannersRunWhileShown() {
    ActivityController<SwapBrightnessSettingActivity> controller = Launch();
    // The new inner AdListener is bound to this activity, so it restarts and checks this screen's
    // two banners.
    AssertAdBanners(controller, controller.get().new AdListener());
  }

  @Test
  public void LightReadingsAreLoggedWhileShown() {
    SensorManager manager = (SensorManager) m_app.getSystemService(Context.SENSOR_SERVICE);
    // The light sensor must be added before Launch so the screen finds it when it registers its
    // listener.
    Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
    shadowOf(manager).addSensor(light);
    ActivityController<SwapBrightnessSettingActivity> controller = Launch();

    shadowOf(manager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(light, new float[] {123f}).build());
    // Each reading is logged at DEBUG under the tag "Brightness Widget", ending in " >>> " and the
    // value.
    assertTrue(ShadowLog.getLogsForTag("Brightness Widget").stream()
        .anyMatch(log -> log.type == Log.DEBUG && log.msg.endsWith(" >>> 123.0")));

    controller.pause();
    // Pausing must unregister every sensor listener.
    assertTrue(shadowOf(manager).getListeners().isEmpty());
  }

  @Test
  public void ErrorsAreLoggedAtErrorLevel() {
    // DebugManager is reached through GetInstance; e() logs at ERROR under the same tag, so the
    // newest entry for that tag is the one checked.
    DebugManager.GetInstance().e("broken");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Brightness Widget");
    ShadowLog.LogItem last = logs.get(logs.size() - 1);
    assertEquals(Log.ERROR, last.type);
    assertTrue(last.msg.endsWith(" >>> broken"));
  }
}
