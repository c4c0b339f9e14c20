package com.nhn.hangame.android.nomad.friends.adaptor;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the tagged child views of a recommended-friend row.
 */
final class RecommendViewHolder {
	ImageView userIcon;
	TextView nickname;
	ImageView onOffIcon;
	ImageView addButton;
}
