// Stand-in for the pull-to-refresh library's PullToRefreshListView (a UI library no registry serves):
// a ListView between two progress bars; a pull down at its top or up at its end calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

public class PullToRefreshListView extends LinearLayout {
    private final ProgressBar top;
    private final ListView list;
    private final ProgressBar bottom;
    private OnRefreshListener2 listener;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private float downY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        top = new ProgressBar(context);
        list = new ListView(context);
        bottom = new ProgressBar(context);
        top.setVisibility(GONE);
        bottom.setVisibility(GONE);
        addView(top, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(bottom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /** A setup call of the library; the stand-in needs nothing from it. */
    public final void a() {
    }

    /** A setup call of the library; the stand-in needs nothing from it. */
    public final void s() {
    }

    /** The list inside. */
    public final ListView getRefreshableView() {
        return list;
    }

    /** Ends the refresh. */
    public final void onRefreshComplete() {
        refreshing = false;
        top.setVisibility(GONE);
        bottom.setVisibility(GONE);
    }

    /** Shows the refresh at the top without calling the listener. */
    public final void setRefreshing() {
        refreshing = true;
        top.setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float dy = ev.getY() - downY;
            int slop = getResources().getDisplayMetrics().densityDpi / 4;
            if (dy > slop && atTop()) {
                refreshing = true;
                top.setVisibility(VISIBLE);
                listener.onPullDownToRefresh();
            } else if (-dy > slop && mode == Mode.BOTH && atEnd()) {
                refreshing = true;
                bottom.setVisibility(VISIBLE);
                listener.onPullUpToRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean atTop() {
        View first = list.getChildAt(0);
        return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
    }

    private boolean atEnd() {
        View last = list.getChildAt(list.getChildCount() - 1);
        return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
