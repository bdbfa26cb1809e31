/*
 * Exercises the profile screen UserInfoActivity and the editors it opens, checking each change
 * both in the account record in the Cloud and on the screen. setUp creates an account and writes a
 * known nickname, sex, birthday and weight straight into its AccountsArea record. It then logs in,
 * so the app receives those values before the screen is built. Editors open by tapping a row and
 * building the activity that row starts. Each controller built this way is kept in editors and
 * destroyed in tearDown, together with the main screen.
 */
package com.calsalio.wjl.ui.childactivity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.business.biz.user.UserBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.frescosupport.FrescoManager;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.UserManager;
import com.calsalio.wjl.ui.childactivity.user.view.UserCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cloud.AccountsArea;
import cloud.Cloud;

/** The profile against the cloud stand-in: each field kind edited, saved and shown; a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * The account record inside the Cloud; tests read its fields to see what a save stored.
     */
    private AccountsArea.User user;
    private ActivityController<UserInfoActivity> c;
    /**
     * Every extra ActivityController a test builds, so tearDown can destroy it.
     */
    private final List<ActivityController<?>> editors = new ArrayList<>();
    private UserInfoActivity a;
    private String phone;

    @Before
    public void setUp() {
        Cloud.start();
        FrescoManager.getInstance(RuntimeEnvironment.getApplication()).init();
        phone = Cloud.signIn("secret1");
        user = Cloud.area(AccountsArea.class).user(phone);
        // The tests below expect sex "1" to show as 男 and weight "60" to show as "60kg".
        user.userName = "小明";
        user.sex = "1";
        user.birthday = "1990-05-06";
        user.weight = "60";
        // The login comes after the edits, so the values written above are the ones it receives.
        assertTrue(Cloud.<AuthModel>call(cb -> new LoginBiz().login(cb, phone, "secret1", -1)).ok);
        c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        a = c.get();
    }

    @After
    public void tearDown() {
        // The main screen is destroyed first, then each extra controller in the order it was
        // added.
        c.destroy();
        editors.forEach(ActivityController::destroy);
    }

    private String shown(int item) {
        // The row's first child must be a group whose fourth child, at index 3, is the value text.
        return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(item)).getChildAt(0)).getChildAt(3)).getText().toString();
    }

    private static boolean red(int px) {
        // Loose thresholds let a red pixel pass after encoding and scaling; Color.RED itself is
        // red 255, green 0, blue 0.
        return Color.red(px) > 200 && Color.green(px) < 60 && Color.blue(px) < 60;
    }

    /** Taps the item and starts the editor it asks for. */
    private <T extends Activity> T open(int item, Class<T> type) {
        a.findViewById(item).performClick();
        // The intent the row started is consumed here and handed to the new controller.
        ActivityController<T> e = Robolectric.buildActivity(type, shadowOf(a).getNextStartedActivity()).setup();
        editors.add(e);
        return e.get();
    }

    @Test
    public void nicknameTooLongRefusedThenSaved() {
        NicknameActivity n = open(R.id.htcl_nickName, NicknameActivity.class);
        EditText e = n.findViewById(R.id.setnickname);
        assertEquals("小明", e.getText().toString());
        // Twenty-one characters are typed; the field keeps 20 and the length toast appears.
        e.setText("一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(20, e.length());
        assertEquals("昵称不能超过20个字", ShadowToast.getTextOfLatestToast());
        e.setText("小红");
        n.findViewById(R.id.right_text).performClick();
        Cloud.waitFor(n::isFinishing);
        assertEquals("小红", user.userName);
        assertEquals("小红", shown(R.id.htcl_nickName));
    }

    @Test
    public void weightPickedOnWheelSavedInKg() {
        assertEquals("60kg", shown(R.id.htcl_weight));
        a.findViewById(R.id.htcl_weight).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker p = d.findViewById(R.id.wheel_picker);
        // The picker's value is an index into its displayed values, and index i shows i + 20 kg,
        // so 40 shows "60".
        assertEquals("60", p.getDisplayedValues()[p.getValue()]);
        // Index 45 selects "65": the row then shows "65kg" and the record stores "65".
        p.setValue(65 - 20);
        d.findViewById(R.id.wheel_save).performClick();
        Cloud.waitFor(() -> shown(R.id.htcl_weight).equals("65kg"));
        assertEquals("65", user.weight);
    }

    @Test
    public void weightSavedAfterSigningInOnTheOpenScreen() {
        // Signing out before building a second screen makes that screen start with no user.
        // Signing in afterwards through UserManager must fill it in, which shows when the nickname
        // reaches the row.
        UserBiz.logout();
        ActivityController<UserInfoActivity> out = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // Kept in editors so tearDown destroys it along with the first screen.
        editors.add(out);
        a = out.get();
        UserManager.getInstance(a).login(phone, "secret1");
        Cloud.waitFor(() -> shown(R.id.htcl_nickName).equals("小明"));
        a.findViewById(R.id.htcl_weight).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.wheel_picker)).setValue(70 - 20);
        d.findViewById(R.id.wheel_save).performClick();
        // Index 50 is 70 kg, which the record must receive.
        Cloud.waitFor(() -> "70".equals(user.weight));
    }

    @Test
    public void birthdayPickedAndSaved() {
        assertEquals("1990-05-06", shown(R.id.htcl_birthday));
        a.findViewById(R.id.htcl_birthday).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so May in 1990-05-06 reads as 4.
        assertEquals(4, d.getDatePicker().getMonth());
        // Month 11 is December, so both the stored and the shown date are 1988-12-03.
        d.updateDate(1988, 11, 3);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog showing after the positive button is the loading one; when it closes, the
        // save has finished.
        Dialog loading = ShadowDialog.getLatestDialog();
        Cloud.waitFor(() -> !loading.isShowing());
        assertEquals("1988-12-03", user.birthday);
        assertEquals("1988-12-03", shown(R.id.htcl_birthday));
    }

    @Test
    public void sexChosenAndSaved() {
        assertEquals("男", shown(R.id.htcl_sex));
        SexActivity s = open(R.id.htcl_sex, SexActivity.class);
        // The male check mark is visible because the record's sex is "1".
        assertEquals(View.VISIBLE, s.findViewById(R.id.setsex_ivMale).getVisibility());
        s.findViewById(R.id.setsex_female).performClick();
        Cloud.waitFor(s::isFinishing);
        // Choosing female stores "2", and the profile row shows 女.
        assertEquals("2", user.sex);
        assertEquals("女", shown(R.id.htcl_sex));
    }

    @Test
    public void avatarFromGalleryCroppedUploadedAndShown() throws Exception {
        // A 64 by 64 all-red PNG in the cache dir serves as the picture chosen from the gallery.
        File pic = new File(a.getCacheDir(), "pick.png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(R.id.user_info_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries the file's URI, and the screen answers by starting a crop
        // request for that same URI.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.fromFile(pic), crop.getData());
        Bitmap cropped;
        try (InputStream in = new FileInputStream(pic)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        // The crop result returns a bitmap in the "data" extra, decoded from the same file.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        Cloud.waitFor(() -> user.avatar != null);
        // user.avatar holds a URL to the uploaded image, whose centre pixel at (32, 32) must still
        // be red.
        try (InputStream in = new URL(user.avatar).openStream()) {
            assertTrue(red(BitmapFactory.decodeStream(in).getPixel(32, 32)));
        }
        ((ViewRootImpl) a.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        View v = a.findViewById(R.id.user_info_avatar);
        // The view is drawn again and again into an offscreen bitmap of its own size, until the
        // loaded image makes its centre red.
        Bitmap screen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Cloud.waitFor(() -> {
            v.draw(new Canvas(screen));
            return red(screen.getPixel(v.getWidth() / 2, v.getHeight() / 2));
        });
        // Tapping the avatar starts PhotoBrowseActivity. Its large image must become a
        // BitmapDrawable that is red at (32, 32).
        v.performClick();
        ActivityController<PhotoBrowseActivity> browse = Robolectric.buildActivity(PhotoBrowseActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        editors.add(browse);
        ImageView big = browse.get().findViewById(R.id.iv_browse);
        Cloud.waitFor(() -> big.getDrawable() instanceof BitmapDrawable && red(((BitmapDrawable) big.getDrawable()).getBitmap().getPixel(32, 32)));
    }

    /** A listener handed to UserManager hears the outcome of a save and an upload without being registered. */
    @Test
    public void passedListenerHearsOutcome() throws Exception {
        // The one-slot array lets the anonymous listener report back. Success stores the model's
        // name followed by its avatar; failure stores the message.
        String[] heard = new String[1];
        UserManager.ChangeUserInfoListener l = new UserManager.ChangeUserInfoListener() {
            public void changeSuccess(UserModel m) { heard[0] = m.getUserName() + m.getAvatar(); }
            public void changeFailed(int code, String msg) { heard[0] = msg; }
        };
        UserModel m = UserFactory.getInstance().getUserModel();
        m.setUserName("小刚");
        UserManager.getInstance(a).setPersonalInfo(m, l);
        Cloud.waitFor(() -> heard[0] != null);
        // The avatar is still null after a plain save, so success reads "小刚null".
        assertEquals("小刚null", heard[0]);
        File pic = new File(a.getCacheDir(), "up.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Cleared so the wait below ends only on the upload's own callback.
        heard[0] = null;
        UserManager.getInstance(a).uploadAvatar(m, pic, l);
        Cloud.waitFor(() -> heard[0] != null);
        // After the upload, the model's avatar equals the URL now in the account record.
        assertEquals("小刚" + user.avatar, heard[0]);
    }

    @Test
    public void unreachedProfileScreensOpen() {
        // Each of these screens opens with no intent at all and must come up with its window
        // shown.
        for (Class<? extends Activity> type : new Class[]{LocationActivity.class, PhotoBrowseActivity.class, UserCenterActivity.class}) {
            assertTrue(Robolectric.setupActivity(type).getWindow().getDecorView().isShown());
        }
    }
}
