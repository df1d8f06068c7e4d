package com.lenovo.lsf.pay.ui;

import android.os.CountDownTimer;

/**
 * The wait before the next order query: the seconds left show on the auto-return button, and the
 * end sends the next query.
 */
class CountDown extends CountDownTimer {

    private final ChargeResultProgressActivity activity;

    CountDown(ChargeResultProgressActivity activity, long millis) {
        super(millis, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.btn30S.setText(String.format(activity.countDownString, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        activity.reset();
    }
}
