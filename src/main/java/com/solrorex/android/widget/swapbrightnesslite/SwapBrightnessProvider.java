/*
 * Makes each home-screen widget a button. On every update it builds the widget layout, points a
 * tap on brightnessId at SwapBrightnessActivity, and pushes that view to all instances of this
 * provider.
 */
package com.solrorex.android.widget.swapbrightnesslite;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SwapBrightnessProvider extends AppWidgetProvider {
  public SwapBrightnessProvider() {
    DebugManager.GetInstance().i("");
  }

  @Override
  public void onUpdate(
      Context context,
      AppWidgetManager appWidgetManager,
      int[] appWidgetIds) {
    DebugManager.GetInstance().i("");

    super.onUpdate(context, appWidgetManager, appWidgetIds);

    Intent intent = new Intent(context, SwapBrightnessActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(
        context, 0, intent, 0);
    RemoteViews views = new RemoteViews(
        context.getPackageName(), R.layout.widget);
    views.setOnClickPendingIntent(R.id.brightnessId, pendingIntent);
    ComponentName widget = new ComponentName(
        context, SwapBrightnessProvider.class);
    // Updating by ComponentName instead of by the given appWidgetIds gives every placed instance
    // the same view.
    appWidgetManager.updateAppWidget(widget, views);
  }
}
