/*
 * Login screen that holds the account and password fields and leaves validation and the network
 * call to LoginPresenter. The top bar's "注册" option and the forgot-password link both open
 * RegistActivity, told apart by a boolean "flag" extra.
 */
package com.calsalio.wjl.ui.childactivity.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calsalio.comres.view.edittext.ClearEditText;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.ui.childactivity.login.presenter.LoginPresenter;
import com.calsalio.wjl.ui.childactivity.register.view.RegistActivity;

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener {

    private ClearEditText ev_userCount, ev_password;
    private Button loginBtn;
    private TextView forgetPasswordTv;
    private LoginPresenter mLoginPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // The presenter is built before initView, but it only reads the fields when login is
        // tapped, by which time initView has bound them.
        mLoginPresenter = new LoginPresenter(this);
        initView();
        initHeader();
    }

    private void initView() {
        ev_userCount = (ClearEditText) findViewById(R.id.ev_userCount);
        ev_password = (ClearEditText) findViewById(R.id.ev_password);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        forgetPasswordTv = (TextView) findViewById(R.id.forgetPasswordTv);
        forgetPasswordTv.setOnClickListener(this);
    }

    @Override
    protected void initHeader() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setTitle("登录");
        mCommonTopBar.setUpNavigateMode();
        // initHeader is an override that onCreate also calls directly after initView.
        mCommonTopBar.setUpTextOption(-1, "注册", rigClickListener);
    }

    /**
     * The listener reads mContext only when clicked, so it is safe to create during construction,
     * before onCreate runs.
     */
    private View.OnClickListener rigClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(mContext, RegistActivity.class);
            // true marks this entry as registration; the forgot-password link sends false to the
            // same activity.
            intent.putExtra("flag", true);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.loginBtn:
                mLoginPresenter.login();
                break;
            case R.id.forgetPasswordTv:
                Intent intent = new Intent(mContext, RegistActivity.class);
                intent.putExtra("flag", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getAccout() {
        // Returns the raw field text, untrimmed; LoginPresenter decides whether it is empty or a
        // valid phone number.
        return ev_userCount.getText().toString();
    }

    @Override
    public String getPassword() {
        return ev_password.getText().toString();
    }
}
