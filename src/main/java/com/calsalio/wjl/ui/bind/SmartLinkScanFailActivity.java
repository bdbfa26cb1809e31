/*
 * Shows whether a scan or a bind failed, based on the "fail" extra, and its retry button returns
 * to SmartLinkActivity. Both retry branches open the same screen with FLAG_ACTIVITY_CLEAR_TOP and
 * then finish.
 */
package com.calsalio.wjl.ui.bind;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

public class SmartLinkScanFailActivity extends BaseActivity implements View.OnClickListener {
    private TextView error;
    private ImageView smartlink_back3;
    private TextView return_tv;
    private View view2;
    private View view1;
    /**
     * Read from the intent only in the bind-failure case, with -1 when the extra is absent.
     */
    private int deviceId = 0;
    private int ret;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_bind_config_scan_none_layout);

        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
        mCommonTopBar.setTitle("设备绑定");
        mCommonTopBar.setUpNavigateMode();

        TextView step_tv = (TextView) findViewById(R.id.tv_step3);

        error = (TextView) findViewById(R.id.error_msg);
        return_tv = (TextView) findViewById(R.id.return_tv);
        return_tv.setOnClickListener(this);

        // A missing extra gives -1, which falls into the bind-failure branch; only 0 means a scan
        // failure.
        ret = getIntent().getIntExtra("fail", -1);
        if (ret == 0) {
            error.setText("扫描失败");
            return_tv.setText("重新扫描");

        } else {

            deviceId = getIntent().getIntExtra("deviceId", -1);

            error.setText("绑定失败");
            return_tv.setText("重新绑定");
        }

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.return_tv:

                //重新扫描 或者 重新绑定。
                if (ret == 0) {

                    Intent toIntent = new Intent(this, SmartLinkActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP: if SmartLinkActivity is still in the task, the
                    // screens above it are closed and it comes back, where onResume rereads the
                    // SSID.
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(toIntent);

                } else {

                    Intent toIntent = new Intent(this, SmartLinkActivity.class);
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(toIntent);

                }

                // Finishing here keeps this screen from reappearing when the user goes back.
                finish();
                break;
        }
    }
}
