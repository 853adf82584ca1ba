package com.cyvetix.sainathgroup;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cyvetix.sainathgroup.service.MyFirebaseMessagingService;

/**
 * For any broadcast it receives, starts MyFirebaseMessagingService under a wake lock. The incoming
 * intent's action and extras are not passed on.
 */
public class MyWakefulReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent wakefulIntent = new Intent(context, MyFirebaseMessagingService.class);
        startWakefulService(context, wakefulIntent);
    }
}
