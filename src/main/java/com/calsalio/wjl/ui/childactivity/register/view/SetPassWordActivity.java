/*
 * Last step of registration or password recovery, where the user sets a password. The phone
 * number, verification code and flow flag arrive as intent extras from the previous step and are
 * kept in fields; only the password is read from the screen. On the Next tap a SetPwdPresenter
 * pulls all four values back through the ISetPwdView getters.
 */
package com.calsalio.wjl.ui.childactivity.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calsalio.comres.view.edittext.HidePwdEditText;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.ui.childactivity.register.presenter.SetPwdPresenter;

/**
 * 输入密码
 */

public class SetPassWordActivity extends BaseActivity implements View.OnClickListener, ISetPwdView {

    private HidePwdEditText ev_password;
    private String password;
    private Button loginBtn;
    private SetPwdPresenter mSetPwdPresenter;
    private boolean flag;
    private String verifyCode;
    private String userPhone;

    private void initView() {
        ev_password = (HidePwdEditText) findViewById(R.id.ev_password);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_password_layout);

        // The extra keys are code, userPhone and flag; missing strings stay null, and a missing
        // flag means the recovery flow.
        Intent intent = getIntent();
        verifyCode = intent.getStringExtra("code");
        userPhone = intent.getStringExtra("userPhone");
        flag = intent.getBooleanExtra("flag", false);

        mSetPwdPresenter = new SetPwdPresenter(this);

        initView();
        initHeader();
    }

    @Override
    protected void initHeader() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setUpNavigateMode();
        // Only the title depends on the flow here; both flows use the same layout.
        if (flag) {                     //如果是从注册到这儿
            mCommonTopBar.setTitle("设置密码");
        } else {                                 //如果是从忘记密码到这儿
            mCommonTopBar.setTitle("找回密码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                //进入presenter层检查输入是否正确，是否该进行下一步进行判断是注册还是忘记密码
                mSetPwdPresenter.settingPws();
                break;
        }
    }

    //获得密码（presenter层调用）
    public String getPassword() {
        return ev_password.getText().toString();
    }

    //获得手机号（presenter层调用）
    public String getAccount() {
        // Returns the value received in onCreate, not user input, so it is null if the extra was
        // absent.
        return userPhone;
    }


    //获得验证码
    public String getYzm() {
        return verifyCode;
    }

    //获得标记
    public boolean getFlag() {
        return flag;
    }
}
