/*
 * Provides static entry points for device features: tones, a delayed wake-up alarm, a status-bar
 * notification, GPS status, account email lookup, opening URLs, sharing text and hex encoding.
 * Constructing the activity stores it in m_instance and appContext, and most of the static methods
 * read those fields, so the activity must exist before they are called. setFutureAlarm schedules a
 * broadcast carrying notification_text, and AlarmReceiver reads that extra and passes it to
 * notify.
 */
package org.zalsaza.alpha.alafast;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Pattern;

import org.qtproject.qt5.android.bindings.QtActivity;

public class PhoneInterface extends QtActivity
{


    /**
     * Last constructed activity, used for system services and for starting activities.
     */
    private static PhoneInterface m_instance = null ;
    private static final boolean g_verbose = true ;
    private static Ringtone g_ringtone = null ;
    /**
     * Read by notify and getGoogleAccount. It is set by the constructor, or by AlarmReceiver when
     * the process starts only for an alarm.
     */
    static Context appContext;
    private static NotificationManager m_notificationManager;
    private static Notification.Builder m_builder;
    private static AlarmManager alarmMgr ;
    private static Intent alarmIntent ;
    private static PendingIntent pendingAlarmIntent ;

    public static Context getAppContext() { return PhoneInterface.appContext; }
    public PhoneInterface() {
        if (g_verbose) Log.i("PhoneInterface()", "ctor()");
        m_instance = this ;
        PhoneInterface.appContext = this;

    }


    public static void playBeep2(String message){
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        tone.startTone(ToneGenerator.TONE_PROP_ACK);
        new Handler(Looper.getMainLooper()).postDelayed(tone::release, 1000);
    }



    public static String getCpuSerial(String email)
    {
        return Build.SERIAL;
    }

    /**
     * Returns the name of the last account that matches the email-address pattern, or
     * unknown_email when none matches.
     */
    public static String getGoogleAccount(String email)
    {
        String possibleEmail = "unknown_email";
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(PhoneInterface.getAppContext()).getAccounts();
        for (Account account : accounts)
        {
            if (emailPattern.matcher(account.name).matches())
                possibleEmail = account.name;
        }


        return possibleEmail;
    }

    public static void setFutureAlarm(int duration,String notification_text)
    {
        if (g_verbose) Log.i("setFutureAlarm()", "duration: " + duration + " " + notification_text);



        alarmMgr = (AlarmManager)m_instance.getSystemService(Context.ALARM_SERVICE);
        if (g_verbose) Log.i("setFutureAlarm()", "alarmMgr: " + alarmMgr );

        alarmIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        alarmIntent.addCategory("android.intent.category.DEFAULT");
        alarmIntent.putExtra("notification_text", notification_text);
        if (g_verbose) Log.i("setFutureAlarm()", "alarmIntent: " + alarmIntent.toString() );


        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its
        // extra, so a repeated call replaces the earlier alarm instead of adding another.
        pendingAlarmIntent = PendingIntent.getBroadcast(m_instance, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT) ;
        if (g_verbose) Log.i("setFutureAlarm()", "pendingAlarmIntent: " + pendingAlarmIntent.toString() );



        // duration is in seconds on the elapsed-realtime clock, which keeps counting during sleep.
        // For duration 90 the alarm fires 90000 ms from now and wakes the device.
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + duration * 1000,
                pendingAlarmIntent);
    }



    public static String getGpsActivationStatus(String request)
    {

        if (g_verbose) Log.i("getGpsActivationStatus()", "request: " + request);

        String retVal = "";

        // Reports only whether the GPS provider is enabled, not whether a location fix exists;
        // request is only logged.
        LocationManager locationManager = (LocationManager)m_instance.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER))
            retVal = "gps_enabled";
        else
            retVal = "gps_disabled";

        return retVal;
    }


    public static void notify(String notificationText)
    {
        if (g_verbose) Log.i("notify()", "text: " + notificationText);


        // Builds the manager and builder once from appContext, which must be non-null by now;
        // later calls change only the text.
        if (m_notificationManager == null )
        {
            m_notificationManager = (NotificationManager)appContext.getSystemService(NOTIFICATION_SERVICE);
            m_builder = new Notification.Builder(appContext);
            m_builder.setSmallIcon(R.drawable.icon);
            m_builder.setContentTitle("Alafast");
        }

        m_builder.setContentText(notificationText);

        // The constant ID 1 makes each call replace the previous notification rather than add
        // another.
        m_notificationManager.notify(1, m_builder.build());


    }

    public static void navigateToUrl(String destinationUrl)
    {
        if (g_verbose) Log.i("navigateToUrl()", "destinationUrl: " + destinationUrl);
        // Any URI the system can view works, such as a geo: or https: address. If no app can
        // handle it, startActivity throws.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( destinationUrl ));
        m_instance.startActivity(mapIntent);
    }

    public static void shareText( String text )
    {
        if (g_verbose) Log.i("shareText()", "textToShare: " + text);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        m_instance.startActivity(Intent.createChooser(sendIntent, "share using"));

    }

    private static native void genericIndicationToQt(String msg) ;



    // turn byte array into hex string
    protected static final char[] ba_hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Each byte becomes two uppercase hex digits, high nibble first. Masking with 0xFF stops sign
     * extension, so byte -1 gives v = 255 and "FF", {0x0A, 0x1F} gives "0A1F", and an empty array
     * gives "".
     */
    public static String byteArrayToHexString(byte[] bytes)
    {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ )
        {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = ba_hexArray[v >>> 4];
            hexChars[j * 2 + 1] = ba_hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }



}
