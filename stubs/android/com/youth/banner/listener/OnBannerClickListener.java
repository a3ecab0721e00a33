package com.youth.banner.listener;

/**
 * Stand-in for Banner's tap listener (com.youth.banner; stubs/android, not the real library): hears
 * the tapped page's position, counted from 0 (the index into the images given to the Banner).
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
