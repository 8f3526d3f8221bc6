/*
 * Slider screen that edits one brightness preset. It opens at the progress passed under the empty
 * extra key and previews each value by setting only this window's brightness. On OK it hands the
 * last progress back the same way with RESULT_OK. Progress p stands for (p + 1) percent, so 0 is 1
 * % and the window fraction is never zero. Two ad banners run only while the screen is resumed,
 * and leaving the screen finishes it.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

public class SwapBrightnessCtrlActivity extends Activity implements
    SeekBar.OnSeekBarChangeListener {
  private ADG    m_adview_head     = null;
  private ADG    m_adview_tail     = null;
  private String m_location_id     = "YOUR_LOCATION_ID"; // Adgeneration
  private int    m_progress        = 0;

  /**
   * Called from onProgressChanged and once from onCreate; for example, progress 49 shows "50%" and
   * sets screenBrightness to 0.50. No system setting is touched.
   */
  private void UpdateBrightness(int progress) {
    TextView txt = (TextView) findViewById(R.id.textView_value);
    txt.setText(String.valueOf(progress + 1) + "%");

    float system_brightness = (progress + 1) / 100.0F;

    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.screenBrightness = system_brightness;
    getWindow().setAttributes(lp);

    // m_progress is what OK returns, so it must follow every change of the bar.
    m_progress = progress;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    DebugManager.GetInstance().i("");

    super.onCreate(savedInstanceState);
    setContentView(R.layout.brightness_ctrl);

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

    //// Refresh Progress Bar.
    SeekBar bar = (SeekBar) findViewById(R.id.seek_bar);
    bar.setOnSeekBarChangeListener(this);

    // A missing key reads as 0, which is 1 %.
    bar.setProgress(getIntent().getExtras().getInt(""));
    // Called directly because setProgress notifies the listener only when the value changes, so a
    // start value of 0 would leave the label and brightness unset.
    UpdateBrightness(bar.getProgress());
  }

  @Override
  protected void onPause() {
    DebugManager.GetInstance().i("");

    super.onPause();
    m_adview_head.stop();
    m_adview_tail.stop();
  }

  @Override
  protected void onResume() {
    DebugManager.GetInstance().i("");

    super.onResume();
    m_adview_head.start();
    m_adview_tail.start();
  }

  @Override
  protected void onStop() {
    DebugManager.GetInstance().i("");

    super.onStop();
    // Finishing on stop drops the screen once it is hidden; with no result set, the caller gets
    // RESULT_CANCELED and keeps the old preset.
    finish();
  }

  public void OnOkButtonClick(View v) {
    DebugManager.GetInstance().i("");

    Intent intent = new Intent();
    intent.putExtra("", m_progress);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  public void OnMinusButtonClick(View v) {
    DebugManager.GetInstance().i("");

    SeekBar bar = (SeekBar) findViewById(R.id.seek_bar);
    // SeekBar clamps progress to its range, so a press at either end changes nothing and fires no
    // callback.
    bar.setProgress(bar.getProgress() - 1);
  }

  public void OnPlusButtonClick(View v) {
    DebugManager.GetInstance().i("");

    SeekBar bar = (SeekBar) findViewById(R.id.seek_bar);
    bar.setProgress(bar.getProgress() + 1);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress,
      boolean fromUser) {
    UpdateBrightness(progress);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    DebugManager.GetInstance().i("");
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    DebugManager.GetInstance().i("");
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
      // A missing connection or an exceeded limit leaves both banners stopped; any other error
      // restarts both banners, not only the one that failed.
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
