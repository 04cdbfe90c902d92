// Stand-in for the NewbieGuide library's controller: lays the guide pages one after another over
// the activity's content; a tap on a page's given views moves to the next page, after the last one
// the guide is removed.
package com.app.hubert.guide.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private final FrameLayout layer;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        layer = new FrameLayout(builder.activity);
        layer.setClickable(true);
    }

    /**
     * The library skips a guide already shown under its label unless alwaysShow is set; this stub
     * keeps no such record and shows the guide on every call.
     */
    void show() {
        if (builder.pages.isEmpty()) {
            return;
        }
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.addView(layer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    private void showPage(int index) {
        if (index >= builder.pages.size()) {
            remove();
            return;
        }
        current = index;
        GuidePage page = builder.pages.get(index);
        layer.removeAllViews();
        View view = LayoutInflater.from(builder.activity).inflate(page.layoutRes, layer, false);
        layer.addView(view);
        for (int id : page.clickIds) {
            View target = view.findViewById(id);
            if (target != null) {
                target.setOnClickListener(v -> showPage(current + 1));
            }
        }
        layer.setOnClickListener(page.everywhereCancelable ? v -> showPage(current + 1) : null);
        if (page.onLayoutInflatedListener != null) {
            page.onLayoutInflatedListener.onLayoutInflated(view, this);
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(index);
        }
    }

    public void remove() {
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(layer);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
