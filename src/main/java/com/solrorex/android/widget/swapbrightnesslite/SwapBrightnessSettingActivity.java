/*
 * Settings screen for the widget. Two radio buttons pick auto or manual swap mode. Two buttons
 * show the left and right presets as percentages and open the slider screen to change one; its OK
 * result is written back through PreferencesManager and the labels are redrawn. Round trip
 * example: stored 0.37 shows "37 %", goes out as progress 36, and progress p comes back as (p + 1)
 * / 100. While resumed it also runs two ad banners and feeds the light sensor to the logging
 * listener.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

public class SwapBrightnessSettingActivity extends Activity {
  private PreferencesManager m_pref;
  private ADG                m_adview_head     = null;
  private ADG                m_adview_tail     = null;
  private String             m_location_id     = "YOUR_LOCATION_ID"; // Adgeneration
  private SensorManager      m_sensor_manager;
  private SwapBrightnessSensor m_sensor;

  private void UpdateManuButton() {
    DebugManager.GetInstance().i("");

    Button btn = (Button) findViewById(R.id.button_left);
    // Shows presets as whole percent, rounded: 0.01 shows 1 %.
    btn.setText(String
        .valueOf(Math.round(100 * m_pref.GetSwapManualLeft())) + " %");

    Button btnRight = (Button) findViewById(R.id.button_right);
    btnRight.setText(String.valueOf(Math.round(100 * m_pref
        .GetSwapManualRight())) + " %");
  }

  /**
   * Redrawn from the stored mode rather than from the click, so the pair shows what was saved; any
   * value but manual shows auto.
   */
  private void UpdateRadioButton() {
    DebugManager.GetInstance().i("");

    RadioButton auto = (RadioButton) findViewById(R.id.TypeRadioAuto);
    RadioButton manu = (RadioButton) findViewById(R.id.TypeRadioManu);

    if (m_pref.GetSwapMode() == PreferencesManager.pref_swap_manu) {
      auto.setChecked(false);
      manu.setChecked(true);
    } else {
      auto.setChecked(true);
      manu.setChecked(false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    DebugManager.GetInstance().i("");

    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting);

    m_pref = new PreferencesManager(this);
    m_pref.Initialize();

    // The sensor manager and listener are created once here; registration waits for onResume.
    m_sensor_manager = (SensorManager) getSystemService(SENSOR_SERVICE);
    m_sensor = new SwapBrightnessSensor(this);

    //// Add Adgeneration
    m_adview_head = new ADG(this);
    m_adview_head.setLocationId(m_location_id);
    LinearLayout adhead = (LinearLayout) findViewById(R.id.adview_head);
    m_adview_head.setAdFrameSize(ADG.AdFrameSize.SP);
    m_adview_head.setAdListener(new AdListener());
    m_adview_head.setReloadWithVisibilityChanged(false);
    m_adview_head.setFillerRetry(false);
    adhead.addView(m_adview_head);

    m_adview_tail = new ADG(this);
    m_adview_tail.setLocationId(m_location_id);
    LinearLayout adtail = (LinearLayout) findViewById(R.id.adview_tail);
    m_adview_tail.setAdFrameSize(ADG.AdFrameSize.SP);
    m_adview_tail.setAdListener(new AdListener());
    m_adview_tail.setReloadWithVisibilityChanged(false);
    m_adview_tail.setFillerRetry(false);
    adtail.addView(m_adview_tail);

    // Labels are filled from stored preferences, so they show saved values from earlier runs.
    UpdateRadioButton();
    UpdateManuButton();
  }

  public void OnRadioButtonClick(View v) {
    DebugManager.GetInstance().i("");

    switch (v.getId()) {
    case R.id.TypeRadioAuto:
      m_pref.SetSwapMode(PreferencesManager.pref_swap_auto);
      break;
    case R.id.TypeRadioManu:
      m_pref.SetSwapMode(PreferencesManager.pref_swap_manu);
      break;
    // Any other view id falls back to auto, the same default the preferences use.
    default:
      m_pref.SetSwapMode(PreferencesManager.pref_swap_auto);
      break;
    }

    UpdateRadioButton();
  }

  public void OnManualButtonClick(View v) {
    DebugManager.GetInstance().i("");

    Intent intent = new Intent(this, SwapBrightnessCtrlActivity.class);

    // The request code is the preset index, so onActivityResult knows which preset to store. From
    // any other view it stays the left index, and no start value is sent.
    int requestCode = PreferencesManager.pref_manu_state_left;
    switch (v.getId()) {
    case R.id.button_left:
      requestCode = PreferencesManager.pref_manu_state_left;
      // Sends the preset as slider progress: 0.01 rounds to 1 and is sent as 0.
      intent.putExtra("", Math.round(100 * m_pref.GetSwapManualLeft()) - 1);
      break;
    case R.id.button_right:
      requestCode = PreferencesManager.pref_manu_state_right;
      intent.putExtra("", Math.round(100 * m_pref.GetSwapManualRight()) - 1);
      break;
    default:
      break;
    }
    startActivityForResult(intent, requestCode);

    // Opening either preset editor switches to manual mode at once, even if the slider is later
    // left without OK.
    m_pref.SetSwapMode(PreferencesManager.pref_swap_manu);
    UpdateRadioButton();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    DebugManager.GetInstance().i("");

    // Only OK carries a value; a cancelled slider leaves both presets as they were.
    if (resultCode == Activity.RESULT_OK) {
      // For example, progress 49 becomes 0.50; the key "" must match the slider's putExtra.
      float value = (data.getExtras().getInt("") + 1) / 100.0F;

      switch (requestCode) {
      case PreferencesManager.pref_manu_state_left:
        m_pref.SetSwapManualLeft(value);
        break;
      case PreferencesManager.pref_manu_state_right:
        m_pref.SetSwapManualRight(value);
        break;
      // Request codes other than the two preset indexes store nothing but still redraw the labels.
      default:
        break;
      }

      UpdateManuButton();
    }
  }

  @Override
  protected void onPause() {
    DebugManager.GetInstance().i("");

    m_adview_head.stop();
    m_adview_tail.stop();
    // Unregistering here pairs with registering in onResume, so the sensor reports only while this
    // screen is in front.
    m_sensor_manager.unregisterListener(m_sensor);
    super.onPause();
  }

  @Override
  protected void onResume() {
    DebugManager.GetInstance().i("");

    m_adview_head.start();
    m_adview_tail.start();
    // Uses the default light sensor at the normal rate; its events go to SwapBrightnessSensor,
    // which logs them.
    m_sensor_manager.registerListener(m_sensor,
        m_sensor_manager.getDefaultSensor(Sensor.TYPE_LIGHT),
        SensorManager.SENSOR_DELAY_NORMAL);
    super.onResume();
  }

  @Override
  protected void onStop() {
    DebugManager.GetInstance().i("");

    m_pref.Finalize();
    super.onStop();
    finish();
  }

  class AdListener extends ADGListener {
    @Override
    public void onReceiveAd() {
      DebugManager.GetInstance().i("onReceiveAd");
      return;
    }

    @Override
    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
      DebugManager.GetInstance().i("onFailedToReceiveAd");
      // Connection and limit errors leave both banners as they are; any other error restarts both.
      switch (code) {
      case NEED_CONNECTION:
      case EXCEED_LIMIT:
        break;
      default:
        m_adview_head.start();
        m_adview_tail.start();
        break;
      }
      return;
    }

    @Override
    public void onOpenUrl() {
      DebugManager.GetInstance().i("onOpenUrl");
      return;
    }
  }
}
