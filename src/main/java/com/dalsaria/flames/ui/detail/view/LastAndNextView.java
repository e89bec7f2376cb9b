/*
 * Builds two arrow images in code, pinned to the left and right edges and centered vertically, and
 * forwards their clicks to one listener. Visibility is driven by show, hide and timerHide, which
 * share one pending hide task; each of them first cancels that task, so at most one hide is ever
 * queued.
 */
package com.dalsaria.flames.ui.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaria.flames.R;
import com.dalsaria.flames.ui.base.view.FlaImageView;
import com.dalsaria.flames.ui.base.view.FlaRelativeLayout;

/**
 * The previous and next arrows over the detail pictures; they hide themselves a while after they
 * are shown.
 */
public class LastAndNextView extends FlaRelativeLayout implements View.OnClickListener {

    /**
     * Milliseconds, as postDelayed expects.
     */
    private static final long HIDE_DELAY = 3000;

    public interface OnLastAndNextViewListener {
        void onLastClick(View view);

        void onNextClick(View view);
    }

    private final FlaImageView lastIv;
    private final FlaImageView nextIv;
    private OnLastAndNextViewListener listener;
    /**
     * The one Runnable reused for every delayed hide, so that removeCallbacks can cancel it by
     * identity.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public LastAndNextView(Context context) {
        this(context, null);
    }

    public LastAndNextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastAndNextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastIv = arrow(R.drawable.fla_arrow_left, RelativeLayout.ALIGN_PARENT_LEFT);
        nextIv = arrow(R.drawable.fla_arrow_right, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Each arrow gets this view as its click listener, which is how onClick tells the two apart by
     * reference.
     */
    private FlaImageView arrow(int drawable, int rule) {
        FlaImageView arrow = new FlaImageView(getContext());
        arrow.setImageResource(drawable);
        arrow.setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(arrow, params);
        return arrow;
    }

    public void setListener(OnLastAndNextViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setListener are dropped.
        if (listener == null) {
            return;
        }
        if (v == lastIv) {
            listener.onLastClick(v);
        } else if (v == nextIv) {
            listener.onNextClick(v);
        }
    }

    public void show() {
        // Cancels a pending hide; otherwise an earlier timerHide would hide the arrows just shown.
        removeCallbacks(hideTask);
        setVisibility(VISIBLE);
    }

    public void hide() {
        removeCallbacks(hideTask);
        setVisibility(GONE);
    }

    /** Hides the arrows a few seconds from now. */
    public void timerHide() {
        // Restarting the timer pushes the hide back: calls at 0 s and 2 s hide the arrows at 5 s,
        // not at 3 s.
        removeCallbacks(hideTask);
        postDelayed(hideTask, HIDE_DELAY);
    }
}
