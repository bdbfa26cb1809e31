/*
 * Lets the user type a phone number or email to find an account to grant access to. The input is
 * checked locally before UserBiz looks the account up; handler message 1 disables the button and
 * shows progress, and message 2 undoes both. A found account opens UserDetailActivity with that
 * user's details and the authorize label. A failed lookup shows the error and opens the same
 * screen with only the typed account, an "unregistered" location and the invite label.
 */
package com.calsalio.wjl.ui.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calsalio.clife.business.biz.user.UserBiz;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

public class AuthorizationActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar mActionBar;
    private EditText mEditText;
    private Button button_authorization;
    private ProgressBar pb;

    /**
     * Built with no Looper, so it runs on the thread that creates the activity; only the codes 1
     * and 2 are handled and any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    button_authorization.setEnabled(false);
                    pb.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    button_authorization.setEnabled(true);
                    pb.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        mActionBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mEditText = (EditText) findViewById(R.id.editText_Authorization);
        button_authorization = (Button) findViewById(R.id.button_authorization);
        button_authorization.setOnClickListener(this);
        mActionBar.setTitle(R.string.authorization);
        mActionBar.setUpNavigateMode();
        pb = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    public void onClick(View v) {
        // Read once and held as final, so both callbacks use the value as it was typed when the
        // button was pressed.
        final String account = mEditText.getText().toString();

        // Input that is neither a phone number nor an email, including empty input, never reaches
        // the network and only shows a toast.
        if (StringUtils.isPhoneNum(account) || StringUtils.isEmail(account)) {
            handler.sendEmptyMessage(1);
            //正在加载的圈圈  传account 查找是否存在
            new UserBiz().getUserByAccount(new ICallback<UserModel>() {

                @Override
                public void onSuccess(UserModel userModel, int i) {
                    // Re-enables the button first, so coming back from the detail screen leaves
                    // the form usable.
                    handler.sendEmptyMessage(2);
                    Intent intent = new Intent(AuthorizationActivity.this, UserDetailActivity.class);
                    intent.putExtra("UserName", userModel.getUserName());
                    intent.putExtra("PhoneNumber", account);
                    // The device id received from AccessControlActivity is passed on, so the
                    // detail screen knows which device to grant access to.
                    intent.putExtra("DeviceId", getIntent().getStringExtra("DeviceId"));
                    intent.putExtra("Location", userModel.getCity());
                    intent.putExtra("Id", userModel.getUserId());
                    intent.putExtra("avatar", userModel.getAvatar());
                    intent.putExtra("Sex", userModel.getSex());
                    intent.putExtra("Button", getString(R.string.authorization));
                    startActivity(intent);

                }

                @Override
                public void onFailure(int i, String s, int i1) {
                    handler.sendEmptyMessage(2);
                    // The failure path sends no DeviceId, Id or avatar, so the detail screen gets
                    // only the typed account, the "unregistered" marker and the invite label.
                    Intent intent = new Intent(AuthorizationActivity.this, UserDetailActivity.class);
                    Toast.makeText(AuthorizationActivity.this, s, Toast.LENGTH_SHORT).show();
                    intent.putExtra("UserName", account);
                    intent.putExtra("Location", "unregistered");
                    intent.putExtra("Button", getString(R.string.invite));
                    startActivity(intent);
                }
            }, account, -1);
        } else {
            Toast.makeText(this, "请输入正确的手机号或者邮箱", Toast.LENGTH_SHORT).show();
        }
    }
}
