/*
 * Handles an alarm broadcast by playing a short beep and posting a notification whose text comes
 * from the intent's notification_text extra, the key that PhoneInterface.setFutureAlarm fills.
 */
package org.zalsaza.alpha.alafast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String notificationText = intent.getStringExtra("notification_text");
        Log.i("received alarm", "elapsed" + notificationText);
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        tone.startTone(ToneGenerator.TONE_PROP_BEEP2);
        // The generator is released one second later on the main thread, which leaves time for the
        // beep to play before its audio resources are freed.
        new Handler(Looper.getMainLooper()).postDelayed(tone::release, 1000);

        // In a fresh process no activity has set the app context that notify uses.
        if (PhoneInterface.getAppContext() == null)
            PhoneInterface.appContext = context.getApplicationContext();
        PhoneInterface.notify(notificationText);
    }
}
