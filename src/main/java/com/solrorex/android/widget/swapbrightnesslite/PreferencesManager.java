/*
 * Reads and writes the swap settings in one private SharedPreferences file named "pref". It holds
 * the swap mode, the preset applied last, and the left and right preset brightness as fractions.
 * Each getter reopens the file and falls back to a fixed default when the key is absent. Each
 * setter commits at once, so the next reader sees the value, such as the activity that a widget
 * tap starts. Initialize and Finalize only log.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
  static public final int pref_swap_auto = 0;
  static public final int pref_swap_manu = 1;

  /**
   * Index of the preset applied last; the widget tap applies the other one, and the settings
   * screen also uses these two values as request codes.
   */
  static public final int pref_manu_state_left  = 0;
  static public final int pref_manu_state_right = 1;

  private final String pref_name       = "pref";
  private final int    pref_mode       = Context.MODE_PRIVATE;
  private final String pref_swap       = "swap_state";
  private final String pref_manu_state = "swap_manu_state";
  private final String pref_manu_left  = "swap_manu_value_left";
  private final String pref_manu_right = "swap_manu_value_right";

  private Context m_ctxt;

  public PreferencesManager(Context ctxt) {
    DebugManager.GetInstance().i("");

    m_ctxt = ctxt;
  }

  public void Initialize() {
    DebugManager.GetInstance().i("");
  }

  public void Finalize() {
    DebugManager.GetInstance().i("");
  }

  public int GetSwapMode() {
    DebugManager.GetInstance().i("");
    SharedPreferences pref = m_ctxt.getSharedPreferences(pref_name,
        pref_mode);
    return pref.getInt(pref_swap, pref_swap_auto);
  }

  /**
   * commit writes synchronously before returning, so the stored mode is in place when this call
   * ends.
   */
  public void SetSwapMode(int swap_mode) {
    DebugManager.GetInstance().i("");
    SharedPreferences pref = m_ctxt.getSharedPreferences(pref_name,
        pref_mode);
    SharedPreferences.Editor ed = pref.edit();
    ed.putInt(pref_swap, swap_mode);
    ed.commit();
  }

  /**
   * Defaults to right, so with nothing stored the first manual tap applies the left preset.
   */
  public int GetSwapManualState() {
    DebugManager.GetInstance().i("");
    SharedPreferences pref = m_ctxt.getSharedPreferences(pref_name,
        pref_mode);
    return pref.getInt(pref_manu_state, pref_manu_state_right);
  }

  public void SetSwapManualState(int value) {
    DebugManager.GetInstance().i("");
    SharedPreferences pref = m_ctxt.getSharedPreferences(pref_name,
        pref_mode);
    SharedPreferences.Editor ed = pref.edit();
    ed.putInt(pref_manu_state, value);
    ed.commit();
  }

  /**
   * The default 0.01 becomes 255 × 0.01 = 2.55, cast to 2, when the widget tap writes it as the
   * system brightness.
   */
  public float GetSwapManualLeft() {
    DebugManager.GetInstance().i("");
    SharedPreferences pref = m_ctxt.getSharedPreferences(pref_name,
        pref_mode);
    return pref.getFloat(pref_manu_left, 0.01F);
  }

  public void SetSwapManualLeft(float value) {
    DebugManager.GetInstance().i("");
    SharedPreferences pref = m_ctxt.getSharedPreferences(pref_name,
        pref_mode);
    SharedPreferences.Editor ed = pref.edit();
    ed.putFloat(pref_manu_left, value);
    ed.commit();
  }

  public float GetSwapManualRight() {
    DebugManager.GetInstance().i("");
    SharedPreferences pref = m_ctxt.getSharedPreferences(pref_name,
        pref_mode);
    return pref.getFloat(pref_manu_right, 1.0F);
  }

  public void SetSwapManualRight(float value) {
    DebugManager.GetInstance().i("");
    SharedPreferences pref = m_ctxt.getSharedPreferences(pref_name,
        pref_mode);
    SharedPreferences.Editor ed = pref.edit();
    ed.putFloat(pref_manu_right, value);
    ed.commit();
  }
}
