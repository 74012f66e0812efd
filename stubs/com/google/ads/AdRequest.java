// Stand-in for the ad service's request: not the real ad library. It carries no targeting and
// reaches no network.
package com.google.ads;

public class AdRequest {
	/**
	 * The flag is ignored here; the real library requests test ads.
	 */
	public void setTesting(boolean testing) {
	}
}
