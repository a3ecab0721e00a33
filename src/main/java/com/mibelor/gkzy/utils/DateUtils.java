/*
 * Date and countdown helpers. The two showDaojishi overloads run a 60-second resend countdown on a
 * TextView and lock the input field meanwhile. strToDate and longToDateStr convert between
 * strings, Date and epoch milliseconds. getWeekdays builds a 21-day list that starts on a Monday.
 * getPreviousDays and getNextDays first shift the shared static calendar by seven days, so
 * successive calls page through weeks and every caller shares that position.
 */
package com.mibelor.gkzy.utils;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelor.gkzy.wedge.ClearEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Countdown length in seconds; the timers multiply it by 1000 to get milliseconds.
     */
    public static final int time =60;

    //设置一个全局
    public static Calendar calendar=Calendar.getInstance();

    /**
     * This ClearEditText variant also hides the clear icon during the countdown and shows it again
     * at the end.
     */
    public static void showDaojishi(final ClearEditText et, final TextView tv) {
        // The timer fires onTick once a second for 60 seconds; nothing keeps a reference to it, so
        // the countdown cannot be stopped early from outside.
        final CountDownTimer countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Converts the remaining milliseconds to whole seconds, e.g. 42700 ms gives 42.
                int i=(int) ((millisUntilFinished/1000)%60);

                tv.setText(i + "秒后重新发送");
                // Both views are disabled again on every tick, so they stay locked for the whole
                // countdown.
                tv.setEnabled(false);
                et.setEnabled(false);
                et.setClearIconVisible(false);
            }

            @Override
            public void onFinish() {
                tv.setText("重新发送");
                // The button text is always reset, but the button and field are enabled again only
                // when et is non-null.
                if (et!=null) {
                    tv.setEnabled(true);
                    et.setEnabled(true);
                    et.setClearIconVisible(true);
                }
            }
        };
        countDownTimer.start();

    }

    /**
     * Same countdown as the overload above, for a plain EditText, so there is no clear icon to
     * toggle.
     */
    public static void showDaojishi(final EditText et, final TextView tv) {
        final CountDownTimer countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                int i=(int) ((millisUntilFinished/1000)%60);

                tv.setText(i + "秒后重新发送");
                tv.setEnabled(false);
                et.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv.setText("重新发送");
                if (et!=null) {
                    tv.setEnabled(true);
                    et.setEnabled(true);
                }
            }
        };
        countDownTimer.start();

    }


    /**
     * 将字符串转换成时间
     * @param strDate 要转换的字符串
     * @return 转换时间
     */
    public static Date strToDate(String strDate) {
        // Returns null when the text cannot be parsed as yyyy-MM-dd; the parse error message is
        // written to standard output.
        Date strtodate = null;
        try {
            // A new formatter is made on each call. It is lenient by default, so an out-of-range
            // month or day rolls over rather than failing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            strtodate = sdf.parse(strDate);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return strtodate;
    }

    /**
     * 将时间戳转换成日期
     * @param millSec   时间戳
     * @param type  时间戳类型："yyyy-MM-dd"
     * @return
     */
    public static String longToDateStr(long millSec, String type) {
        // Returns an empty string if the pattern is invalid or null, because the exception is
        // caught below.
        String time = "";
        try {
            SimpleDateFormat dt = new SimpleDateFormat(type);
            // The milliseconds are read as epoch time and formatted in the device's default time
            // zone.
            Date date = new Date(millSec);
            time = dt.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * get 3 week days
     *
     * @param calendar
     * @return
     */
    public static ArrayList<Long> getWeekdays(Calendar calendar) {
        // Mutates the calendar passed in: it ends on the Monday the list starts from, not on its
        // original date.
        ArrayList<Long> days = new ArrayList<>();

        // Rewinds to the Monday on or before the current date, e.g. a Wednesday moves back two
        // days.
        setToFirstDay(calendar);

        for (int i = 0; i < 21; i ++) {
            days.add(calendar.getTimeInMillis());
            // add carries across month and year ends, so the 21 entries are always consecutive
            // days.
            calendar.add(Calendar.DATE, +1);
        }

        // Resetting to the first day makes the next seven-day shift in getPreviousDays or
        // getNextDays start from this Monday.
        calendar.setTimeInMillis(days.get(0));
        return days;
    }

    /**
     * pre week days
     *
     * @return
     */
    public static ArrayList<Long> getPreviousDays() {
        // Relies on Calendar's lenient mode: for example, day 3 minus 7 sets day -4, which
        // normalizes to a date in the previous month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7);

        return getWeekdays(calendar);
    }

    /**
     * next week days
     *
     * @return
     */
    public static ArrayList<Long> getNextDays() {
        // Past the month's end the same normalization rolls forward, e.g. day 28 plus 7 becomes a
        // day early in the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);

        return getWeekdays(calendar);
    }


    /**
     * Steps back one day at a time until DAY_OF_WEEK is Monday; that takes at most six steps, and
     * none if the date is already a Monday. Time-of-day fields are kept, so every list entry
     * shares the calendar's time.
     */
    private static void setToFirstDay(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        while (day != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -1);
            day = calendar.get(Calendar.DAY_OF_WEEK);
        }
    }


}
