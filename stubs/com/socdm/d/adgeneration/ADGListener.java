// Stand-in for the Ad Generation SDK's listener: the callbacks that an ADG view reports to.
package com.socdm.d.adgeneration;

public abstract class ADGListener {
  public abstract void onReceiveAd();

  public abstract void onFailedToReceiveAd(ADGConsts.ADGErrorCode code);

  public abstract void onOpenUrl();
}
