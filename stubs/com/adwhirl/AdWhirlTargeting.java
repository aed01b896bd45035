/* Stand-in for the AdWhirl ad SDK, written from this project's callers: no ads are fetched. */
package com.adwhirl;

/** No ads are fetched, so the targeting changes nothing. */
public class AdWhirlTargeting {
	public static void setKeywords(String keywords) {
	}

	public static void setTestMode(boolean testMode) {
	}
}
