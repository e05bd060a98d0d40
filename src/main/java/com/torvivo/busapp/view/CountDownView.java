/*
 * Text view that runs a five-second timer ticking once a second; start replaces any running timer,
 * each tick rewrites the label with the whole seconds left, and finishing or stop clears the timer
 * so the next start begins fresh.
 */
package com.torvivo.busapp.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torvivo.busapp.R;

/**
 * Skip button that counts the splash ad down from COUNT seconds and then reports onFinishCount.
 */
public class CountDownView extends TextView {
    private static final int COUNT = 5;

    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

    private CountDownTimerListener mListener;
    private CountDownTimer mTimer;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        mListener = listener;
    }

    public void start() {
        // Stopping first means a restart cancels the old timer, whose onFinish then never reports.
        stop();
        mTimer = new CountDownTimer(COUNT * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 4200 ms left shows 5, 4000 shows 4.
                setText(getResources().getString(R.string.splash_skip, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before reporting, so a stop called from onFinishCount has nothing to
                // cancel.
                mTimer = null;
                if (mListener != null) {
                    mListener.onFinishCount();
                }
            }
        }.start();
        if (mListener != null) {
            mListener.onStartCount();
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
