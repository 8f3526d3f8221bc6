/*
 * Single shared logger that writes to logcat under one tag. Each of the four level methods checks
 * the flag, turns newlines into spaces so the message stays on one logcat line, and puts the
 * caller's class, line and method in front of it.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import android.util.Log;

/**
 * Process-wide logger. Every call does nothing unless m_enable_log is true; it follows
 * BuildConfig.DEBUG.
 */
public class DebugManager {
  private Boolean m_enable_log    = BuildConfig.DEBUG;
  private String  m_pkg_name      = "com.rick.android.switcher";
  private String  m_tag           = "Brightness Widget";

  private static DebugManager m_Instance = new DebugManager();

  public static DebugManager GetInstance() {
    return m_Instance;
  }

  public void d(String msg) {
    if (m_enable_log)
      Log.d(m_tag, GetHeaderString() + msg.replace("\n", " "));
  }

  public void i(String msg) {
    if (m_enable_log)
      Log.i(m_tag, GetHeaderString() + msg.replace("\n", " "));
  }

  public void w(String msg) {
    if (m_enable_log)
      Log.w(m_tag, GetHeaderString() + msg.replace("\n", " "));
  }

  public void e(String msg) {
    if (m_enable_log)
      Log.e(m_tag, GetHeaderString() + msg.replace("\n", " "));
  }

  /**
   * Builds "[class](line):method >>> " from stack frame index 4. That index skips the stack-walk
   * frames, this method and the d/i/w/e wrapper, so it names the real caller only when reached
   * through one of those four methods.
   */
  private String GetHeaderString() {
    String ret = "";
    int level = 4;
    StackTraceElement[] ste = Thread.currentThread().getStackTrace();
    ret += "[";
    ret += ste[level].getClassName().replace(m_pkg_name + ".", "");
    ret += "]";
    ret += "(";
    ret += ste[level].getLineNumber();
    ret += ")";
    ret += ":";
    ret += ste[level].getMethodName();
    ret += " >>> ";
    return ret;
  }
}
