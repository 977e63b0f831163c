/*
 * Fills a view holder's text and image views from a native ad. It loads images from the ad's own
 * bitmap cache or else through a network request, wires the click handlers, and reports an
 * impression once the ad view is at least half visible. bind runs the text setters, then image
 * loading through loadImage, then activateAd. activateAd overwrites the instance's single current
 * ad and view, so both click listeners and the impression listener act on whatever it stored last.
 * A static weak map records the pre-draw listener registered for each view, so re-binding a
 * recycled view first detaches the earlier listener.
 */
package net.nend.android.internal.ui.nativead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.WeakHashMap;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeViewHolder;
import net.nend.android.internal.exception.AdException;
import net.nend.android.internal.utilities.ErrorCode;
import net.nend.android.internal.utilities.Logger;
import net.nend.android.internal.utilities.RequestExecutor;
import net.nend.android.internal.utilities.UrlOpener;

public class NativeAdBinder {

	// Serializes bitmap decoding to limit memory pressure
	private static final Object[] decodeLock = new Object[] {};


	/**
	 * Set only by activateAd; the listeners below read these fields at event time rather than
	 * capturing them.
	 */
	private NendAdNative nativeAd;
	private View adView;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The click URL is opened before the ad is told about the click.
			UrlOpener.open(v.getContext(), nativeAd.getClickUrl());
			nativeAd.onClick();
		}
	};


	private View.OnClickListener infoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			nativeAd.onClickInformation(v.getContext());
		}
	};


	/**
	 * The response for the request is the decoded bitmap, or null when the data is null or
	 * decoding throws one of the caught errors.
	 */
	private RequestExecutor.RequestTask<Bitmap> createImageRequest(String url)
	{
		return new RequestExecutor.RequestTask<Bitmap>(new RequestExecutor.Request() {

			@Override
			public String getRequestUrl() {
				return url;
			}

			@Override
			public Object makeResponse(byte[] data) {
				return decodeBitmap(data);
			}

			public Bitmap decodeBitmap(byte[] data) {
				if (data != null) {
					try {
						synchronized (decodeLock) {
							return BitmapFactory.decodeByteArray(data, 0, data.length);
						}
					} catch (OutOfMemoryError e) {
						// The failed bitmap is dropped and a collection is requested; the null
						// returned below reaches loadImage's listener as a failure.
						System.gc();
						Logger.error(ErrorCode.ERR_HTTP_REQUEST, e);
					} catch (IllegalStateException e) {
						Logger.error(ErrorCode.ERR_HTTP_REQUEST, e);
					}
				}
				return null;
			}

		});
	}


	/**
	 * Keyed weakly by view, so an entry goes away once its view is collected. Being static, it is
	 * shared by all binders, so any binder re-activating a view removes the listener another
	 * binder left on it.
	 */
	private static WeakHashMap<View, ViewTreeObserver.OnPreDrawListener> preDrawListeners
			= new WeakHashMap<View, ViewTreeObserver.OnPreDrawListener>();

	private ViewTreeObserver.OnPreDrawListener impressionListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			// Fifty percent of the view's area must be on screen.
			if (isSufficientlyVisible(adView.getRootView(), adView, 50)) {
				nativeAd.onImpression();
				if (adView.getViewTreeObserver().isAlive()) {
					// Unregistering after the impression keeps a single registration from
					// reporting more than once.
					adView.getViewTreeObserver().removeOnPreDrawListener(this);
					preDrawListeners.remove(adView);
				}
			}
			// Returning true lets the current draw pass go ahead.
			return true;
		}
	};


	public void bind(NendAdNativeViewHolder viewHolder, NendAdNative nativeAd) {
		if (nativeAd == null) {
			return;
		}
		setTextIfVisible(viewHolder.titleTextView, nativeAd.getTitleText());
		setTextIfVisible(viewHolder.contentTextView, nativeAd.getContentText());
		setTextIfVisible(viewHolder.promotionUrlTextView, nativeAd.getPromotionUrl());
		setTextIfVisible(viewHolder.promotionNameTextView, nativeAd.getPromotionName());
		// The PR label text comes from the holder, not from the ad.
		setTextIfVisible(viewHolder.prTextView, viewHolder.prText);
		setTextIfVisible(viewHolder.actionTextView, nativeAd.getActionText());
		loadImageInto(viewHolder.adImageView, nativeAd.getAdImageUrl(), nativeAd);
		loadImageInto(viewHolder.logoImageView, nativeAd.getLogoImageUrl(), nativeAd);
		activateAd(viewHolder.itemView, viewHolder.prTextView, nativeAd);
	}


	/**
	 * Null, hidden or empty input leaves whatever text the view already shows.
	 */
	private void setTextIfVisible(TextView textView, String textToSet) {
		if (textView == null
				|| textView.getVisibility() != View.VISIBLE || TextUtils.isEmpty(textToSet)) {
			return;
		}
		textView.setText(textToSet);
	}


	private void loadImageInto(final ImageView imageView, String url, final NendAdNative nativeAd) {
		if (imageView == null
				|| imageView.getVisibility() != View.VISIBLE
				|| TextUtils.isEmpty(url)) {
			return;
		}

		loadImage(url, nativeAd, new NendAdNative.Callback() {
			@Override
			public void onSuccess(Bitmap imageBitmap) {
				imageView.setImageBitmap(imageBitmap);
			}
			@Override
			public void onFailure(Exception exception) {
				// A failed load clears the image so nothing stale stays displayed.
				imageView.setImageDrawable(null);
			}
		});
	}


	public void loadImage(final String url, final NendAdNative nativeAd, final NendAdNative.Callback callback) {
		// A cache hit calls back at once on the caller's thread; a recycled cached bitmap is
		// fetched again.
		Bitmap cachedImage = nativeAd.getCache(url);
		if (cachedImage != null && !cachedImage.isRecycled()) {
			callback.onSuccess(cachedImage);
			return;
		}

		RequestExecutor.Callback listener = new RequestExecutor.Callback<Bitmap>() {
			@Override
			public void onComplete(Bitmap bitmap, Exception error) {
				// Only successful bitmaps are cached, and every null result is reported as
				// ERR_UNEXPECTED, whatever error came back.
				if (bitmap != null) {
					callback.onSuccess(bitmap);
					nativeAd.setCache(url, bitmap);
				} else {
					callback.onFailure(new AdException(ErrorCode.ERR_UNEXPECTED));
				}
			}
		};

		RequestExecutor
				.getInstance()
				.execute(createImageRequest(url),listener);
	}


	public void activateAd(View adView, TextView prTextView, NendAdNative nativeAd)
	{
		if (adView == null || prTextView == null || nativeAd == null) {
			Logger.warn("Parameter is invalid for activateAd.");
			return;
		}

		// Detach any listener left on this view by an earlier activation before installing a new
		// one.
		ViewTreeObserver.OnPreDrawListener listener = preDrawListeners.get(adView);
		if (listener != null) {
			ViewTreeObserver observer = adView.getViewTreeObserver();
			if (observer.isAlive()) {
				observer.removeOnPreDrawListener(listener);
			}
			preDrawListeners.remove(adView);
		}

		this.nativeAd = nativeAd;
		this.adView = adView;

		adView.setOnClickListener(clickListener);
		prTextView.setOnClickListener(infoClickListener);

		// No listener is added when the impression was already sent or the observer is dead.
		if (!this.nativeAd.isSentImpression()
				&& adView.getViewTreeObserver().isAlive()) {
			adView.getViewTreeObserver().addOnPreDrawListener(impressionListener);
			preDrawListeners.put(adView, impressionListener);
		}
	}


	public static boolean isSufficientlyVisible(View root, View target, int sufficientVisibilityPercentage) {

		Rect visibleBounds = new Rect();

		if (target == null || target.getVisibility() != View.VISIBLE ) {
			return false;
		} else if (root != null && root.getParent() == null) {
			return false;
		} else if (!target.getGlobalVisibleRect(visibleBounds)) {
			return false;
		}

		// The long casts keep the product from overflowing int.
		long visibleArea = (long) visibleBounds.height() * visibleBounds.width();
		long totalArea = (long) target.getHeight() * target.getWidth();
		// A zero-sized target is never visible. For example, a 200x100 view showing 200x50 gives
		// 10000 * 100 >= 20000 * 50, which is true at 50 percent.
		return (totalArea > 0 && visibleArea * 100 >= totalArea * sufficientVisibilityPercentage);
	}

}
