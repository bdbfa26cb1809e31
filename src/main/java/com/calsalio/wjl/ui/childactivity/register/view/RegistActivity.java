/*
 * First step of registration or password recovery, where the user types a phone number. The flag
 * from the launching intent picks the flow. The Next button hands control to a RegistPresenter,
 * which reads the number back through getAccount.
 */
package com.calsalio.wjl.ui.childactivity.register.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calsalio.comres.view.edittext.ClearEditText;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.ui.childactivity.register.presenter.RegistPresenter;

/**
 * 输入手机号
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, IRigistView {

    private ClearEditText ev_userCount;

    //下一步按钮
    private Button loginBtn;
    //自定义协议
    private LinearLayout ly_protocol;

    //标记
    private boolean flag;
    //注册Presneter
    private RegistPresenter mRegistPresenter;
    //用户输入的手机号
    private String userPhone;

    private void initView() {
        ly_protocol = (LinearLayout) findViewById(R.id.ly_protocol);
        ly_protocol.setOnClickListener(this);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        ev_userCount = (ClearEditText) findViewById(R.id.ev_userCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.regist);

        flag = getIntent().getBooleanExtra("flag", false);  //根据intent获得标记（注册还是忘记密码）


        mRegistPresenter = new RegistPresenter(this, flag); //初始化

        // initView must run before initHeader, because initHeader hides ly_protocol in the
        // recovery flow and would fail on a null view otherwise.
        initView();
        initHeader();
    }

    //关于界面头部的设置
    protected void initHeader() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);

        mCommonTopBar.setTitle("手机号码注册");
        mCommonTopBar.setUpNavigateMode();


        // The title set above is replaced here; registration keeps the protocol row, while
        // recovery removes it from the layout with GONE.
        if (flag) {          //如果是从注册到这儿
            mCommonTopBar.setTitle("手机号码注册");
        } else {              ///如果是从忘记密码到这儿
            mCommonTopBar.setTitle("找回密码");
            ly_protocol.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:                    //获得验证码
                mRegistPresenter.getCheckCode();   //进入presenter层检查输入是否正确，是否该进行下一步进行判断是注册还是忘记密码
                break;
        }
    }

    //获得手机号码（presenter调用）
    public String getAccount() {
        // Returns the raw field text untrimmed, so an empty field yields an empty string.
        return ev_userCount.getText().toString();
    }
}
