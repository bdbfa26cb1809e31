/*
 * Runs the resend countdown on a text view. doInBackground does no work, so execute leads straight
 * to onPostExecute, which disables the view and schedules a once-per-second tick that updates the
 * text on the UI thread. When the count reaches zero the view is re-enabled. cancelTimeTask stops
 * the countdown early.
 */
package com.calsalio.wjl.ui.childactivity.register.presenter;

import android.os.AsyncTask;
import android.widget.TextView;

import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.register.view.InputYzmActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SendVCode extends AsyncTask<Integer, Integer, Integer> {

	private int time = 120;
	private Timer timer = new Timer();
	private InputYzmActivity mContext;
	private TextView tv;

	private TimerTask task;

	public SendVCode(InputYzmActivity context, TextView tv) {
		this.mContext = context;
		this.tv = tv;
	}

	public void cancelTimeTask() {
		if (task != null) {
			task.cancel();
		}
		// A cancelled java.util.Timer cannot schedule again, so each countdown needs a new
		// SendVCode.
		timer.cancel();
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		tv.setEnabled(false);
		task = new TimerTask() {
			@Override
			public void run() {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The first tick runs at once and shows 120; each tick subtracts one, so
						// the tick that sees 0 comes about 120 seconds later and restores the
						// button.
						if (time <= 0) {
							tv.setEnabled(true);
							tv.setTextColor(mContext.getResources().getColor(R.color.white));
							tv.setText("获取验证码");
							task.cancel();
							timer.cancel();
						} else {
							tv.setText(time + "秒后重试");
							tv.setTextColor(mContext.getResources().getColor(R.color.white));
						}
						time -= 1;
					}
				});
			}
		};
		// The count is reset just before scheduling, so each countdown starts from 120 seconds.
		time = 120;
		timer.schedule(task, 0, 1000);
	}
}
