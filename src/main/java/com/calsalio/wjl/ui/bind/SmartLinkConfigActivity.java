/*
 * Runs the scan-and-bind step of device setup. onCreate builds a BindNeedModel from the server
 * address in the intent's configuration and the user key, installs an AppBindManeger in the
 * WifiBindManager singleton, and starts BindBiz with the Wi-Fi password and the list the ListView
 * shows. BindBiz reports back through the OnBindCallBack methods: scan progress, new results, scan
 * end, tips and the bind outcome. Three panels (searching, results, binding) are switched by
 * visibility as these arrive. A successful bind is reported to the server, then the main screen is
 * shown and events are posted through the handler; a scan with no devices or a failed bind opens
 * SmartLinkScanFailActivity instead.
 */
package com.calsalio.wjl.ui.bind;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalio.UdpCore.Utils.Logc;
import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.device.BindConfigModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.adapter.SearchDeviceListAdapter;
import com.calsalio.wjl.app.DeviceEvent;
import com.calsalio.wjl.ui.bind.manager.AppBindManeger;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.ui.navileft.DeviceManager;
import com.calsalio.wjl.ui.navileft.QQLeftNaviActivity;
import com.calsalio.wjl.widget.shimmer.Shimmer;
import com.calsalio.wjl.widget.shimmer.ShimmerTextView;
import com.rendara.binding.OnBindCallBack;
import com.rendara.binding.biz.BindBiz;
import com.rendara.binding.impl.WifiBindManager;
import com.rendara.binding.model.BindNeedModel;
import com.rendara.model.DeviceModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SmartLinkConfigActivity extends BaseActivity implements OnBindCallBack, AdapterView.OnItemClickListener {

    /**
     * 标题Tips
     */
    private ShimmerTextView tv_show_title;
    /**
     * TopBar
     */
    private CommonTopBar mCommonTopBar;
    /**
     * 搜索页面RelativeLayout
     */
    private RelativeLayout search_rl;
    /**
     * 搜索成功页面RelativeLayout
     */
    private RelativeLayout search_done_rl;
    /**
     * 搜索成功点击按钮
     */
    private Button search_btn;
    /**
     * ListView
     */
    private ListView dListView;
    /**
     * ListView 适配器
     */
    private SearchDeviceListAdapter mSearchDeviceListAdapter;
    /**
     * 适配器数据源
     */
    private List<DeviceModel> deviceList;
    /**
     * 绑定页面RelativeLayout
     */
    private RelativeLayout bind_rl;
    /**
     * 绑定标志
     */
    private ImageView bind_circle_iv, binding_iv;
    private TextView point;
    private Animation animation;
    private BindBiz mBindBiz;
    /**
     * Set the first time results appear, so later updateScanView calls only refresh the list and
     * leave the panels alone.
     */
    private boolean isEnter;
    private AppBindManeger mAppBindManeger;
    private String password;

    /**
     * Built with the no-argument constructor on the UI thread, so messages are handled on the main
     * looper. what 1 posts a DeviceEvent with the bound mac; what 2 posts the string "1".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                EventBus.getDefault().post(new DeviceEvent(mac));
            } else if (msg.what == 2) {
                EventBus.getDefault().post("1");
            }

        }
    };
    private Shimmer shimmer;
    /**
     * Set in bindSuccess before the handler's what 1 message reads it.
     */
    private String mac;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_bind);
        // Must run before BindBiz is set up: it creates deviceList, which scan receives, and the
        // animation that is started below.
        initView();
        Logc.i("开始扫描", true);
        mBindBiz = new BindBiz(this);
        password = getIntent().getStringExtra("password");

        // If the extra is missing, no scan starts and only a toast is shown; the searching panel
        // stays up.
        BindConfigModel mBindConfigModel = (BindConfigModel) getIntent().getSerializableExtra("BindConfingModel");
        if (mBindConfigModel != null) {

            try {
                BindNeedModel mBindNeedModel = new BindNeedModel();

                mBindNeedModel.setServerIp(mBindConfigModel.getServerIp());
                mBindNeedModel.setServerPort(mBindConfigModel.getServerPort());

                System.out.println("aaaa== " + mBindConfigModel.getServerIp() + " --- " + mBindConfigModel.getServerPort());
                // getBytes without a charset uses the platform default encoding.
                mBindNeedModel.setUserKey(UserFactory.getInstance().getKey().getBytes());

                mAppBindManeger = new AppBindManeger(this, mBindNeedModel);
                WifiBindManager.getInstance().setiWifiBindManager(mAppBindManeger);

                mBindBiz.init(password);
                // This class never adds to deviceList, so the devices shown come through this
                // shared reference, followed by updateScanView.
                mBindBiz.scan(deviceList);
                mBindBiz.setOnBindManager(this);


                bind_circle_iv.startAnimation(animation);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            CommonToast.showToast(this, "获取信息失败");
        }
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
        mCommonTopBar.setTitle("设备绑定");
        mCommonTopBar.setUpNavigateMode();

        tv_show_title = (ShimmerTextView) findViewById(R.id.tv_tips);
        tv_show_title.setText("正在绑定设备设备，请稍后");

        search_rl = (RelativeLayout) findViewById(R.id.search_rl);
        search_done_rl = (RelativeLayout) findViewById(R.id.search_done_rl);
        bind_rl = (RelativeLayout) findViewById(R.id.bind_rl);
        bind_circle_iv = (ImageView) findViewById(R.id.bind_circle_iv);
        binding_iv = (ImageView) findViewById(R.id.binding_iv);
        search_btn = (Button) findViewById(R.id.search_btn);
        // Clears the results and closes the screen; onDestroy then releases BindBiz.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceList != null) {
                    deviceList.clear();
                }
                finish();
            }
        });
        point = (TextView) findViewById(R.id.point);
        // The screen opens with only the searching panel shown.
        bind_rl.setVisibility(View.GONE);
        search_done_rl.setVisibility(View.GONE);
        search_rl.setVisibility(View.VISIBLE);

        dListView = (ListView) findViewById(R.id.devicesList);
        dListView.setOnItemClickListener(this);
        deviceList = new ArrayList<>();
        mSearchDeviceListAdapter = new SearchDeviceListAdapter(this, deviceList, R.layout.search_device_item);
        dListView.setAdapter(mSearchDeviceListAdapter);

        // A single Animation object is shared by the searching circle and the binding image.
        animation = AnimationUtils.loadAnimation(this, R.anim.lock_round);
    }

    /**
     * 功能描述：切换标题的闪烁动画
     */
    private void toggleAnimation() {
        // Flips the title shimmer: stops it if running, otherwise starts a new one that lasts 4000
        // ms. bindingShowUI calls it once, so it starts there.
        if (shimmer != null && shimmer.isAnimating()) {
            shimmer.cancel();

        } else {
            shimmer = new Shimmer();
            shimmer.setDuration(4000);
            shimmer.start(tv_show_title);
        }
    }

    private void bindingShowUI() {
        search_rl.setVisibility(View.GONE);
        search_done_rl.setVisibility(View.GONE);
        bind_rl.setVisibility(View.VISIBLE);
        binding_iv.startAnimation(animation);
        toggleAnimation();
    }


    /**
     * 功能描述：扫描到结果显示的UI
     */
    protected void SearchDoneShowUi() {
        search_rl.setVisibility(View.GONE);
        search_done_rl.setVisibility(View.VISIBLE);
    }

    /**
     * 功能描述：扫描到结果更新ui
     */
    @Override
    public void updateScanView() {
        // Example: the first call with 2 devices swaps to the results panel and sets isEnter; a
        // later call with 3 devices only refreshes the list. Both inner branches set the same
        // visibility.
        if (deviceList.size() > 0 && !isEnter) {
            if (search_rl.getVisibility() == View.VISIBLE) {
                search_rl.setVisibility(View.GONE);
                search_done_rl.setVisibility(View.VISIBLE);
            } else if (search_done_rl.getVisibility() == View.GONE) {
                search_rl.setVisibility(View.GONE);
                search_done_rl.setVisibility(View.VISIBLE);
            }
            isEnter = true;
        }
        // Runs on every call, so the list refreshes even before the first panel switch.
        mSearchDeviceListAdapter.notifyDataSetChanged();
    }


    /**
     * 功能描述：item点击事件
     * 参数：扫描到的列表父类，扫描到的子view,点击的游标，子item的ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check keeps an empty list from being indexed.
        if (deviceList != null && deviceList.size() > 0) {
            // The chosen device is added to BindBiz's selection before bind starts; the UI then
            // moves to the binding panel.
            mBindBiz.addSelect(deviceList.get(position));
            Logc.i("开始绑定设备" + deviceList.get(position).getDeviceMac(), true);
            mBindBiz.bind();
            bindingShowUI();
        }
    }

    @Override
    public void scanProgress(int persent) {
        point.setText(persent + "%");
    }

    @Override
    public void scanFinish() {
        System.out.println("scanFinish");
        // With at least one device found nothing happens here, and the screen waits for the user
        // to pick one.
        if (deviceList.size() == 0) {
            if (mBindBiz != null) {
                mBindBiz.release();
            }
            Logc.i("扫描超时(deviceList.size()=)" + deviceList.size(), true);
            Intent toIntent = new Intent(this, SmartLinkScanFailActivity.class);
            // 0 makes SmartLinkScanFailActivity show the scan-failure text.
            toIntent.putExtra("fail", 0);
            startActivity(toIntent);
            finish();
        }
    }

    @Override
    public void bindTips(String tips) {
        tv_show_title.setText(tips);
    }

    @Override
    public void bindProgress(int persent) {
    }

    @Override
    public void bindSuccess(Hashtable<String, DeviceModel> bindHashTable) {
        Logc.i("绑定成功" + bindHashTable.values().toString(), true);

        DeviceModel deviceModel = null;
        Collection<DeviceModel> list = bindHashTable.values();
        Iterator<DeviceModel> it = list.iterator();
        mac = "";
        // The loop keeps the last entry in the Hashtable's iteration order, so with several bound
        // devices only that one's id and mac are sent and posted.
        while (it.hasNext()) {
            deviceModel = it.next();
            deviceModel.getDeviceId();
            mac = deviceModel.getDeviceMac();
            deviceModel.getDefaultId();
        }

        DeviceBindBiz mDeviceBindBiz = new DeviceBindBiz();
        // Both outcomes lead to toActivity, so a failed server update does not stop the flow.
        mDeviceBindBiz.update(new ICallback<String>() {
            @Override
            public void onSuccess(String result, int id) {

                toActivity();

            }

            @Override
            public void onFailure(int code, String msg, int id) {

                toActivity();

            }
        }, deviceModel.getDeviceId(), mac, null, -1);
    }

    private void toActivity() {
        // Asks for a fresh device list before leaving, so the main screen can show the new device.
        DeviceManager.getInstance(mContext).requestMyDevices();

        Intent intent = new Intent(this, QQLeftNaviActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP: if the main screen is already in the task, the activities above
        // it are closed and it is brought back.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // The DeviceEvent is posted 2000 ms later, after this activity has finished; the handler
        // still delivers it because queued messages are not cancelled here.
        handler.sendEmptyMessageDelayed(1, 2000);

        // The what 2 message is posted at once, ahead of the delayed device event.
        handler.sendEmptyMessage(2);

        finish();
    }

    @Override
    public void bindFailed() {
        Logc.i("绑定失败", true);
        if (mBindBiz != null) {
            mBindBiz.release();
        }
        Intent toIntent = new Intent(this, SmartLinkScanFailActivity.class);
        // Any value other than 0 makes SmartLinkScanFailActivity show the bind-failure text.
        toIntent.putExtra("fail", 1);
        startActivity(toIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Release also runs here, for every way this screen closes.
        if (mBindBiz != null) {
            mBindBiz.release();
        }
        if (deviceList != null) {
            deviceList.clear();
        }
        super.onDestroy();
    }
}
