// Stand-in for the NewbieGuide library's listener: the guide moved to another page.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
