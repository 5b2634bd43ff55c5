/*
 * Countdown widget that shows remaining days, hours, minutes and seconds from a duration in
 * milliseconds. startCountDown stores the duration in surplusDuration and posts countDownTask. The
 * task redraws the fields, reposts itself every second and subtracts 1000 from that shared field.
 * The listener fires once when the count crosses ten minutes, and once more when the value drops
 * below zero, after which the task stops reposting. Detaching from the window removes pending
 * ticks.
 */
package com.renridex.wealth.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renridex.wealth.R;

public class CountDownView extends LinearLayout {

    /**
     * 倒计时结束监听
     */
    public interface OnCountDownListener {

        /**
         * 倒计时结束
         */
        void onCountDownEnd();
    }

    private TextView tvDay, tvHour, tvMinute, tvSecond;
    private Handler handler = new Handler();
    private long surplusDuration;
    private OnCountDownListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.layout_count_down_view, this);

        tvHour = findViewById(R.id.layout_count_down_view_hour);
        tvMinute = findViewById(R.id.layout_count_down_view_minute);
        tvSecond = findViewById(R.id.layout_count_down_view_second);
        tvDay = findViewById(R.id.layout_count_down_view_day);
    }

    /**
     * 设置倒计时结束监听
     */
    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(long surplusDuration) {
        this.surplusDuration = surplusDuration;
        // Durations of 1000 ms or less skip the task and only zero the three time fields. For
        // example, exactly 1000 shows 00:00:00, and tvDay keeps whatever visibility it already
        // had.
        if (surplusDuration > 1000) {
            handler.post(countDownTask);
        } else {
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
        }
    }

    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Removing any pending copy first means a second startCountDown call replaces the
            // running chain instead of ticking two chains at once.
            handler.removeCallbacks(countDownTask);
            if (surplusDuration >= 0) {
                int days = getDays(surplusDuration);
                if (days > 0) {
                    tvDay.setVisibility(VISIBLE);
                    tvDay.setText(days + "天");
                } else {
                    tvDay.setVisibility(GONE);
                }
                tvHour.setText(getHourStr(surplusDuration));
                tvMinute.setText(getMinuteStr(surplusDuration));
                tvSecond.setText(getSecondStr(surplusDuration));
                handler.postDelayed(countDownTask, 1000);
                // This is true on exactly one tick. For example, 600500 ms is above 600000 and
                // 599500 is not, so the listener is told when ten minutes remain.
                if (surplusDuration > 10 * 60 * 1000 && (surplusDuration - 1000) <= (10 * 60 * 1000) && listener != null) {
                    listener.onCountDownEnd();
                }
                // The decrement comes after scheduling. Starting at 2500, the ticks show 2, 1 and
                // 0 seconds at 2500, 1500 and 500. The run at -500 then calls the listener and
                // stops.
                surplusDuration -= 1000;
            } else {
                if (listener != null) {
                    listener.onCountDownEnd();
                }
            }
        }
    };

    private static int getDays(long surplusDuration) {
        // Whole days come from integer division. For example, 90000000 ms gives 1 day.
        long day = surplusDuration / 1000 / 60 / 60 / 24;
        if (day > 0) {
            return (int) day;
        }
        return 0;
    }

    private static String getHourStr(long surplusDuration) {
        // Hours left within the current day. For example, 90000000 ms leaves 3600000 after the
        // whole day, which shows as 01.
        long hour = surplusDuration % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        // Values below 10 get a leading zero so each field always shows two digits; the minute and
        // second helpers do the same.
        if (hour >= 10) {
            return String.valueOf(hour);
        }
        return "0" + hour;
    }

    private static String getMinuteStr(long surplusDuration) {
        long minute = surplusDuration % (1000 * 60 * 60) / (1000 * 60);
        if (minute >= 10) {
            return String.valueOf(minute);
        }
        return "0" + minute;
    }

    private static String getSecondStr(long surplusDuration) {
        long second = surplusDuration % (1000 * 60) / 1000;
        if (second >= 10) {
            return String.valueOf(second);
        }
        return "0" + second;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view is removed, so the task no longer updates detached views
        // or calls the listener.
        handler.removeCallbacks(countDownTask);
    }
}
