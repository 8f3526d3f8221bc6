// Stand-in for the Ad Generation SDK's constants: the error codes that an ad request can end with.
package com.socdm.d.adgeneration;

public class ADGConsts {
  public enum ADGErrorCode { NEED_CONNECTION, EXCEED_LIMIT, UNKNOWN }
}
