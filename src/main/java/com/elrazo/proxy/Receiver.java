/*
 * Passes each broadcast it is registered for to the POSManager given at construction, which
 * POSProxy sets to itself, and ignores broadcasts when that manager is null.
 */
package com.elrazo.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrazo.swipecard.POSManager;

public class Receiver extends BroadcastReceiver {
    POSManager mPosManager;

    public Receiver(POSManager posManager) {
        mPosManager = posManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mPosManager != null) {
            mPosManager.onReceive(context, intent);
        }
    }
}
