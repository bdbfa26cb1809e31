/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, height, weight and area)
 * and lets the user edit it. onCreate sets the layout, then initView builds the avatar bottom
 * dialog and calls initHeader. initHeader finds the views, gets the manager singletons, registers
 * the login and change-info listeners, and fills the screen from the cached UserModel. Birthday,
 * height and weight are edited here through a date picker or a wheel dialog, written into
 * mUserModel and sent with setPersonalInfo, while nickname, sex and area open other activities.
 * Every save reports to mChaInfoListener, which closes the loading dialog and redraws the screen
 * from the model it receives.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.clife.AppContext;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.common.constant.Configs;
import com.calsalio.comres.view.dialog.CommonBottomDialog;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.view.layout.ItemLinearLayout;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.UserManager;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = UserInfoActivity.class.getSimpleName();

    private CommonTopBar mCommonTopBar;

    /**
     * Cached values from the last initUserInfo call, passed to child activities and to the wheel
     * dialog as the current selection.
     */
    private String mNickname, mSex, mBirthday, mHeight, mWeight, mArea;

    private String mAddress;

    private RelativeLayout mItemUserAvatar;

    private ItemLinearLayout mItemNickName, mItemSex, mItemBirthday, mItemHeight, mItemWeight,
            mItemLocation, mItemAddr;

    private SimpleDraweeView mAvatarView;
    private TextView mViewNickName, mViewSex, mViewBirthday, mViewHeight, mViewWeight,
            mViewLocation, mViewAddr;

    /**
     * Set in initHeader, together with the other managers below, before any click or callback can
     * use them.
     */
    private AvatarManager mAvatarManager;
    private InputStream mAvatarInputStream;
    private Calendar mCalendar;
    private CommonBottomDialog mPhotoDialog;
    /**
     * Initial date for the birthday picker, with mMonth zero-based as in Calendar.MONTH; a
     * birthday of "1990-05-07" gives 1990, 4, 7.
     */
    private int mYear, mMonth, mDay;
    private UserManager mUserManager;
    private DateManager mDateManager;
    private WheelViewManager mWheelViewManager;
    /**
     * String choices for the wheel dialogs, filled by initData.
     */
    private List<String> mHeights = new ArrayList<String>();
    private List<String> mWeights = new ArrayList<String>();
    private CommonLoadingDialog mLoading;

    private String mAvatarUrl;
    private UserModel mUserModel;

    private Button mBtnCamera, mBtnGallery, mBtnCancle;

    /**
     * Sex codes compared with UserModel.getSex(); any other value leaves the sex text as it was.
     */
    private final static String MAN = "1";
    private final static String WOMAN = "2";

    /**
     * The upper bounds are exclusive in initData, so weights run 20..199 (180 entries) and heights
     * 50..249 (200 entries).
     */
    private final static int WEIGHT_MIN = 20;
    private final static int WEIGHT_MAX = 200;
    private final static int HEIGHT_MIN = 50;
    private final static int HEIGHT_MAX = 250;

    /**
     * The response code is ignored and only the message is shown as a toast.
     */
    private void showMsg(int rsp, String msg) {
        PromptUtil.showToast(mContext, msg);
    }

    public static void startUserInfoActivity(Context context) {
        Intent targetIntent = new Intent(context, UserInfoActivity.class);
        context.startActivity(targetIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView reaches findView through
        // initHeader and findView looks up views in this layout.
        setContentView(R.layout.activity_user_info);
        initView();
        initData();
    }

    /**
     * Clearing first means a repeated call rebuilds the lists rather than appending duplicates.
     */
    private void initData() {
        mWeights.clear();
        mHeights.clear();
        for (int i = WEIGHT_MIN; i < WEIGHT_MAX; i++) {
            mWeights.add(new StringBuilder().append(i).toString());
        }
        for (int j = HEIGHT_MIN; j < HEIGHT_MAX; j++) {
            mHeights.add(new StringBuilder().append(j).toString());
        }
    }

    /**
     * Creates the photo dialog only when it is null. Its three buttons send clicks to this
     * activity's onClick, and the header and user data are loaded last.
     */
    private void initView() {
        if (mPhotoDialog == null) {
            synchronized (UserInfoActivity.class) {
                if (mPhotoDialog == null) {
                    mPhotoDialog = new CommonBottomDialog(this);
                }
            }
        }
        // Inflated with no parent because the view is handed to the dialog as its content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_avatar, null);
        mBtnCamera = (Button) view.findViewById(R.id.btn_open_camera);
        mBtnGallery = (Button) view.findViewById(R.id.btn_open_gallery);
        mBtnCancle = (Button) view.findViewById(R.id.cancel);
        mBtnCamera.setOnClickListener(this);
        mBtnGallery.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
        mPhotoDialog.setViewContent(view);

        initHeader();
    }

    /**
     * Each ItemLinearLayout row keeps its value TextView as the fourth child (index 3) of the
     * RelativeLayout that is its first child. The row layouts must keep that child order, or these
     * casts pick the wrong view.
     */
    private void findView() {
        //CommonTopBar
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
        //RelativeLayout:个人用户头像
        mItemUserAvatar = (RelativeLayout) findViewById(R.id.user_info_item);
        mItemUserAvatar.setOnClickListener(this);
        //ItemLinearLayout
        mItemNickName = (ItemLinearLayout) findViewById(R.id.htcl_nickName);
        mItemNickName.setOnClickListener(this);
        mItemSex = (ItemLinearLayout) findViewById(R.id.htcl_sex);
        mItemSex.setOnClickListener(this);
        mItemBirthday = (ItemLinearLayout) findViewById(R.id.htcl_birthday);
        mItemBirthday.setOnClickListener(this);
        mItemHeight = (ItemLinearLayout) findViewById(R.id.htcl_height);
        mItemHeight.setOnClickListener(this);
        mItemWeight = (ItemLinearLayout) findViewById(R.id.htcl_weight);
        mItemWeight.setOnClickListener(this);
        mItemLocation = (ItemLinearLayout) findViewById(R.id.htcl_location);
        mItemLocation.setOnClickListener(this);
        mItemAddr = (ItemLinearLayout) findViewById(R.id.htcl_address);
        mItemAddr.setOnClickListener(this);

        //SimpleDraweeView个人用户头像
        mAvatarView = (SimpleDraweeView) findViewById(R.id.user_info_avatar);
        mAvatarView.setOnClickListener(this);
        /**
         * 昵称
         */
        RelativeLayout layout1 = (RelativeLayout) mItemNickName.getChildAt(0);
        mViewNickName = (TextView) layout1.getChildAt(3);
        /**
         * 性别
         */
        RelativeLayout layout2 = (RelativeLayout) mItemSex.getChildAt(0);
        mViewSex = (TextView) layout2.getChildAt(3);
        /**
         * 生日
         */
        RelativeLayout layout3 = (RelativeLayout) mItemBirthday.getChildAt(0);
        mViewBirthday = (TextView) layout3.getChildAt(3);
        /**
         * 身高
         */
        RelativeLayout layout4 = (RelativeLayout) mItemHeight.getChildAt(0);
        mViewHeight = (TextView) layout4.getChildAt(3);
        /**
         * 体重
         */
        RelativeLayout layout5 = (RelativeLayout) mItemWeight.getChildAt(0);
        mViewWeight = (TextView) layout5.getChildAt(3);
        /**
         * 常用位置
         */
        RelativeLayout layout6 = (RelativeLayout) mItemLocation.getChildAt(0);
        mViewLocation = (TextView) layout6.getChildAt(3);
        // The location text is limited to one line and cut off with an ellipsis at the end.
        mViewLocation.setSingleLine(true);
        mViewLocation.setEllipsize(TextUtils.TruncateAt.END);

        /**
         * 地址
         */
        RelativeLayout layout7 = (RelativeLayout) mItemAddr.getChildAt(0);
        mViewAddr = (TextView) layout7.getChildAt(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initHeader, so the manager stops calling back into this
        // activity after it is destroyed.
        mUserManager.removeLoginListener(mLoginListener);
        mUserManager.removeChangeUserInfoListener(mChaInfoListener);
    }

    @Override
    public void initHeader() {

        // Views are looked up before initUserInfo runs below, because it writes into them.
        findView();
        mCommonTopBar.setTitle("个人中心");
        mCommonTopBar.setUpNavigateMode();

        mAvatarManager = AvatarManager.getInstance(mContext);
        mUserManager = UserManager.getInstance(mContext);
        mDateManager = DateManager.getInstance(mContext);
        mWheelViewManager = WheelViewManager.getInstance();
        mLoading = new CommonLoadingDialog(mContext);
        //注册登陆回调
        mUserManager.registerLoginListener(mLoginListener);
        mUserManager.registerChangeUserInfoListener(mChaInfoListener);

        mUserModel = AppContext.getInstance().getUserModel();
        // When no user model is cached, the fields stay empty and mYear/mMonth/mDay stay 0 until
        // loginSuccess sets mUserModel and fills them.
        if (mUserModel != null) {
            initUserInfo(mUserModel);
        }
    }

    private UserManager.LoginListener mLoginListener = new UserManager.LoginListener() {
        @Override
        public void loginSuccess(AuthModel authModel) {
            // The edits that follow write into this model.
            mUserModel = AppContext.getInstance().getUserModel();
            initUserInfo(mUserModel);
        }

        @Override
        public void loginFailed(int rsp, final String msg) {
            showMsg(rsp, msg);
        }
    };

    private UserManager.ChangeUserInfoListener mChaInfoListener = new UserManager.ChangeUserInfoListener() {
        @Override
        public void changeSuccess(final UserModel userModel) {
            // dimissToDo runs onDismiss once the loading dialog has closed. On success, the avatar
            // dialog is also closed if it is open, and the screen is redrawn from the returned
            // model, which also refreshes mYear, mMonth and mDay.
            mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {

                @Override
                public void onDismiss() {
                    if (mPhotoDialog != null && mPhotoDialog.isShowing()) {
                        mPhotoDialog.dismiss();
                    }
                    initUserInfo(userModel);
                }
            });
        }

        @Override
        public void changeFailed(final int rsp, final String msg) {
            // A failure shows its message only after the loading dialog is gone, and the fields
            // keep their old values.
            mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {

                @Override
                public void onDismiss() {
                    showMsg(rsp, msg);
                }
            });
        }
    };

    /**
     * Formats the picked date as yyyy-MM-dd, where month is zero-based. For example, 1990, 4, 7
     * becomes "1990-05-07". The test is month < 9 because month 8 is September, shown as "09",
     * while month 9 becomes "10". The label is updated before the server answers, then the model
     * is saved with the loading dialog showing.
     */
    protected void handleDate(int myear, int month, int day) {
        String mon, d;
        if (month < 9) {
            mon = "0" + (month + 1);
        } else {
            mon = (month + 1) + "";
        }
        if (day < 10) {
            d = "0" + day;
        } else {
            d = day + "";
        }
        StringBuilder sb = new StringBuilder()
                .append(myear).append("-").append(mon).append("-").append(d);
        mViewBirthday.setText(sb.toString());
        mUserModel.setBirthday(sb.toString());
        mLoading.show();
        mUserManager.setPersonalInfo(this.mUserModel, mChaInfoListener);
    }

    private DateManager.DatePickerLister mDatePickerLister = new DateManager.DatePickerLister() {

        @Override
        public void onDatePicker(int year, int month, int day) {
            // Receives the date chosen in DateManager's picker and hands it to handleDate, which
            // formats and saves it.
            handleDate(year, month, day);
        }
    };

    /**
     * 生日为空时，以当前日期作为日期选择的初始值
     */
    private void initCaledar() {
        // Fills mYear, mMonth and mDay from the current date, and is called only when the stored
        // birthday is empty.
        mCalendar = Calendar.getInstance(Locale.CHINA);
        Date mDate = new Date(); // 当前日期
        mCalendar.setTime(mDate);
        mYear = mCalendar.get(Calendar.YEAR); // 获取当前年份
        mMonth = mCalendar.get(Calendar.MONTH);// 获取当前月份
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);// 获取当前天
    }

    private WheelViewManager.OnSaveListener mOnSaveListener = new WheelViewManager.OnSaveListener() {

        @Override
        public void onSave(String str, WheelViewManager.DataType type) {
            // The chosen string goes to height or weight according to the dialog's type; any other
            // type sends the model unchanged.
            if (type.equals(WheelViewManager.DataType.HEIGHT)) {
                mUserModel.setHeight(str);
            } else if (type.equals(WheelViewManager.DataType.WEIGHT)) {
                mUserModel.setWeight(str);
            }
            mLoading.show();
            mUserManager.setPersonalInfo(mUserModel, mChaInfoListener);
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the profile rows, the avatar views and the three buttons of the
        // avatar dialog.
        switch (v.getId()) {
            case R.id.htcl_nickName://昵称
                NicknameActivity.startNicknameActivity(mContext, mNickname);
                break;
            case R.id.htcl_sex://性别
                SexActivity.startSexActivity(mContext, mSex);
                break;
            case R.id.htcl_birthday://出生日期
                // Opens the picker on mYear, mMonth and mDay, which are either the stored birthday
                // or today's date.
                mDateManager.showDatePickerDialog(mYear, mMonth, mDay,
                        mDatePickerLister);
                break;
            case R.id.htcl_height://身高
                mWheelViewManager.setDataType(WheelViewManager.DataType.HEIGHT);
                mWheelViewManager.setTitle("身高");
                // The current height preselects the wheel, and the same pattern is used for weight
                // below.
                mWheelViewManager.setShowData(mHeight);
                mWheelViewManager.setUnit("cm");
                mWheelViewManager.setHeightList(mHeights);
                mWheelViewManager.setTheme(R.style.Style_Dialog_CustomDialog);
                mWheelViewManager.showWheelView(this, mOnSaveListener);
                break;
            case R.id.htcl_weight:
                mWheelViewManager.setDataType(WheelViewManager.DataType.WEIGHT);
                mWheelViewManager.setTitle("体重");
                mWheelViewManager.setShowData(mWeight);
                mWheelViewManager.setUnit("kg");
                mWheelViewManager.setWeightList(mWeights);
                mWheelViewManager.setTheme(R.style.Style_Dialog_CustomDialog);
                mWheelViewManager.showWheelView(this, mOnSaveListener);
                break;
            // The location and address rows both open CommonAddrActivity with the same area value.
            case R.id.htcl_location://常用位置
                CommonAddrActivity.startCommonAddrActivity(mContext, mArea);
                break;
            case R.id.htcl_address://地址
                CommonAddrActivity.startCommonAddrActivity(mContext, mArea);
                break;

            // The dialog is closed before the camera or gallery is launched, so it is not left
            // open when the result returns.
            case R.id.btn_open_camera:
                mPhotoDialog.dismiss();
                mAvatarManager.takePhoto();
                break;

            case R.id.btn_open_gallery:
                mPhotoDialog.dismiss();
                mAvatarManager.openGallery();
                break;

            case R.id.cancel:
                mPhotoDialog.dismiss();
                break;

            // Tapping the row opens the camera/gallery choice, while tapping the avatar image
            // itself opens a browser for the current avatar URL.
            case R.id.user_info_item://用户头像
                if (mPhotoDialog != null && !mPhotoDialog.isShowing()) {
                    mPhotoDialog.show();
                }
                break;
            case R.id.user_info_avatar://用户头像
                PhotoBrowseActivity.startPhotoBrowseActivity(mContext, mAvatarUrl);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. A camera result is read from temp.jpg in
        // Configs.Dir.AVATAR_DIR rather than from the intent. A gallery result uses the returned
        // URI, and both are sent to startZoomPhoto. The REQUEST_CODE_PHOTO_COMPRESS result then
        // carries the final image for upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AvatarManager.REQUEST_CODE_PHOTO_CAMERA) {
                File cpFile = new File(Configs.Dir.AVATAR_DIR, "temp.jpg");
                Uri uri = Uri.fromFile(cpFile);
                mAvatarManager.startZoomPhoto(uri);
            } else if (requestCode == AvatarManager.REQUEST_CODE_PHOTO_ALBUM) {
                if (data != null) {
                    mAvatarManager.startZoomPhoto(data.getData());
                }

            } else if (requestCode == AvatarManager.REQUEST_CODE_PHOTO_COMPRESS) {
                upLoadAvatar(data);
            }
        }

        // The superclass is called for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the image as a Bitmap from the "data" extra, compresses it to JPEG at quality 100 in
     * memory, and gives the stream to AvatarManager. AvatarManager calls back with a File, which
     * UserManager uploads for mUserModel. The outcome arrives in mChaInfoListener. If there are no
     * extras, nothing is uploaded.
     */
    private void upLoadAvatar(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bmpPhoto = extras.getParcelable("data");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmpPhoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩到100
            mAvatarInputStream = new ByteArrayInputStream(baos.toByteArray());
            mAvatarManager.upLoadAvatarToServer(mAvatarInputStream,
                    new AvatarManager.IUploadAvatar() {

                        @Override
                        public void startUploadToServer(File file) {
                            // 上传头像
                            mUserManager.uploadAvatar(mUserModel, file,
                                    mChaInfoListener);
                        }
                    });
        }
    }

    /**
     * Copies the model into the cached fields and labels; a null model leaves everything
     * unchanged.
     */
    protected void initUserInfo(UserModel user) {
        if (user != null) {
            /**
             * 用户头像
             */
            mAvatarUrl = user.getAvatar();
            /**
             * 昵称
             */
            mNickname = user.getUserName();
            /**
             * 性别
             */
            mSex = user.getSex();
            /**
             * 出身年月
             */
            mBirthday = user.getBirthday();
            /**
             * 身高
             */
            mHeight = user.getHeight();
            /**
             * 体重
             */
            mWeight = user.getWeight();
            /**
             * 所在区域
             */
            mArea = user.getCity();
            // Writes the city to standard output.
            System.out.println("userInfo" + ":" + "city:" + mArea);

            // An empty avatar URL leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(mAvatarUrl)) {
                mAvatarView.setImageURI(Uri.parse(mAvatarUrl));
            }

            mViewNickName.setText(mNickname);

            if (MAN.equals(mSex)) {
                mViewSex.setText(R.string.setpersonalinfo_sexMale);
            } else if (WOMAN.equals(mSex)) {
                mViewSex.setText(R.string.setpersonalinfo_sexFemale);
            }

            if (!TextUtils.isEmpty(mBirthday)) {
                // The stored birthday must start with a yyyy-MM-dd date of at least 10 characters.
                // For example, "1990-05-07 00:00:00" is cut to "1990-05-07" and parsed as 1990, 4,
                // 7.
                mBirthday = mBirthday.substring(0, 10);
            }

            if (!TextUtils.isEmpty(mBirthday)) {
                String[] dates = mBirthday.split("-");
                mYear = Integer.valueOf(dates[0]);
                mMonth = Integer.valueOf(dates[1]) - 1;//日历月份从0开始
                mDay = Integer.valueOf(dates[2]);
            } else {
                initCaledar();
            }
            mViewBirthday.setText(mBirthday);
            // The height is shown with the same "cm" unit that the wheel dialog uses.
            mViewHeight.setText(mHeight + "cm");
            // Weight is kept in kg, as the wheel picks it. An empty weight shows "0kg", and a
            // non-numeric value throws NumberFormatException.
            mViewWeight.setText((TextUtils.isEmpty(mWeight) ? 0 : Integer
                    .valueOf(mWeight))
                    + "kg");
            // The location and address labels both show the user's city.
            mViewLocation.setText(mArea);
            mViewAddr.setText(mArea);
        }
    }
}
