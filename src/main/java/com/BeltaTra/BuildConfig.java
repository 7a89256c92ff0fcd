package com.BeltaTra;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
