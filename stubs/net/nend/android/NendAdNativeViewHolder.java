package net.nend.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the nend ad SDK, which no registry here serves: the views of one native ad that
 * NativeAdBinder fills.
 */
public class NendAdNativeViewHolder {
	public View itemView;
	public TextView titleTextView;
	public TextView contentTextView;
	public TextView promotionUrlTextView;
	public TextView promotionNameTextView;
	public TextView prTextView;
	public TextView actionTextView;
	public ImageView adImageView;
	public ImageView logoImageView;
	public String prText;
}
