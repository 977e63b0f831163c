/*
 * Holds one native ad's fixed texts and URLs, a per-URL bitmap cache that only callers fill
 * through setCache, and a flag that onImpression sets and never clears.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import net.nend.android.internal.utilities.Logger;
import net.nend.android.internal.utilities.UrlOpener;

/**
 * Stand-in for the nend ad SDK, which no registry here serves: one native ad, made with its texts
 * and URLs. No ad service is reached; a click and an impression are only logged.
 */
public class NendAdNative {
	public interface Callback {
		void onSuccess(Bitmap imageBitmap);

		void onFailure(Exception exception);
	}

	private final String titleText;
	private final String contentText;
	private final String promotionUrl;
	private final String promotionName;
	private final String actionText;
	private final String adImageUrl;
	private final String logoImageUrl;
	private final String clickUrl;
	private final String informationUrl;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private boolean sentImpression = false;

	public NendAdNative(String titleText, String contentText, String promotionUrl, String promotionName,
			String actionText, String adImageUrl, String logoImageUrl, String clickUrl, String informationUrl) {
		this.titleText = titleText;
		this.contentText = contentText;
		this.promotionUrl = promotionUrl;
		this.promotionName = promotionName;
		this.actionText = actionText;
		this.adImageUrl = adImageUrl;
		this.logoImageUrl = logoImageUrl;
		this.clickUrl = clickUrl;
		this.informationUrl = informationUrl;
	}

	public String getTitleText() { return titleText; }
	public String getContentText() { return contentText; }
	public String getPromotionUrl() { return promotionUrl; }
	public String getPromotionName() { return promotionName; }
	public String getActionText() { return actionText; }
	public String getAdImageUrl() { return adImageUrl; }
	public String getLogoImageUrl() { return logoImageUrl; }
	public String getClickUrl() { return clickUrl; }

	public Bitmap getCache(String url) {
		return cache.get(url);
	}

	public void setCache(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public boolean isSentImpression() {
		return sentImpression;
	}

	public void onImpression() {
		sentImpression = true;
		Logger.info("impression: " + clickUrl);
	}

	public void onClick() {
		Logger.info("click: " + clickUrl);
	}

	public void onClickInformation(Context context) {
		UrlOpener.open(context, informationUrl);
	}
}
