package net.nend.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the nend ad SDK, which no registry here serves. No ad service is reached and no
 * video plays: loadAd marks an ad loaded, showAd shows a loaded ad as shown and closed at once,
 * and the ad must then be loaded again.
 */
public class NendAdInterstitialVideo extends NendAdVideo {
	private NendAdVideoListener listener;
	private boolean loaded = false;

	public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
	}

	public void addFallbackFullboard(int spotId, String apiKey) {
	}

	public void setAdListener(NendAdVideoListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
		if (listener != null) { listener.onLoaded(this); }
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void showAd(Activity activity) {
		if (!loaded) { return; }
		loaded = false;
		if (listener != null) {
			listener.onShown(this);
			listener.onClosed(this);
		}
	}
}
