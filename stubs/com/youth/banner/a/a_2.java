// Stand-in for com.youth.banner's OnBannerClickListener (banner 1.4.x), under the short names its
// caller uses: a(position), the position counting from 1.
package com.youth.banner.a;

public interface a_2 {
    void a(int position);
}
