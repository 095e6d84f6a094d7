/*
 * Subclasses SwipeRefreshLayout without changing its behaviour, and keeps the constructors that
 * code and XML inflation call.
 */
package com.jaltavo.midsoftshowcase.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh layout of the job lists.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
