/*
 * Light-sensor listener that only logs. For a TYPE_LIGHT event it writes values[0], the ambient
 * light in lux, and it ignores other sensor types and accuracy changes. The settings screen
 * registers it while resumed.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class SwapBrightnessSensor implements SensorEventListener {
  Context m_context;

  public SwapBrightnessSensor(Context ctxt) {
    DebugManager.GetInstance().i("");

    m_context = ctxt;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    DebugManager.GetInstance().i("");
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    DebugManager.GetInstance().i("");

    switch (event.sensor.getType()) {
    case Sensor.TYPE_LIGHT:
      DebugManager.GetInstance().d(String.valueOf(event.values[0]));
      break;
    default:
      break;
    }
  }
}
