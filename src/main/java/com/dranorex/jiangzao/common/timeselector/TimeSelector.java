/*
 * Bottom-anchored dialog holding a DatePicker and a 24-hour TimePicker, limited to the range
 * parsed from startDate and endDate. Each show() builds a new dialog and presets both pickers to
 * the start time. On OK the two pickers are combined into one Calendar to the minute; a value
 * outside the range gets a toast and the dialog stays, otherwise the formatted string goes to the
 * ResultHandler and the dialog closes.
 */
package com.dranorex.jiangzao.common.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dranorex.jiangzao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择弹窗，可选范围为 startDate 到 endDate（格式 yyyy-MM-dd HH:mm），
 * 确定后回调 "yyyy-MM-dd HH:mm"
 */
public class TimeSelector {

    /**
     * One pattern for parsing both bounds and for formatting the result.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private Context context;
    private ResultHandler handler;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Holds the dialog from the latest show(); both button listeners dismiss this field.
     */
    private AlertDialog dialog;

    public interface ResultHandler {
        void handle(String time);
    }

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        // Bounds are parsed once here and reused by every show().
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);
    }

    /**
     * An unparseable string prints a stack trace and leaves the Calendar at the current time.
     */
    private Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_time_selector);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        final DatePicker datePicker = (DatePicker) window.findViewById(R.id.dp_time_selector);
        final TimePicker timePicker = (TimePicker) window.findViewById(R.id.tp_time_selector);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_time_selector_cancel);
        TextView tv_ok = (TextView) window.findViewById(R.id.tv_time_selector_ok);

        // DatePicker limits only whole days, so hour and minute are not bounded here; that is why
        // OK checks the full time again.
        datePicker.setMinDate(startCalendar.getTimeInMillis());
        datePicker.setMaxDate(endCalendar.getTimeInMillis());
        // Calendar.MONTH is zero-based, which is what DatePicker expects.
        datePicker.updateDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(startCalendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(startCalendar.get(Calendar.MINUTE));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar selected = Calendar.getInstance();
                // Seconds and milliseconds are zeroed so that picking exactly the start minute is
                // not before startCalendar, whose parsed value also has zero seconds.
                selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                selected.set(Calendar.MILLISECOND, 0);
                // 只能选范围内的时间
                if (selected.before(startCalendar) || selected.after(endCalendar)) {
                    Toast.makeText(context, "请选择正确的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
                // Closes only after the handler has returned.
                dialog.dismiss();
            }
        });
    }
}
