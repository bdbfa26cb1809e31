/*
 * Shows two daily on/off time windows for a device and lets the user edit either one in AddTiming.
 * Both models arrive as Serializable extras; onCreate reads them, initView binds the widgets, and
 * initData turns the config's hour and minute fields into "HH:mm" labels. Tapping a row starts
 * AddTiming for result with request code 1 or 2. onActivityResult then swaps in the returned
 * labels and config model. Leaving by the back icon or the back key returns the current config
 * model to the caller and finishes.
 */
package com.calsalio.wjl.ui.childactivity.TimeActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.navileft.QQLeftNaviActivity;

public class NotificationActivity extends Activity implements View.OnClickListener{
	private RelativeLayout rl1,rl2;
	private TextView startTime1,endTime1,startTime2,endTime2;
	private ImageView iv_back;
	private DeviceModel mDeviceModel;
    /**
     * Working copy of the timing config. It is replaced by each AddTiming result and is the object
     * handed back to the caller on exit.
     */
    private DeviceConfigModel mDeviceConfigModel;

    /**
     * The extra keys must match the ones read in onCreate. Both models are read back with
     * getSerializableExtra, so each must be Serializable. An Activity caller gets the edited
     * config model back in onActivityResult with request code 0.
     */
    public static void startActivity(Context context, DeviceModel deviceModel, DeviceConfigModel mDeviceConfigModel) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("mDeviceModel", deviceModel);
        intent.putExtra("mDeviceConfigModel", mDeviceConfigModel);
        // Only an Activity can receive a result. From any other Context the screen still opens,
        // but the edited config is never returned.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);

		// If either extra is missing this is null; initData then leaves the labels as the layout
		// defines them.
		mDeviceModel = (DeviceModel) getIntent().getSerializableExtra("mDeviceModel");
        mDeviceConfigModel = (DeviceConfigModel) getIntent().getSerializableExtra("mDeviceConfigModel");
        System.out.println("mDeviceConfigModelnnn="+mDeviceConfigModel);
		// initView must run before initData, because initData writes into the TextViews that
		// initView looks up.
		initView();
        initData();
	}

	private void initView(){
        startTime1 = (TextView) findViewById(R.id.startTv1);
        endTime1 = (TextView) findViewById(R.id.endTv1);
        startTime2 = (TextView) findViewById(R.id.startTv2);
        endTime2 = (TextView) findViewById(R.id.endTv2);
		rl1= (RelativeLayout) findViewById(R.id.item_left1);
		rl1.setOnClickListener(this);
		rl2= (RelativeLayout) findViewById(R.id.item_left2);
		rl2.setOnClickListener(this);
		iv_back= (ImageView) findViewById(R.id.backIv);
		iv_back.setOnClickListener(this);
	}

    /**
     * Builds each label by padding the hour and minute to two digits around a colon. For example,
     * open hour 9 and minute 5 become "09:05", and close hour 18 and minute 30 become "18:30".
     */
    private void initData() {
        if (mDeviceConfigModel != null) {
            int timingOneOpenHour = mDeviceConfigModel.getTimingOneOpenHour();
            int timingOneOpenMinute = mDeviceConfigModel.getTimingOneOpenMinute();
            int timingOneCloseHour = mDeviceConfigModel.getTimingOneCloseHour();
            int timingOneCloseMinuter = mDeviceConfigModel.getTimingOneCloseMinuter();
            int timingTwoOpenHour = mDeviceConfigModel.getTimingTwoOpenHour();
            int timingTwoOpenMinute = mDeviceConfigModel.getTimingTwoOpenMinute();
            int timingTwoCloseHour = mDeviceConfigModel.getTimingTwoCloseHour();
            int timingTwoCloseMinute = mDeviceConfigModel.getTimingTwoCloseMinute();
            StringBuilder timeStart1 = new StringBuilder();
            // A one-digit value gets a leading "0", so 0 becomes "00" and 7 becomes "07". A
            // two-digit value such as 12 is left as is.
            if (timingOneOpenHour == 0 || String.valueOf(timingOneOpenHour).length() == 1) {
                timeStart1.append("0");
            }
            timeStart1.append(timingOneOpenHour);
            timeStart1.append(":");
            if (timingOneOpenMinute == 0 || String.valueOf(timingOneOpenMinute).length() == 1) {
                timeStart1.append("0");
            }
            timeStart1.append(timingOneOpenMinute);
            startTime1.setText(timeStart1);
            StringBuilder timeEnd1 = new StringBuilder();
            if (timingOneCloseHour == 0 || String.valueOf(timingOneCloseHour).length() == 1) {
                timeEnd1.append("0");
            }
            timeEnd1.append(timingOneCloseHour);
            timeEnd1.append(":");
            if (timingOneCloseMinuter == 0 || String.valueOf(timingOneCloseMinuter).length() == 1) {
                timeEnd1.append("0");
            }
            timeEnd1.append(timingOneCloseMinuter);
            endTime1.setText(timeEnd1);
            StringBuilder timeStart2 = new StringBuilder();
            if (timingTwoOpenHour == 0 || String.valueOf(timingTwoOpenHour).length() == 1) {
                timeStart2.append("0");
            }
            timeStart2.append(timingTwoOpenHour);
            timeStart2.append(":");
            if (timingTwoOpenMinute == 0 || String.valueOf(timingTwoOpenMinute).length() == 1) {
                timeStart2.append("0");
            }
            timeStart2.append(timingTwoOpenMinute);
            startTime2.setText(timeStart2);
            StringBuilder timeEnd2 = new StringBuilder();
            if (timingTwoCloseHour == 0 || String.valueOf(timingTwoCloseHour).length() == 1) {
                timeEnd2.append("0");
            }
            timeEnd2.append(timingTwoCloseHour);
            timeEnd2.append(":");
            if (timingTwoCloseMinute == 0 || String.valueOf(timingTwoCloseMinute).length() == 1) {
                timeEnd2.append("0");
            }
            timeEnd2.append(timingTwoCloseMinute);
            endTime2.setText(timeEnd2);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.backIv:
				toActivity(QQLeftNaviActivity.class);
				break;
			case R.id.item_left1:
                Intent intent = new Intent(NotificationActivity.this, AddTiming.class);
                intent.putExtra("mDeviceConfigModel", mDeviceConfigModel);
                intent.putExtra("mDeviceModel", mDeviceModel);
                // "type" tells AddTiming which slot it edits. Request code 1 must match case 1 in
                // onActivityResult so the reply lands in the first pair of labels.
                intent.putExtra("type", 1);
                // The labels currently shown are sent as the starting values for slot one.
                intent.putExtra("start", startTime1.getText().toString());
                intent.putExtra("end", endTime1.getText().toString());
                startActivityForResult(intent, 1);
				break;
			case R.id.item_left2:
                Intent intent2 = new Intent(NotificationActivity.this, AddTiming.class);
                intent2.putExtra("mDeviceConfigModel", mDeviceConfigModel);
                intent2.putExtra("mDeviceModel", mDeviceModel);
                // Unlike slot one, this request carries no "start" or "end" extras. Request code 2
                // routes the reply to the second pair of labels.
                intent2.putExtra("type", 2);
                startActivityForResult(intent2, 2);
                break;
			default:
				break;
		}
	}

    /**
     * Despite taking a target class, this only puts that class into the result Intent. It sets the
     * result with the config model and finishes, and nothing is started here.
     */
    private void toActivity(Class<?> classz) {
        Intent intent = new Intent(NotificationActivity.this, classz);
        intent.putExtra("mDeviceConfigModel", mDeviceConfigModel);
        // Result code 0 is Android's RESULT_CANCELED, so a caller reading the returned model must
        // not wait for RESULT_OK.
        setResult(0, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // data is null when AddTiming closes without setting a result; the labels and
                // model are then kept.
                if (data != null) {
                    Bundle b = data.getExtras();
                    startTime1.setText(b.getString("start"));
                    endTime1.setText(b.getString("end"));
                    // The model returned by AddTiming replaces the local one, so a later edit or
                    // exit uses the updated timings.
                    mDeviceConfigModel = (DeviceConfigModel) data.getSerializableExtra("mDeviceConfigModel");
                }
                break;
            case 2:
                if (data != null) {
                    Bundle b = data.getExtras();
                    startTime2.setText(b.getString("start"));
                    endTime2.setText(b.getString("end"));
                    mDeviceConfigModel = (DeviceConfigModel) data.getSerializableExtra("mDeviceConfigModel");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same path as the back icon, so the config is
        // returned either way.
        toActivity(QQLeftNaviActivity.class);
    }
}
