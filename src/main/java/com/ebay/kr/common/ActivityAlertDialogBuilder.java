/*
 * Builds AndroidX alert dialogs whose show step is skipped when the owning Activity is already
 * finishing, so no window is attached to a dying Activity. The context given to either constructor
 * is kept and checked at show time.
 */
package com.ebay.kr.common;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * AlertDialog builder wrapper that gracefully handles activity termination with a possible un-attached window
 *
 */
public class ActivityAlertDialogBuilder extends AlertDialog.Builder {
    private final Context context;

    public ActivityAlertDialogBuilder(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ActivityAlertDialogBuilder(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    @Deprecated
    public AlertDialog create() {
        return super.create();
    }

    @Override
    public AlertDialog show() {
        // Always builds the dialog and returns it, shown or not; a context that is not an
        // Activity, or a finishing Activity, leaves it created but unshown.
        AlertDialog dialog = super.create();
        if(this.context instanceof Activity) {
            // guard from window leak
            if(!((Activity)this.context).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }
}
