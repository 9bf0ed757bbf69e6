package org.zalsaza.alpha.alafast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String notText = intent.getStringExtra("notification_text");
        Log.i("received alarm", "elapsed" + notText);
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        tone.startTone(ToneGenerator.TONE_PROP_BEEP2);

        // PhoneInterface.notify reads the static activity instance, so this works only after
        // PhoneInterface has been constructed in this process.
        PhoneInterface.notify(notText);
    }
}
