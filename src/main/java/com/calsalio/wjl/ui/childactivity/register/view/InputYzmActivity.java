/*
 * Screen where the user enters the verification code sent to a phone number, for either
 * registration or password recovery. onCreate reads the phone and the flow flag from the launching
 * intent, hands them to an InputYzmPresenter, then builds the header and views. An SMS content
 * observer is registered while the views are built and unregistered in onDestroy. The Next button
 * asks the presenter to check the code, which it reads back through getYzm.
 */
package com.calsalio.wjl.ui.childactivity.register.view;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calsalio.common.utils.GetSmsContent;
import com.calsalio.comres.view.edittext.ClearEditText;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.ui.childactivity.register.presenter.InputYzmPresenter;
import com.calsalio.wjl.ui.childactivity.register.presenter.RegistPresenter;
import com.calsalio.wjl.ui.childactivity.register.presenter.SendVCode;

/**
 * 输入验证码activity
 */

public class InputYzmActivity extends BaseActivity implements View.OnClickListener, IInputYzmView {

    //手机号
    private String userPhone;
    //验证码输入框
    private ClearEditText ev_code;
    //文字提示框
    private TextView tv_show_telephone;
    private Button loginBtn;
    //标记
    private boolean flag;
    //获得验证码presenter层
    private RegistPresenter mRegistPresenter;
    //输入验证码Presenter
    private InputYzmPresenter mInputYzmPresenter;

    //获取手机号验证吗后显示"重新获得"
    private TextView tv_time;



    /**
     * Needs userPhone already set by onCreate, since it is shown in the prompt label; it also
     * starts a SendVCode on the resend label as soon as the screen opens.
     */
    private void initView() {
        ev_code = (ClearEditText) findViewById(R.id.ev_code);
        tv_show_telephone = (TextView) findViewById(R.id.tv_show_telephone);
        tv_show_telephone.setText(userPhone);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        //监听短信内容
        content = new GetSmsContent(this, new Handler(), ev_code);
        //注册监听短信（getSMSContent）观察短信信箱，绑定短信内容
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
        // The same SendVCode step runs again on each resend tap in onClick.
        SendVCode mSendVCode=new SendVCode(this,tv_time);
        mSendVCode.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.input_yzm_layout);

        // Both extras must be read before the presenter and header are created, because both use
        // them; a missing flag defaults to false, the password recovery branch.
        userPhone = getIntent().getStringExtra("userPhone"); //根据intent获得手机号
        flag = getIntent().getBooleanExtra("flag", false);  //根据intent获得标记（注册还是忘记密码）

        mInputYzmPresenter = new InputYzmPresenter(this, flag, userPhone);//初始化
        initHeader();
        initView();
    }

    @Override
    protected void initHeader() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setUpNavigateMode();
        if (flag) {             //如果是从注册到这儿
            mCommonTopBar.setTitle("输入验证码");
        } else {               //如果是从忘记密码到这儿
            mCommonTopBar.setTitle("找回密码");
        }
    }


    //下一步 OR 重新获取
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // The registration presenter is made lazily on the first resend tap and reused
                // after that.
                if (mRegistPresenter == null) {
                    mRegistPresenter = new RegistPresenter(flag, mContext, userPhone);
                }
                mRegistPresenter.getCheckCode();

                SendVCode mSendVCode=new SendVCode(this,tv_time);
                mSendVCode.execute();
                break;
            case R.id.loginBtn:
                mInputYzmPresenter.inputCheckVeriCode();
                break;
        }
    }

    //获得验证码
    public String getYzm() {
        return ev_code.getText().toString();
    }

    private GetSmsContent content;

    //解除短信监听
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the observer stops receiving SMS changes
        // once the screen is gone.
        getContentResolver().unregisterContentObserver(content);
    }


}
