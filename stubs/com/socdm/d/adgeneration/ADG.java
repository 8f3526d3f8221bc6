// Stand-in for the Ad Generation SDK's banner view: no ad server is reachable from here, so it
// shows nothing, and each start() tells its listener that there is no connection.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.view.View;

public class ADG extends View {
  public enum AdFrameSize { SP }

  private ADGListener m_listener;
  private boolean     m_started = false;

  public ADG(Context context) {
    super(context);
    setVisibility(GONE);
  }

  public void setLocationId(String location_id) {
  }

  public void setAdFrameSize(AdFrameSize size) {
  }

  public void setAdListener(ADGListener listener) {
    m_listener = listener;
  }

  public void setReloadWithVisibilityChanged(boolean reload) {
  }

  public void setFillerRetry(boolean retry) {
  }

  public void start() {
    m_started = true;
    if (m_listener != null)
      m_listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
  }

  public void stop() {
    m_started = false;
  }
}
