/*
 * Inflates dialog_verified_info into a plain Dialog and turns off cancelling in the constructor,
 * so the rule holds from the first show.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Context;

/**
 * Tells the player that real-name verification is needed before playing. It can't be cancelled:
 * only the activity's own paths (sign-in, an adult age, the exit button) close it.
 */
public class VerifiedInfo extends Dialog {
    public VerifiedInfo(Context context) {
        super(context);
        setContentView(R.layout.dialog_verified_info);
        setCancelable(false);
    }
}
