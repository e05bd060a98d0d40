/*
 * Permission dialog whose two buttons forward taps to optional listeners; the listeners are read
 * at click time, so they may be set before or after show.
 */
package com.torvivo.commom.view.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torvivo.busapp.R;

/**
 * Tells the user a permission is missing: cancel, or go to the settings page.
 */
public class ApplyPermissionDialog extends Dialog {
    /**
     * Null until set; replacing one takes effect on the next click.
     */
    private OnCancelListenner onCancelListenner;
    private OnSettingListenner onSettingListenner;

    public ApplyPermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, not in the constructor, so callers can still requestWindowFeature before show.
        setContentView(R.layout.commom_dialog_apply_permission);
        // Neither button dismisses the dialog itself; with no listener set, a tap does nothing and
        // the dialog stays open.
        findViewById(R.id.commom_permission_cancel).setOnClickListener(v -> {
            if (onCancelListenner != null) {
                onCancelListenner.onCancelClick();
            }
        });
        findViewById(R.id.commom_permission_setting).setOnClickListener(v -> {
            if (onSettingListenner != null) {
                onSettingListenner.onSettingClick();
            }
        });
    }

    public void setOnCancelListenner(OnCancelListenner onCancelListenner) {
        this.onCancelListenner = onCancelListenner;
    }

    public void setOnSettingListenner(OnSettingListenner onSettingListenner) {
        this.onSettingListenner = onSettingListenner;
    }

    public interface OnCancelListenner {
        void onCancelClick();
    }

    public interface OnSettingListenner {
        void onSettingClick();
    }
}
