/*
 * Feedback screen where the user writes a suggestion and may add a contact phone number. The
 * submit text in the top bar sends feedback only for a logged-in user; otherwise it opens the
 * login screen and shows a toast. submit validates both fields, shows a loading dialog, and passes
 * the contact and suggestion to UserSectionBiz.feedback, whose callback closes the dialog before
 * reacting.
 */
package com.calsalio.wjl.ui.childactivity.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.biz.section.UserSectionBiz;
import com.calsalio.common.callback.ICallback;
import com.calsalio.comres.view.DefaultEditText;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.ui.childactivity.login.view.LoginActivity;

/**
 * 意见反馈页面
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SuggestionActivity.class.getSimpleName();

    private EditText mViewSuggestions;
    private DefaultEditText mViewContact;

    private TextView mViewCommint;

	private CommonTopBar mCommonTopBar;

	private String mSuggestion;

	private String mContact;

	private CommonLoadingDialog mLoading;


	/**
	 * 外部启动意见反馈页面入口
	 */
	public static void startSetActivity(Context context) {
		// Starts the page with no extras, since onCreate reads none.
		Intent targetIntent = new Intent(context, SuggestionActivity.class);
		context.startActivity(targetIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);


        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));

        mViewCommint = (TextView) findViewById(R.id.right_text);
        mViewSuggestions = (EditText) findViewById(R.id.suggestion_et);
        mViewContact = (DefaultEditText) findViewById(R.id.suggestion_contact);

	    mCommonTopBar.setTitle(R.string.set_sugggestion);
	    mCommonTopBar.setUpNavigateMode();
	    mCommonTopBar.setUpTextOption(getResources().getString(R.string.common_submit), new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			    // Login is checked on every tap, not once at creation, so a later tap after
			    // logging in reaches submit.
			    if (BaseBiz.isLogin()) {
				    submit();
			    } else {
				    LoginActivity.startLoginActivity(mContext);
				    PromptUtil.showToast(mContext
						    , getResources().getString(R.string.suggestion_login_first));
			    }
		    }
	    });


		// Created once here and reused for every submit attempt.
		mLoading = new CommonLoadingDialog(this.mContext);
		mLoading.setText("提交中……");
    }

    @Override
	public void onClick(View v) {
	}

    /**
     * 校验输入并提交意见反馈
     */
	private void submit() {
		mSuggestion = mViewSuggestions.getText().toString();
		mContact = mViewContact.getText().toString();


		// An empty suggestion stops the submit before any request is sent.
		if (TextUtils.isEmpty(mSuggestion)) {
			PromptUtil.showToast(mContext, getResources().getString(R.string.suggestion_question_input));
			return;
        }

		// Accepts 11 digits with an allowed prefix, for example 13812345678 is 138 plus 8 digits
		// and passes, while 12812345678 fails on its prefix.
		String cellRegex = "^((17[0-9])|(13[0-9])|(15[0-3,5-9])|(18[0-9])|(145)|(147))\\d{8}$";
		// The pattern is applied only to a non-empty contact, so leaving the contact blank skips
		// the check.
		if (!TextUtils.isEmpty(mContact)) {
			if (!this.mContact.matches(cellRegex)) {
				PromptUtil.showToast(mContext,getResources().getString(R.string.common_tell_format_wrong));
				return;
            }
		}
		mLoading.show();
		new UserSectionBiz().feedback(new ICallback<String>() {
			@Override
			public void onSuccess(String result, int outTime) {
				// The toast and finish run from the dismiss listener, after the loading dialog has
				// closed.
				mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {
					@Override
					public void onDismiss() {
						PromptUtil.showToast(mContext, R.string.suggestion_success);
						SuggestionActivity.this.finish();
					}
				});
			}

			@Override
			public void onFailure(int errorCode, final String msg, int outTime) {
				mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {
					@Override
					public void onDismiss() {
						// On failure the screen stays open with the entered text, and the
						// callback's message is shown as is.
						PromptUtil.showToast(mContext, msg);
					}
				});
			}
		}, mContact, mSuggestion, -1);
    }

}
