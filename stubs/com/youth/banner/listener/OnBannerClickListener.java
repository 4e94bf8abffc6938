// Stand-in for com.youth.banner's OnBannerClickListener (banner 1.4.x): OnBannerClick(position),
// the position counting from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
