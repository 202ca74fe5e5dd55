/*
 * Turns headset plug broadcasts into plug and unplug events on the protocol handler, reporting
 * only changes against reader.headsetPlugged, and swallows media button broadcasts.
 */
package com.newland.mobjack.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetPlugReceiver extends BroadcastReceiver {
    final SwiperReader reader;

    HeadsetPlugReceiver(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("android.intent.action.MEDIA_BUTTON")) {
            // Aborting affects ordered broadcasts; the maximum priority set at registration lets
            // this receiver see them first.
            abortBroadcast();
        }

        if (intent.getAction().equalsIgnoreCase("android.intent.action.HEADSET_PLUG")) {
            boolean plugged = HeadsetStateChecker.isHeadsetPlugged(intent);

            // A repeated broadcast with an unchanged state matches neither branch; the sticky
            // broadcast delivered on registration counts an already plugged headset as a new plug,
            // since the flag starts false.
            if (reader.headsetPlugged && !plugged) {
                reader.headsetPlugged = false;
                reader.protocol.onHeadsetUnplugged();
            } else {
                if (!reader.headsetPlugged && plugged) {
                    reader.headsetPlugged = true;
                    reader.protocol.onHeadsetPlugged();
                }
            }
        }
    }
}
