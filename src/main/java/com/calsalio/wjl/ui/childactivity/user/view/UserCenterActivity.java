/*
 * Shows the user-info screen and acts as the IUserView for a UserPresenter. It binds the layout's
 * rows and text views, asks the presenter to fill them, and routes the header's save option to the
 * presenter. Each IUserView getter reads the matching TextView's current text and each setter
 * writes it, so values pass between presenter and screen only through these widgets. The presenter
 * must exist before initView runs, since initView ends by loading user info.
 */
package com.calsalio.wjl.ui.childactivity.user.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.ui.childactivity.user.presenter.UserPresenter;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, IUserView {
    private static final String TAG = "UserCenterActivity";
    private Context mContext;
    private RelativeLayout userName, numberRe, placeRe, addressRe, changePwdRe;
    private TextView numberTv, nameTv, placeTv, addressTv, phoneTv;
    private Button exitBtn;
    private SimpleDraweeView mNetworkImageView;

    private UserPresenter mUserPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        mContext = this;
        // Created before initView, which calls loadUserInfo on it at its end; swapping these two
        // lines would reach a null presenter.
        mUserPresenter = new UserPresenter(this);
        initView();
    }

    private void initView() {
        nameTv=(TextView)findViewById(R.id.nameTv);
        userName = (RelativeLayout) findViewById(R.id.userName);
        numberRe = (RelativeLayout) findViewById(R.id.numberRe);
        numberTv = (TextView) findViewById(R.id.numberTv);
        placeRe = (RelativeLayout) findViewById(R.id.placeRe);
        placeTv = (TextView) findViewById(R.id.placeTv);
        addressRe = (RelativeLayout) findViewById(R.id.addressRe);
        addressTv = (TextView) findViewById(R.id.addressTv);

        phoneTv=(TextView)findViewById(R.id.phoneTv);

        mNetworkImageView=(SimpleDraweeView)findViewById(R.id.mNetworkImageView);
        mNetworkImageView.setOnClickListener(this);
        changePwdRe = (RelativeLayout) findViewById(R.id.changePwdRe);
        exitBtn = (Button) findViewById(R.id.exitBtn);

        userName.setOnClickListener(this);
        changePwdRe.setOnClickListener(this);
        numberRe.setOnClickListener(this);
        placeRe.setOnClickListener(this);
        addressRe.setOnClickListener(this);
        exitBtn.setOnClickListener(this);

        // Runs last so every TextView and the avatar view are already bound, because the
        // presenter's setters write straight into them.
        mUserPresenter.loadUserInfo();
    }

    @Override
    protected void initHeader() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setTitle("个人信息");
        mCommonTopBar.setUpNavigateMode();
        // Tapping the header's save option runs rigClickListener, which hands control to the
        // presenter's saveUserInfo.
        mCommonTopBar.setUpTextOption(-1, "保存", rigClickListener);

    }

    private View.OnClickListener rigClickListener = new View.OnClickListener() {//保存
        @Override
        public void onClick(View v) {

            mUserPresenter.saveUserInfo();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Receives taps from the avatar, the five rows and the exit button registered in initView; the
     * body takes no action.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public String getCity() {
        return placeTv.getText().toString();
    }

    @Override
    public void setCity(String city) {
        placeTv.setText(city);
    }

    @Override
    public String getAddress() {
        return addressTv.getText().toString();
    }

    @Override
    public void setAddress(String address) {
        // On load this receives the bean's address, which UserModel fills from the account's city.
        addressTv.setText(address);
    }

    @Override
    public String getUserName() {
        return nameTv.getText().toString();
    }

    @Override
    public void setUserName(String userName) {
        nameTv.setText(userName);
    }

    @Override
    public void setPhone(String phone) {
        phoneTv.setText(phone);
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public void setAvatar(String avatar) {
        // The string goes straight to Uri.parse and then to the drawee view, so avatar must be
        // non-null.
        this.mNetworkImageView.setImageURI(Uri.parse(avatar));
    }
}
