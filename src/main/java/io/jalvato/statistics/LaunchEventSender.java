/*
 * Sends a launch statistic at most once per calendar day: sendEvent needs an active session,
 * compares today's date with the date saved in the session and calls StatsApi.launch only when
 * they differ. The single instance is created lazily on the first getInstance call.
 */
package io.jalvato.statistics;

import io.jalvato.Logger;
import io.jalvato.Session;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LaunchEventSender {
    private static LaunchEventSender instance;

    /**
     * Day key of eight digits, year then month then day, in the default time zone.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    private static final String KEY_LAUNCH_DATE = "last_launched_date";

    public static LaunchEventSender getInstance(){
        if (instance == null){
            instance = new LaunchEventSender();
        }
        return instance;
    }

    private LaunchEventSender(){
    }

    public void sendEvent() {
        Session session = Session.getCurrent();
        if (!session.hasActiveSession()) {
            Logger.d("Launch: No active session.");
            return;
        }
        // The previous launch date is read and compared with today; a launch is sent once
        // per day.
        String today = getTodayDate();
        if (today.equals(session.getString(KEY_LAUNCH_DATE, null))) {
            return;
        }
        // The date is saved before sending, so a second call later the same day returns at the
        // check above.
        session.put(KEY_LAUNCH_DATE, today);
        StatsApi.launch();
    }

    private String getTodayDate(){
        return DATE_FORMAT.format(new Date());
    }
}
