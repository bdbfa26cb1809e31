/*
 * Shows the users who have access to one device, whose id comes from the "DeviceId" intent extra.
 * On every resume it attaches a new adapter and asks DeviceBiz for the authorized users; the
 * success callback replaces mUserList and setDataAdapter refreshes the rows and the empty view. A
 * left-slide delete calls DeviceBiz.del and, on success, removes that row locally. The top bar's
 * add button opens AuthorizationActivity with the same device id.
 */
package com.calsalio.wjl.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.clife.business.biz.device.DeviceBiz;
import com.calsalio.common.callback.CallBack;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.dlplug.sdk.model.DeviceUserModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.utils.CsleepImageDisplayUtil;
import com.calsalio.wjl.widget.CsleepLeftSlideListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:访问控制的授权管理页面
 */
public class AccessControlActivity extends BaseActivity implements
        CsleepLeftSlideListView.OnItemDeleteListener {
    public static final String TAG = AccessControlActivity.class
            .getSimpleName();

    private CsleepLeftSlideListView mListView;// 侧滑删除
    private AuthUserAdapter mAdapter;
    private CommonTopBar mCustomTitle;
    private View mEmptyView;
    /**
     * This reference is swapped for the list the server returns, not filled in place, so the
     * adapter has to be pointed at it again through updateData.
     */
    private List<DeviceUserModel> mUserList = new ArrayList<DeviceUserModel>();

    /**
     * Replaced in onCreate by the intent extra, which becomes null if the starter passed no
     * "DeviceId".
     */
    private String DeviceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are set up, so the add button and every request send this id.
        DeviceId = getIntent().getStringExtra("DeviceId");
        setContentView(R.layout.csleep_activity_access_control);
        initView();
        initHeader();
        initData();
    }

    private void initView() {
        mListView = (CsleepLeftSlideListView) findViewById(R.id.listView_accessControl);
        mEmptyView = findViewById(R.id.csleep_control_empty);
        mCustomTitle = (CommonTopBar) findViewById(R.id.common_top_bar);
    }

    @Override
    protected void initHeader() {
        mCustomTitle.setTitle("控制权限");
        mCustomTitle.setUpNavigateMode();
        mCustomTitle.setUpImgOption(R.drawable.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AccessControlActivity.this, AuthorizationActivity.class);
                intent.putExtra("DeviceId", DeviceId);
                startActivity(intent);
            }
        });
    }

    private void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on each resume, so coming back from AuthorizationActivity binds
        // the current list before pullAuthUsers refetches it.
        initAdapter();
        pullAuthUsers();
    }

    private void initAdapter() {
        mAdapter = new AuthUserAdapter(this, mUserList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemDeleteListener(this);
    }

    public void pullAuthUsers() {
        // Every dialog opened here is closed in both onSuccess and onFailure, so the spinner never
        // stays on screen after a reply.
        showDialog();
        new DeviceBiz().getDeviceAuthUser(new CallBack<List<DeviceUserModel>>() {

            @Override
            public void onSuccess(List<DeviceUserModel> deviceUserModels, int id) {
                hideDialog();
                // The server's list replaces the local one wholesale; on failure the old rows
                // stay.
                mUserList = deviceUserModels;
                setDataAdapter();
            }

            @Override
            public void onFailure(int i, String s, int id) {
                hideDialog();
            }
        }, DeviceId, -1);
    }

    /**
     * Shows the empty view when the list is null or has no entries. For example, 0 users makes it
     * visible and 2 users hides it.
     */
    private void setDataAdapter() {
        mAdapter.updateData(mUserList);
        mAdapter.notifyDataSetChanged();
        if (mUserList != null && mUserList.size() > 0)
            mEmptyView.setVisibility(View.GONE);
        else
            mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemDelete(View view, final int position) {
        // The model is taken before the async call, because its userId must be sent and the row is
        // only removed after the server confirms.
        final DeviceUserModel deleteModel = mUserList.get(position);
        showDialog();
        new DeviceBiz().del(new CallBack<String>() {
            @Override
            public void onSuccess(String s, int id) {
                hideDialog();
                // Removes the row locally by the same position instead of fetching the list again.
                mUserList.remove(position);
                setDataAdapter();
            }

            @Override
            public void onFailure(int i, String s, int id) {
                hideDialog();
                // Shows the server's error text and leaves the list as it was, so the row stays
                // visible.
                PromptUtil.showToast(AccessControlActivity.this, s);

            }
        }, DeviceId, deleteModel.getUserId() + "", -1);

    }

    /**
     * Keeps a reference to the caller's list rather than a copy; the constructor swaps a null list
     * for an empty one, but updateData assigns whatever it is given.
     */
    public static class AuthUserAdapter extends BaseAdapter {

        Context mContext;
        List<DeviceUserModel> mData;
        CsleepImageDisplayUtil mCsleepImageDisplayUtil;

        public AuthUserAdapter(Context context, List<DeviceUserModel> lists) {

            mContext = context;
            mCsleepImageDisplayUtil = CsleepImageDisplayUtil
                    .getInstance(mContext);
            mData = lists;
            if (mData == null) {
                mData = new ArrayList<DeviceUserModel>();
            }

        }

        public void updateData(List<DeviceUserModel> lists) {
            mData = lists;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so a null list set through updateData shows no
            // rows instead of failing here.
            return mData != null && mData.size() > 0 ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids shift when a row above is removed.
            return position;
        }

        /**
         * Uses the view-holder pattern: a row layout is inflated only when no recycled view is
         * available, and its child views are cached in the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceUserModel model = mData.get(position);
            AuthUserHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.csleep_list_view_access_control, parent,
                        false);
                holder = new AuthUserHolder();
                holder.avatar = (SimpleDraweeView) convertView
                        .findViewById(R.id.icon_avatar);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.tv_auth_user_name);
                convertView.setTag(holder);
            } else {
                holder = (AuthUserHolder) convertView.getTag();
            }

            if (model != null) {
                // Loads the avatar from its URL string when one is present; otherwise it falls
                // back to the bundled default head image.
                if (!StringUtils.isNull(model.getAvatar())) {
                    holder.avatar.setImageURI(Uri.parse(model.getAvatar()));
                } else {
                    holder.avatar
                            .setImageResource(R.drawable.csleep_default_circle_head);
                }

                holder.userName.setText(model.getUserName());

            }
            return convertView;
        }

        static class AuthUserHolder {
            SimpleDraweeView avatar;
            TextView userName;
        }
    }

}
