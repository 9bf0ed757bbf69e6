package org.zalsaza.alpha.alafast;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Starts the app in Robolectric, its Android host here, and plays the Qt side's part:
 * mvn -q test -Dtest=Launch -Dseconds=SECONDS -Dtext=TEXT
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void launch()
    {
        PhoneInterfaceTest.start();
        int seconds = Integer.parseInt(System.getProperty("seconds"));
        ShadowAlarmManager.setAutoSchedule(true);
        PhoneInterface.setFutureAlarm(seconds, System.getProperty("text"));
        PhoneInterfaceTest.elapse(seconds);
        Notification posted = PhoneInterfaceTest.notifications().getNotification(1);
        System.out.println("Notification: " + posted.extras.getString(Notification.EXTRA_TITLE)
                + ": " + posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
