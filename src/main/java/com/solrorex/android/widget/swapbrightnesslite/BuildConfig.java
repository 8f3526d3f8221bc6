package com.solrorex.android.widget.swapbrightnesslite;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
