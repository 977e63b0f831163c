package net.nend.android;

/**
 * Stand-in for the nend ad SDK, which no registry here serves: what a video ad tells its app.
 */
public interface NendAdVideoListener {
	void onLoaded(NendAdVideo nendAdVideo);

	void onFailedToLoad(NendAdVideo nendAdVideo, int errorCode);

	void onFailedToPlay(NendAdVideo nendAdVideo);

	void onShown(NendAdVideo nendAdVideo);

	void onClosed(NendAdVideo nendAdVideo);

	void onStarted(NendAdVideo nendAdVideo);

	void onStopped(NendAdVideo nendAdVideo);

	void onCompleted(NendAdVideo nendAdVideo);

	void onAdClicked(NendAdVideo nendAdVideo);

	void onInformationClicked(NendAdVideo nendAdVideo);
}
