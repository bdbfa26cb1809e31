/*
 * Lets the user pick start and end times for one of two device timers and saves them. The config
 * model, device model and a timer type (1 or 2) come in through the intent. initPms fills both
 * labels with the current GMT+8 time as zero-padded HH:MM. On save, the labels are parsed back
 * into hours and minutes and written into the chosen timer's fields with a matching update flag.
 * The config is then pushed to the device through a debounced handler message and returned to the
 * caller as the activity result.
 */
package com.calsalio.wjl.ui.childactivity.TimeActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.MyDeviceManager;
import com.calsalio.wjl.ui.main.adapter.RepeatAdapter;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.NotificationModel;
import com.calsalio.wjl.utils.Utils;
import com.calsalio.wjl.widget.IDialogBack;
import com.calsalio.wjl.widget.TimeSelectTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class AddTiming extends Activity implements View.OnClickListener {

    private RelativeLayout startEdit;
    private Context mContext;
    private RelativeLayout endEdit;
    private List<NotificationModel> list;
    private TextView startTime;
    private String repeatStr;
    private RepeatAdapter adapter;
    private ImageView backIv;
    private TextView endTime;
    private TextView save;
    private ListView repeatLv;
    private MyHandler mHandler;
    private List<Integer> repeatList = new ArrayList<Integer>();
    private String startTimeString = "";
    private String endTimeString = "";
    private int TimingdWeeks = 0;
    private DeviceModel mDeviceModel;
    private DeviceConfigModel mDeviceConfigModel;
    private int type;
    private int mHour = -1;
    private int mMinute = -1;
    private NotificationModel upNotificationModel = null;
    private long updateFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtiming);
        mContext = this;
        mDeviceConfigModel = (DeviceConfigModel) getIntent().getSerializableExtra("mDeviceConfigModel");
        mDeviceModel = (DeviceModel) getIntent().getSerializableExtra("mDeviceModel");
        type = getIntent().getIntExtra("type", 0);
        initView();
        initPms();
    }

    private void initPms() {
        // The list is read from the intent here; repeatList is padded to seven zero entries only
        // when it is empty, so a second call adds nothing.
        list = (List<NotificationModel>) getIntent().getSerializableExtra("notifcationList");
        if (repeatList.size() == 0) {
            for (int i = 0; i < 7; i++) {
                repeatList.add(0);
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // -1 in both fields means no time has been chosen yet, so the current hour and minute in
        // GMT+8 are used.
        if (mHour == -1 && mMinute == -1) {
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
        }
        // These numeric forms drop leading zeros: 9:05 becomes 905 and 14:30 becomes 1430.
        startTimeString = mHour * 100 + mMinute + "";
        endTimeString = mHour * 100 + mMinute + "";
        // The labels, in contrast, are always padded to five characters, so 9:05 shows as "09:05";
        // the edit handlers rely on this fixed HH:MM layout.
        if (mMinute < 10) {
            if (mHour < 10) {
                startTime.setText("0" + mHour + ":" + "0" + mMinute);
                endTime.setText("0" + mHour + ":" + "0" + mMinute);
            } else {
                startTime.setText(mHour + ":" + "0" + mMinute);
                endTime.setText(mHour + ":" + "0" + mMinute);
            }
        } else {
            if (mHour < 10) {
                startTime.setText("0" + mHour + ":" + mMinute);
                endTime.setText("0" + mHour + ":" + mMinute);
            } else {
                startTime.setText(mHour + ":" + mMinute);
                endTime.setText(mHour + ":" + mMinute);
            }
        }
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setOnClickListener(this);
        save = (TextView) findViewById(R.id.save);
        save.setOnClickListener(this);
        startEdit = (RelativeLayout) findViewById(R.id.startEdit);
        endEdit = (RelativeLayout) findViewById(R.id.endEdit);
        startEdit.setOnClickListener(this);
        endEdit.setOnClickListener(this);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.save:
                // Parsing relies on the label being HH:MM; Integer.valueOf accepts the leading
                // zero, so "09:05" yields 9 and 5.
                String[] startTimeSp = startTime.getText().toString().split(":");
                int timingOpenHour = Integer.valueOf(startTimeSp[0]);
                int timingOpenMinute = Integer.valueOf(startTimeSp[1]);
                String[] endTimeSp = endTime.getText().toString().split(":");
                int timingCloseHour = Integer.valueOf(endTimeSp[0]);
                int timingCloseMinute = Integer.valueOf(endTimeSp[1]);

                // Types 1 and 2 select which timer's fields are filled; any other type changes no
                // field and leaves updateFlag unchanged before the submit and result below.
                if (type == 1) {
                    mDeviceConfigModel.setTimingOneOpenHour(timingOpenHour);
                    mDeviceConfigModel.setTimingOneOpenMinute(timingOpenMinute);
                    mDeviceConfigModel.setTimingOneCloseHour(timingCloseHour);
                    mDeviceConfigModel.setTimingOneCloseMinuter(timingCloseMinute);
                    // The flag is also kept in the field so the handler can encode it later, not
                    // only set on the model.
                    updateFlag = 960;
                    mDeviceConfigModel.setUpdateFlag(updateFlag);
                } else if (type == 2) {
                    mDeviceConfigModel.setTimingTwoOpenHour(timingOpenHour);
                    mDeviceConfigModel.setTimingTwoOpenMinute(timingOpenMinute);
                    mDeviceConfigModel.setTimingTwoCloseHour(timingCloseHour);
                    mDeviceConfigModel.setTimingTwoCloseMinute(timingCloseMinute);
                    updateFlag = 15360;
                    mDeviceConfigModel.setUpdateFlag(updateFlag);
                }
                // The push is delayed by 100 ms, so it runs on the handler after this method has
                // already called finish().
                submitConfig(R.id.save);
                Intent intent = new Intent(AddTiming.this, NotificationActivity.class);
                intent.putExtra("start", startTime.getText().toString());
                intent.putExtra("end", endTime.getText().toString());
                intent.putExtra("mDeviceConfigModel", mDeviceConfigModel);
                // Result code 1 carries both HH:MM labels and the updated config model back to the
                // caller.
                setResult(1, intent);
                finish();
                break;
            case R.id.startEdit:
                // substring(0,2) and substring(3,5) read the hour and minute from the padded label
                // to preset the picker; 2 and 3 are the type codes that come back through
                // mIDialogBack.
                TimeSelectTool startTimeTool = new TimeSelectTool(mContext, mIDialogBack, startTime, 2,
                        Integer.parseInt(startTime.getText().toString().substring(0, 2)),
                        Integer.parseInt(startTime.getText().toString().substring(3, 5)));
                startTimeTool.createCustomDialog(R.style.CustomDialogNew);
                break;
            case R.id.endEdit:
                TimeSelectTool endTimeTool = new TimeSelectTool(mContext, mIDialogBack, endTime, 3,
                        Integer.parseInt(endTime.getText().toString().substring(0, 2)),
                        Integer.parseInt(endTime.getText().toString().substring(3, 5)));
                endTimeTool.createCustomDialog(R.style.CustomDialogNew);
                break;
        }
    }

    private IDialogBack mIDialogBack = new IDialogBack() {
        @Override
        public void backValue(int type, String value) {
            //type 2为开始时间 3为结束时间
            switch (type) {
                case 2:
                    // Only the numeric strings are stored here; save reads the times from the
                    // labels, not from these fields.
                    startTimeString = value;
                    break;
                case 3:
                    endTimeString = value;
                    break;
            }
        }
    };

    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 8888:
                    // The update flag is encoded as bytes by Utils.longToByte and sent with the
                    // config, the device's auth user ID and arg1, which submitConfig sets to the
                    // save view's ID.
                    byte[] b = Utils.longToByte(updateFlag);
                    msg.obj = b;
                    MyDeviceManager.getInstance().setConfigData(mDeviceConfigModel, mDeviceModel.getAuthUserId(),
                            msg.arg1, msg.obj);
                    break;
            }
        }

        ;
    };

    private void submitConfig(int id) {
        Message msg = Message.obtain();
        msg.what = 8888;
        msg.arg1 = id;
        // Removing any pending message first means rapid repeated saves send only the last one,
        // 100 ms after it.
        if (handler.hasMessages(8888)) {
            handler.removeMessages(8888);
        }
        handler.sendMessageDelayed(msg, 100);
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    }

}
