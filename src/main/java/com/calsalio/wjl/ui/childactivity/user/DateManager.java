/*
 * One shared instance, rebound to the given context on each getInstance call. It shows a date
 * picker preset to a date and passes the chosen date to the listener.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 日期选择对话框，月份从 0 开始
 */
public class DateManager {
    private static DateManager sInstance;
    private Context mContext;

    public interface DatePickerLister {
        void onDatePicker(int year, int month, int day);
    }

    public static DateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DateManager();
        }
        sInstance.mContext = context;
        return sInstance;
    }

    /**
     * The month is 0-based both ways: pass 0 to preselect January, and picking March calls back
     * with m = 2.
     */
    public void showDatePickerDialog(int year, int month, int day, final DatePickerLister lister) {
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                lister.onDatePicker(y, m, d);
            }
        }, year, month, day).show();
    }
}
