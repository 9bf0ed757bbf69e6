/*
 * Exercises PhoneInterface's static calls under Robolectric, with each test first launching the
 * activity through the manifest's launcher intent so that PhoneInterface.getAppContext() is set.
 * Robolectric shadows record what the code did with notifications, alarms, accounts, location and
 * tones, and the tests read those records back. The static helpers start, notifications and elapse
 * are package-visible so Launch can reuse them. elapse moves the shadow clock and then drains the
 * main looper, and that is how scheduled alarms get to fire.
 */
package org.zalsaza.alpha.alafast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneInterfaceTest
{
    /**
     * The activity launched in setUp, used to reach system services and to inspect the activities
     * it starts.
     */
    private PhoneInterface activity;

    // Starts the manifest's launcher activity, as Android does.
    static PhoneInterface start()
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher is another class, since every test assumes
        // PhoneInterface is the entry point.
        assertEquals(PhoneInterface.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so whatever PhoneInterface
        // does in those callbacks has already happened when a test body runs.
        return Robolectric.buildActivity(PhoneInterface.class, launch).setup().get();
    }

    static ShadowNotificationManager notifications()
    {
        // Looks the service up through PhoneInterface.getAppContext() rather than a test's
        // activity, so Launch can call this without holding an activity.
        return shadowOf((NotificationManager) PhoneInterface.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static void elapse(long seconds)
    {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        // Advancing the clock only makes work due; idling the main looper is what runs it, such as
        // an auto-scheduled alarm.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int lastTone()
    {
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        // Throws if no tone has been played yet.
        return tones.get(tones.size() - 1).type();
    }

    @Before
    public void setUp()
    {
        activity = start();
    }

    @Test
    public void startRecordsTheActivityAsAppContext()
    {
        assertSame(activity, PhoneInterface.getAppContext());
    }

    @Test
    public void playBeep2PlaysAck()
    {
        PhoneInterface.playBeep2("beep");
        assertEquals(ToneGenerator.TONE_PROP_ACK, lastTone());
    }

    @Test
    public void getCpuSerialReturnsBuildSerial()
    {
        // Build.SERIAL is a static final field, so reflection overwrites it; the email-like
        // argument does not change the expected result.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER-42");
        assertEquals("SER-42", PhoneInterface.getCpuSerial("a@b.c"));
    }

    @Test
    public void getGoogleAccountTakesTheLastEmailLikeName()
    {
        // No accounts yet; after that, a name without an address still gives the fallback, and
        // with two address-like names the later-added one wins even though a non-address account
        // is added after both.
        assertEquals("unknown_email", PhoneInterface.getGoogleAccount(""));
        ShadowAccountManager accounts = shadowOf(AccountManager.get(activity));
        accounts.addAccount(new Account("plain name", "com.other"));
        assertEquals("unknown_email", PhoneInterface.getGoogleAccount(""));
        accounts.addAccount(new Account("first@example.com", "com.google"));
        accounts.addAccount(new Account("second@example.org", "com.google"));
        accounts.addAccount(new Account("not an address", "com.other"));
        assertEquals("second@example.org", PhoneInterface.getGoogleAccount(""));
    }

    @Test
    public void setFutureAlarmReplacesThePendingAlarm()
    {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        PhoneInterface.setFutureAlarm(90, "first");
        // The 30-second call replaces the 90-second one, leaving one alarm due at now + 30 × 1000
        // ms; the clock has not moved since, so elapsedRealtime() still matches.
        PhoneInterface.setFutureAlarm(30, "second");
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, scheduled.get(0).getType());
        assertEquals(SystemClock.elapsedRealtime() + 30000, scheduled.get(0).getTriggerAtMs());
    }

    @Test
    public void firedAlarmBeepsAndNotifiesItsText()
    {
        ShadowAlarmManager.setAutoSchedule(true);
        PhoneInterface.setFutureAlarm(5, "first");
        PhoneInterface.setFutureAlarm(10, "second");
        // The 5-second alarm was replaced, so nothing is posted at 9 seconds; the tenth second
        // fires the 10-second alarm carrying "second".
        elapse(9);
        assertNull(notifications().getNotification(1));
        elapse(1);
        assertEquals(ToneGenerator.TONE_PROP_BEEP2, lastTone());
        Notification posted = notifications().getNotification(1);
        assertEquals("Alafast", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("second", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, posted.getSmallIcon().getResId());
        // Checks that the icon id resolves to a real drawable, not just that the ids match.
        assertNotNull(activity.getDrawable(R.drawable.icon));
    }

    @Test
    public void alarmFiredInAFreshProcessStillNotifies()
    {
        ShadowAlarmManager.setAutoSchedule(true);
        PhoneInterface.setFutureAlarm(5, "tea");
        // Nulling these statics mimics a process restarted after scheduling, so the test only
        // passes if firing the alarm does not depend on their earlier values.
        for (String field : new String[] {"m_instance", "appContext", "m_notificationManager"})
            ReflectionHelpers.setStaticField(PhoneInterface.class, field, null);
        elapse(5);
        assertEquals("tea", notifications().getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void getGpsActivationStatusFollowsTheGpsProvider()
    {
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider state is switched through the shadow, and the call reports it as one of
        // two fixed strings.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("gps_enabled", PhoneInterface.getGpsActivationStatus(""));
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals("gps_disabled", PhoneInterface.getGpsActivationStatus(""));
    }

    @Test
    public void notifyReplacesNotificationOne()
    {
        // Both calls post under id 1, so the second replaces the first and the count stays at 1.
        PhoneInterface.notify("one");
        PhoneInterface.notify("two");
        assertEquals(1, notifications().size());
        assertEquals("two", notifications().getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void navigateToUrlViewsTheUrl()
    {
        PhoneInterface.navigateToUrl("https://example.com/map");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/map"), started.getData());
    }

    @Test
    public void shareTextOffersAChooser()
    {
        PhoneInterface.shareText("hello");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void byteArrayToHexStringWritesTwoUpperCaseDigitsAByte()
    {
        // Each byte becomes two upper-case hex digits, read as unsigned: 0 → "00", 15 → "0F", 0xAB
        // → "AB", -96 → "A0", 127 → "7F".
        assertEquals("000FABA07F", PhoneInterface.byteArrayToHexString(new byte[] {0, 15, (byte) 0xAB, -96, 127}));
    }
}
