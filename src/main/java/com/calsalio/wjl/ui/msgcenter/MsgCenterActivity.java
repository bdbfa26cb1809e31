/*
 * Shows the signed-in user's message list, loaded ten at a time through
 * UserSectionBiz.getListByPage, with pull-down refresh, pull-up paging, swipe-to-delete and accept
 * buttons. Every page request names this activity as its callback, and the tag sent with it
 * decides what onSuccess does: tag 2 replaces mList, while tags -1 and 1 append to it. onDrag and
 * getRefreshView drive the pull indicators, and onRefresh starts the spinner and the request.
 * onSuccess or onFailure then hide the indicators and dismiss the loading dialog shown in
 * setupView. mList is shared with the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.calsalio.wjl.ui.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.biz.device.DeviceBiz;
import com.calsalio.clife.business.biz.section.UserSectionBiz;
import com.calsalio.clife.business.biz.user.FriendBiz;
import com.calsalio.clife.model.section.MessageListModel;
import com.calsalio.clife.model.section.MessageModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.comres.widget.LeftSlideListView;
import com.calsalio.comres.widget.RawLeftSideListView;
import com.calsalio.wjl.R;
import com.calsalio.wjl.adapter.MsgCenterAdapter;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

import java.util.ArrayList;

/**
 * 消息中心
 * 
 */
public class MsgCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, RawLeftSideListView.OnItemDeleteListener, RawLeftSideListView.OnRefreshListener, ICallback<MessageListModel>, MsgCenterAdapter.OnAcceptListener, LeftSlideListView.OnItemDeleteListener, LeftSlideListView.OnRefreshListener {
	/** log tag */
	public static final String TAG = MsgCenterActivity.class.getSimpleName();

	/**
	 * These are compared with MessageModel.getMessageType() after Integer.parseInt. onItemClick
	 * handles comment and system messages, and onAccept handles friend requests and device shares.
	 */
	public static final int MESSAGE_TYPE_SYSTEM_MESSAGE = 0;
	public static final int MESSAGE_TYPE_ADD_FRIEND = 1;
	public static final int MESSAGE_TYPE_SHARE_DEVICE = 2;
	public static final int MESSAGE_TYPE_COMMENT = 3;

	/**
	 * This is the page size, sent to the server as the string "10". onDrag also treats a list
	 * shorter than this as having no further page, so pull-up stays hidden for 0 to 9 messages.
	 */
	private static final int ONE_PAGE_DATA = 10;

	private FrameLayout mFrameLayout;
	private CommonTopBar mCommonTopBar;
	private RawLeftSideListView mListView;
	private TextView mTextViewPullDown;
	private ImageView mImageViewPullDown;
	private TextView mTextViewPullUp;
	private ImageView mImageViewPullUp;
	private LinearLayout mLinearLayoutPullDown;
	private LinearLayout mLinearLayoutPullUp;
	private MsgCenterAdapter mAdapter;
	private ArrayList<MessageModel> mList;
	
	/** 正在加载 */
	private CommonLoadingDialog mLoading;

	public static void startMsgCenterActivity(Context context) {
		Intent intent = new Intent(context, MsgCenterActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);

		// initView must run first, because setupView attaches the adapter and listeners to
		// mListView, which initView looks up.
		initView();
		setupView();
		
		// The first page is requested only when logged in, with tag -1. The same check in
		// setupView decides whether the loading dialog is shown, so the dialog appears only when a
		// request that can dismiss it is made.
		if(BaseBiz.isLogin()){
			UserSectionBiz userSectionBiz = new UserSectionBiz();
			userSectionBiz.getListByPage(this, ONE_PAGE_DATA + "", -1);
		}
	}

	private void initView() {
		mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_MsgCenter);
		mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mListView = (RawLeftSideListView) findViewById(R.id.listView_Messages);
		mTextViewPullDown = (TextView) findViewById(R.id.textView_MsgCenterPullDown);
		mImageViewPullDown = (ImageView) findViewById(R.id.imageView_MsgCenterPullDown);
		mTextViewPullUp = (TextView) findViewById(R.id.textView_MsgCenterPullUp);
		mImageViewPullUp = (ImageView) findViewById(R.id.imageView_MsgCenterPullUp);
		mLinearLayoutPullDown = (LinearLayout) findViewById(R.id.linearLayout_MsgCenterPullDown);
		mLinearLayoutPullUp = (LinearLayout) findViewById(R.id.linearLayout_MsgCenterPullUp);

		mCommonTopBar.setTitle("消息中心");
		mCommonTopBar.setBackgroundColor(Color.parseColor("#3192E5"));
		mCommonTopBar.setUpNavigateMode();
		mCommonTopBar.setUpNavigate(R.drawable.arrow_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void setupView() {
		// This same list object is handed to the adapter below. Later code changes it in place
		// rather than replacing it, so the adapter keeps seeing the current rows.
		mList = new ArrayList<MessageModel>();
		if(mLoading == null){
			mLoading = new CommonLoadingDialog(mContext);
		}
		if(BaseBiz.isLogin()){
			mLoading.show();
		}
		
		mAdapter = new MsgCenterAdapter(this, mList, R.layout.widget_msg_center_list_item);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemDeleteListener(this);
		// The drag listener is this activity, whose onDrag, onRefresh and getRefreshView handle
		// both pull directions.
		mListView.setOnDragListener(this);
		mAdapter.setOnAcceptListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A non-numeric message type makes Integer.parseInt throw NumberFormatException. Friend
		// and device-share types fall through with no action here, because their button is handled
		// in onAccept.
		MessageModel model = mList.get(position);
		int type = Integer.parseInt(model.getMessageType());
		if (type == MESSAGE_TYPE_COMMENT) {
			if (!TextUtils.isEmpty(model.getBusinessParam())) {
				WebViewActivity.startWebViewActivity(mContext, model.getTitle(), model.getBusinessParam());
			}
		} else if (type == MESSAGE_TYPE_SYSTEM_MESSAGE) {
			if (!TextUtils.isEmpty(model.getBusinessParam())) {
				WebViewActivity.startWebViewActivity(mContext, model.getTitle(), model.getBusinessParam());
			} else {
				SystemMessageActivity.startSystemMessageActivity(this, model.getTitle(), model.getDescription());
			}
		}
	}

	@Override
	public void onItemDelete(View view, final int position) {
		// The row is removed locally only after the server confirms the delete by messageId. On
		// failure the list is left unchanged and a toast is shown.
		final MessageModel model = mList.get(position);
		new UserSectionBiz().del(new ICallback<String>() {

			@Override
			public void onSuccess(String t, int tag) {
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(MsgCenterActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// Deleting the last message hides the whole list frame, which is the same empty
				// state onSuccess sets for an empty result.
				if (mList.size() == 0) {
					mFrameLayout.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg, int tag) {
				Toast.makeText(MsgCenterActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}, model.getMessageId(), -1);
	}

	@Override
	public boolean onDrag(ListView listView, int refreshMode, int finalY) {
		// refreshMode 2 is a pull down from the top and 1 is a pull up from the bottom, matching
		// the views getRefreshView returns. The return value says whether releasing now should
		// refresh. For example, a pull down with finalY -200 passes the -180 threshold and returns
		// true, while -100 returns false and keeps the pull-down hint.
		boolean isReady = false;
		if (refreshMode == 2) {
			mImageViewPullDown.setVisibility(View.VISIBLE);
			mImageViewPullDown.setImageResource(R.drawable.pull_down);
			mImageViewPullDown.clearAnimation();
			mTextViewPullUp.setVisibility(View.INVISIBLE);
			mImageViewPullUp.setVisibility(View.INVISIBLE);
			mImageViewPullUp.clearAnimation();
			mTextViewPullDown.setVisibility(View.VISIBLE);
			if (finalY > -180) {
				mTextViewPullDown.setText(R.string.pull_down_to_refresh);
			} else {
				mTextViewPullDown.setText(R.string.release_to_refresh);
				isReady = true;
			}
		} else if (refreshMode == 1) {
			// Fewer than ONE_PAGE_DATA messages means the last page came back short, so there is
			// no further page. In that case the pull-up hint stays hidden and false is returned.
			if (mList == null || mList.size() == 0 || mList.size() < ONE_PAGE_DATA) {
				mImageViewPullUp.setVisibility(View.INVISIBLE);
				mTextViewPullUp.setVisibility(View.INVISIBLE);
				return isReady;
			}

			mImageViewPullUp.setVisibility(View.VISIBLE);
			mImageViewPullUp.setImageResource(R.drawable.pull_up);
			mImageViewPullUp.clearAnimation();
			mTextViewPullDown.setVisibility(View.INVISIBLE);
			mImageViewPullDown.setVisibility(View.INVISIBLE);
			mImageViewPullDown.clearAnimation();
			mTextViewPullUp.setVisibility(View.VISIBLE);
			// Pull up mirrors pull down with a positive threshold, so finalY of 180 or more
			// returns true.
			if (finalY < 180) {
				mTextViewPullUp.setText(R.string.pull_up_to_refresh);
			} else {
				mTextViewPullUp.setText(R.string.release_to_refresh);
				isReady = true;
			}
		}

		return isReady;
	}

	@Override
	public void onRefresh(ListView listView, int refreshMode) {
		// Both branches spin the matching arrow about its centre, one turn per 500 ms, until
		// onSuccess or onFailure clears the animation.
		if (refreshMode == 2) {
			RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(500);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.RESTART);
			mImageViewPullDown.setImageResource(R.drawable.refresh);
			mImageViewPullDown.startAnimation(animation);
			mTextViewPullDown.setText("正在加载...");

			UserSectionBiz userSectionBiz = new UserSectionBiz();
			// Tag 2 tells onSuccess to clear mList first, so the fresh first page replaces
			// everything shown.
			userSectionBiz.getListByPage(this, ONE_PAGE_DATA + "", 2);
		} else {
			RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(500);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.RESTART);
			mImageViewPullUp.setImageResource(R.drawable.refresh);
			mImageViewPullUp.startAnimation(animation);
			mTextViewPullUp.setText("正在加载...");

			UserSectionBiz userSectionBiz = new UserSectionBiz();
			// Paging continues after the id of the last loaded message, with tag 1 so the results
			// are appended. mList must hold at least one message here, or get throws
			// IndexOutOfBoundsException.
			userSectionBiz.getListByPage(this, ONE_PAGE_DATA + "", mList.get(mList.size() - 1).getMessageId(), 1);
		}
	}

	@Override
	public View getRefreshView(ListView listView, int refreshMode) {
		// Mode 2 maps to the top pull-down indicator, and every other mode gets the bottom one.
		if (refreshMode == 2) {
			return mLinearLayoutPullDown;
		}
		return mLinearLayoutPullUp;
	}

	@Override
	public void onSuccess(MessageListModel t, int tag) {
		try{
			// Both indicators are hidden and their spin is stopped, whichever direction made the
			// request.
			mTextViewPullDown.setVisibility(View.INVISIBLE);
			mImageViewPullDown.setVisibility(View.INVISIBLE);
			mImageViewPullDown.clearAnimation();
			mTextViewPullUp.setVisibility(View.INVISIBLE);
			mImageViewPullUp.setVisibility(View.INVISIBLE);
			mImageViewPullUp.clearAnimation();

			// Only a refresh (tag 2) discards the old rows. Tags -1 and 1 add the page after what
			// mList already holds, and a null page list adds nothing.
			if (tag == 2) {
				mList.clear();
			}
			if (t.getList() != null) {
				mList.addAll(t.getList());
			}
			// An empty result hides the whole list frame instead of showing an empty list.
			if (mList.size() == 0) {
				mFrameLayout.setVisibility(View.INVISIBLE);
			} else {
				mFrameLayout.setVisibility(View.VISIBLE);
			}
			mAdapter.notifyDataSetChanged();
			if (mListView != null) {
				mListView.setFinalY(0);
			}
			
			mLoading.dismiss();
		} catch(NullPointerException e){
			
		}
	}

	@Override
	public void onFailure(int errorCode, String msg, int tag) {
		try{
			mTextViewPullDown.setVisibility(View.INVISIBLE);
			mImageViewPullDown.setVisibility(View.INVISIBLE);
			mImageViewPullDown.clearAnimation();
			mTextViewPullUp.setVisibility(View.INVISIBLE);
			mImageViewPullUp.setVisibility(View.INVISIBLE);
			mImageViewPullUp.clearAnimation();

			// A failure hides the list frame even if earlier pages were loaded, and the server's
			// message is shown as a toast.
			mFrameLayout.setVisibility(View.INVISIBLE);
			
			PromptUtil.showShortToast(this, msg);		
			
			mLoading.dismiss();
		} catch (NullPointerException e) {}
	}

	@Override
	public void onAccept(final MessageModel model, final TextView textViewAccept) {
		// Accepting takes two server calls in order. First it agrees to the friend request (by
		// sender) or the device share (by businessParam), then it marks the message updated by
		// messageId. Only when both succeed does the button become a grey, unclickable "accepted"
		// label and the model's status become "2". A failure in either step leaves the button as
		// it is.
		final int type = Integer.parseInt(model.getMessageType());
		if (type == MESSAGE_TYPE_ADD_FRIEND) {
			new FriendBiz().agree(new ICallback<String>() {

				@Override
				public void onSuccess(String t, int tag) {
					ICallback<String> callBack = new ICallback<String>() {

						@Override
						public void onSuccess(String t, int tag) {
							textViewAccept.setText(R.string.accepted);
							textViewAccept.setTextColor(0xFFCCCCCC);
							textViewAccept.setBackgroundResource(R.color.transparent);
							textViewAccept.setOnClickListener(null);
							model.setStatus("2");
						}

						@Override
						public void onFailure(int errorCode, String msg, int tag) {

						}
					};
					UserSectionBiz userSectionBiz = new UserSectionBiz();
					userSectionBiz.update(callBack, model.getMessageId(), -1);
				}

				@Override
				public void onFailure(int errorCode, String msg, int tag) {

				}
			}, model.getSender(), -1);
		} else if (type == MESSAGE_TYPE_SHARE_DEVICE) {
			// Device shares pass businessParam to DeviceBiz.agree instead of the sender.
			new DeviceBiz().agree(new ICallback<String>() {

				@Override
				public void onSuccess(String t, int tag) {
					ICallback<String> callBack = new ICallback<String>() {

						@Override
						public void onSuccess(String t, int tag) {
							textViewAccept.setText(R.string.accepted);
							textViewAccept.setTextColor(0xFFCCCCCC);
							textViewAccept.setBackgroundResource(R.color.transparent);
							textViewAccept.setOnClickListener(null);
							model.setStatus("2");
						}

						@Override
						public void onFailure(int errorCode, String msg, int tag) {

						}
					};
					UserSectionBiz userSectionBiz = new UserSectionBiz();
					userSectionBiz.update(callBack, model.getMessageId(), -1);
				}

				@Override
				public void onFailure(int errorCode, String msg, int tag) {

				}
			}, model.getBusinessParam(), -1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK requests the first page again with tag -1, which onSuccess appends to mList
		// without clearing it. Any other result closes the screen.
		if(resultCode == RESULT_OK){
			UserSectionBiz userSectionBiz = new UserSectionBiz();
			userSectionBiz.getListByPage(this, ONE_PAGE_DATA + "", -1);
		}else{
			finish();
		}
	}
	
	/**
	 * This reloads the first page with tag 2, replacing the current rows.
	 */
	View.OnClickListener mReloadListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			UserSectionBiz userSectionBiz = new UserSectionBiz();
			userSectionBiz.getListByPage(MsgCenterActivity.this, ONE_PAGE_DATA + "", 2);
		}
	};
}
