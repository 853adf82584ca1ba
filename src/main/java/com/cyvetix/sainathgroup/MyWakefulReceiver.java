package com.cyvetix.sainathgroup;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cyvetix.sainathgroup.service.MyFirebaseMessagingService;

/**
 * For any broadcast it receives, starts MyFirebaseMessagingService under a wake lock, handing on
 * the incoming intent's extras (a token or a message's data).
 */
public class MyWakefulReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent wakefulIntent = new Intent(context, MyFirebaseMessagingService.class);
        wakefulIntent.putExtras(intent);
        startWakefulService(context, wakefulIntent);
    }
}
