/*
 * First step of Wi-Fi device binding: it shows the phone's current SSID and fills the password
 * field from the cached WifiInfoModel only when that cache is for the same SSID. At creation it
 * requests the bind configuration in the background. The next button continues only if the service
 * manager starts and the configuration has arrived; it then caches the SSID and password and opens
 * SmartLinkConfigActivity with the password, flag and configuration. Tapping the SSID opens the
 * system Wi-Fi picker, and onResume rereads the SSID when the user comes back.
 */
package com.calsalio.wjl.ui.bind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalio.clife.AppContext;
import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.model.device.BindConfigModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.ACache;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.bean.WifiInfoModel;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.utils.Utils;

import java.util.Date;

public class SmartLinkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 输入WIFI密码EDITEXT
     */
    private EditText wifi_password;
    private TextView wifi_name;
    /**
     * Read in initView and reread on every onResume, so it follows a network switched in the
     * system picker.
     */
    private String ssid;//wifi名
    private Button nextBtn;
    /**
     * Sent to the next screen as "flag"; nothing in this class assigns it, so it is sent as false.
     */
    private boolean flag;
    /**
     * Stays null until getBindConfig succeeds; toNextStep refuses to continue while it is null.
     */
    private BindConfigModel mBindConfigModel;

    private WifiInfoModel mWifiInfoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device);

        // Null on first use, when nothing is cached under this key yet.
        mWifiInfoModel = (WifiInfoModel) ACache.get(mContext).getAsObject("WifiInfoModel");
        initView();
        // Must run after initView, since it compares against ssid and fills wifi_password, both
        // set up there.
        initWifiDB();
        // The result arrives asynchronously, so a fast tap on next can still find mBindConfigModel
        // null.
        getBindConfig(1);
    }


    private void getBindConfig(int deviceId) {
        DeviceBindBiz mDeviceBindBiz = new DeviceBindBiz();

        mDeviceBindBiz.getBindConfig(new ICallback<BindConfigModel>() {
            @Override
            public void onSuccess(BindConfigModel bindConfigModel, int id) {
                mBindConfigModel = bindConfigModel;
            }

            // A failure leaves the configuration null, which toNextStep later reports with a
            // server-fault toast.
            @Override
            public void onFailure(int code, String msg, int id) {

            }
        },deviceId);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // mCommonTopBar is not declared here, so it is a field inherited from BaseActivity.
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
        mCommonTopBar.setTitle("设备绑定");
        mCommonTopBar.setUpNavigateMode();
        ssid = Utils.getSSid(this);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        wifi_password = (EditText) findViewById(R.id.wifi_password);

        wifi_name = (TextView) findViewById(R.id.wifi_name);
        wifi_name.setText(ssid);
        wifi_name.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    public static void startSmartLinkActivity(Context context) {

        Intent intent = new Intent(context, SmartLinkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Only the SSID label is refreshed; initWifiDB is not run again, so the password field
        // keeps what it already holds.
        ssid = Utils.getSSid(this);
        wifi_name.setText(ssid);
        super.onResume();
    }

    /**
     * 功能描述：用缓存的WIFI信息填充密码框（仅当缓存的是当前连接的WIFI）
     */
    private void initWifiDB() {
        if (mWifiInfoModel != null && !StringUtils.isNull(mWifiInfoModel.getSsid()) && mWifiInfoModel.getSsid().equals(ssid)) {
            wifi_password.setText(mWifiInfoModel.getPassword());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_name://切换wifi
                ToWifiManage();
                break;
            case R.id.nextBtn:
                // The bind screen is opened only when initServiceManager reports true.
                if (AppContext.getInstance().initServiceManager()) {
                    toNextStep();
                } else {
                    CommonToast.showToast(this, "服务启动失败");
                }
                break;
        }
    }

    /**
     * 功能描述：跳转WIFI设置页面
     */
    private void ToWifiManage() {
        Intent intent = new Intent();
        intent.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
        // Extras read by the system Wi-Fi settings screen, asking for its button bar and for next
        // to be enabled once a network connects.
        intent.putExtra("extra_prefs_show_button_bar", true);
        intent.putExtra("wifi_enable_next_on_connect", true);
        startActivity(intent);
    }

    /**
     * 功能描述：到下一步
     */
    private void toNextStep() {
        String password = wifi_password.getText().toString();
        if (password == null || password.equals("")) {
            password = "";
        }

        if (mBindConfigModel == null) {
            CommonToast.showToast(this, "绑定服务器故障");
            return;
        }


        // Runs only after the configuration check, so a failed attempt leaves the previous cache
        // in place.
        saveWifiInfo();
        Intent toIntent = new Intent(this, SmartLinkConfigActivity.class);
        toIntent.putExtra("password", password);
        toIntent.putExtra("flag", flag);
        // The extra key must match the one SmartLinkConfigActivity reads, "BindConfingModel",
        // spelling included.
        toIntent.putExtra("BindConfingModel",mBindConfigModel);
        startActivity(toIntent);

    }

    /**
     * 功能描述：保存WIFI信息
     */
    private void saveWifiInfo() {
        if (mWifiInfoModel == null) {
            mWifiInfoModel = new WifiInfoModel();
        }
        String password = wifi_password.getText().toString();
        mWifiInfoModel.setSsid(ssid);
        mWifiInfoModel.setPassword(password);
        // Stored as the text of Date.toString, not as a number.
        mWifiInfoModel.setUpdateTime(new Date().toString());
        ACache.get(mContext).put("WifiInfoModel", mWifiInfoModel);
    }
}
