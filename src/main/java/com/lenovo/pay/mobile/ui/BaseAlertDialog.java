/*
 * Collects title, message, button text, listeners and outside-touch behavior, then builds and
 * shows a platform AlertDialog in show. The confirm button always appears with confirmText, which
 * is the confirm text resource unless changed. The cancel button appears only when
 * showCancelButton is set, either directly or through setCancel. Each click hands its listener the
 * clicked button's view, looked up on the created dialog.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;

/**
 * The cashier's message dialogs: a confirm button and an optional cancel button, each closing the
 * dialog before its listener runs. Setters return the dialog, so calls chain.
 */
abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> {

    final Activity activity;
    private final AlertDialog.Builder builder;
    private boolean showCancelButton;
    private boolean canceledOnTouchOutside;
    String confirmText;
    DialogClickListener confirmListener;
    DialogClickListener cancelListener;

    BaseAlertDialog(Activity activity) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity);
        this.confirmText = activity.getString(ResourceProxy.getString(activity, "com_lenovo_pay_confirm_text"));
    }

    /**
     * The unchecked cast holds because each subclass passes itself as T, so setters return the
     * concrete builder for chaining.
     */
    @SuppressWarnings("unchecked")
    final T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        builder.setTitle(title);
        return self();
    }

    public T setMessage(String message) {
        builder.setMessage(message);
        return self();
    }

    public T setShowCancelButton(boolean show) {
        showCancelButton = show;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return self();
    }

    public T setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return self();
    }

    public T setOnConfirmListener(DialogClickListener listener) {
        confirmListener = listener;
        return self();
    }

    /**
     * Setting a cancel listener also forces the cancel button on.
     */
    T setCancel(DialogClickListener listener) {
        cancelListener = listener;
        showCancelButton = true;
        return self();
    }

    public AlertDialog show() {
        // A one-element array lets the click lambdas, which are built before the dialog exists,
        // read the dialog once create fills slot 0.
        final AlertDialog[] dialog = new AlertDialog[1];
        builder.setPositiveButton(confirmText, clicks(confirmListener, dialog, DialogInterface.BUTTON_POSITIVE));
        if (showCancelButton) {
            builder.setNegativeButton(activity.getString(ResourceProxy.getString(activity, "com_lenovo_pay_cancel_text")),
                    clicks(cancelListener, dialog, DialogInterface.BUTTON_NEGATIVE));
        }
        dialog[0] = builder.create();
        dialog[0].setCanceledOnTouchOutside(canceledOnTouchOutside);
        // For a finishing activity the dialog is still created and returned, only not shown.
        if (!activity.isFinishing()) {
            dialog[0].show();
        }
        return dialog[0];
    }

    private static DialogInterface.OnClickListener clicks(final DialogClickListener listener, final AlertDialog[] dialog,
            final int button) {
        return (d, which) -> {
            // With a null listener the button only closes the dialog.
            if (listener != null) {
                listener.onDlgClick(dialog[0].getButton(button));
            }
        };
    }
}
