/*
 * Checks the brightness picker. It receives a 0-based progress under the empty-string extra key,
 * shows it as a percent one higher and previews that percent as window brightness. The plus and
 * minus buttons step the seek bar and stop at both ends. OK finishes with RESULT_OK and the
 * progress under the same key, while leaving without OK cancels with no data.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SwapBrightnessCtrlActivityTest {
  private static ActivityController<SwapBrightnessCtrlActivity> Open(int progress) {
    // The extra key is the empty string, the same key the settings screen sends and reads back.
    return Robolectric.buildActivity(SwapBrightnessCtrlActivity.class,
        new Intent().putExtra("", progress)).setup();
  }

  private static void AssertShown(Activity activity, int percent) {
    assertEquals(percent + "%",
        ((TextView) activity.findViewById(R.id.textView_value)).getText().toString());
    // A shown percent of 30 must set window brightness 0.30.
    assertEquals(percent / 100.0f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
  }

  @Test
  public void PickerStepsPreviewsAndReturnsTheProgress() {
    // Progress 29 is shown as 30%.
    Activity activity = Open(29).get();
    AssertShown(activity, 30);
    activity.findViewById(R.id.button_plus).performClick();
    AssertShown(activity, 31);
    activity.findViewById(R.id.button_minus).performClick();
    activity.findViewById(R.id.button_minus).performClick();
    AssertShown(activity, 29);

    SeekBar bar = activity.findViewById(R.id.seek_bar);
    // Progress 99 is the top, so plus keeps 100%; later, progress 0 is the bottom, so minus keeps
    // 1%.
    bar.setProgress(99);
    activity.findViewById(R.id.button_plus).performClick();
    AssertShown(activity, 100);
    bar.setProgress(0);
    activity.findViewById(R.id.button_minus).performClick();
    AssertShown(activity, 1);

    activity.findViewById(R.id.button_ok).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The result carries the raw progress, 0, not the shown 1%.
    assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("", -1));
  }

  @Test
  public void LeavingThePickerReturnsNoResult() {
    // Pausing and stopping without OK finishes the picker with RESULT_CANCELED and no result
    // intent.
    Activity activity = Open(49).pause().stop().get();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertNull(shadowOf(activity).getResultIntent());
  }

  @Test
  public void AdBannersRunWhileShown() {
    ActivityController<SwapBrightnessCtrlActivity> controller = Open(0);
    // The listener is a new instance of the activity's inner AdListener, so it acts on this
    // activity's banners.
    SwapBrightnessSettingActivityTest.AssertAdBanners(controller,
        controller.get().new AdListener());
  }
}
