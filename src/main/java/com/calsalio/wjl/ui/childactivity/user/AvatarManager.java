/*
 * Starts the camera, gallery and crop activities from the bound activity. It also saves a picked
 * image stream as AVATAR_DIR/avatar.jpg and hands that file to an upload callback. Results come
 * back to that activity's onActivityResult under the three request codes; this class does not
 * receive them. There is one shared instance, and each getInstance call rebinds it to the given
 * context.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.calsalio.common.constant.Configs;
import com.calsalio.comres.view.dialog.PromptUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像：拍照（存到 AVATAR_DIR/temp.jpg）、相册、裁剪（结果 Bitmap 在 "data"），写成文件后交给上传
 */
public class AvatarManager {
    /**
     * Passed to startActivityForResult, so the activity's onActivityResult tells the three results
     * apart by these values.
     */
    public static int REQUEST_CODE_PHOTO_CAMERA = 1;
    public static int REQUEST_CODE_PHOTO_ALBUM = 2;
    public static int REQUEST_CODE_PHOTO_COMPRESS = 3;
    private static AvatarManager sInstance;
    private Activity mActivity;

    public interface IUploadAvatar {
        void startUploadToServer(File file);
    }

    public static AvatarManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AvatarManager();
        }
        // The context must be an Activity or the cast throws ClassCastException. Because every
        // call rebinds, activities are later started from the most recent caller.
        sInstance.mActivity = (Activity) context;
        return sInstance;
    }

    public void takePhoto() {
        File dir = new File(Configs.Dir.AVATAR_DIR);
        // Creates the folder so the camera app can write temp.jpg there. With EXTRA_OUTPUT set,
        // the photo is written to that file rather than returned in the intent.
        dir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.jpg")));
        mActivity.startActivityForResult(intent, REQUEST_CODE_PHOTO_CAMERA);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_CODE_PHOTO_ALBUM);
    }

    /**
     * Asks for a square crop scaled to 200 by 200, with the bitmap returned in the result extras
     * because return-data is true.
     */
    public void startZoomPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PHOTO_COMPRESS);
    }

    /**
     * Overwrites any earlier avatar.jpg. On any exception it shows a toast and returns without
     * calling upload. Try-with-resources closes only the output, so the caller still owns and
     * closes in.
     */
    public void upLoadAvatarToServer(InputStream in, IUploadAvatar upload) {
        File file = new File(Configs.Dir.AVATAR_DIR, "avatar.jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Stops when read returns -1 at the end of the stream, and also on a read of 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            PromptUtil.showToast(mActivity, "保存头像失败");
            return;
        }
        upload.startUploadToServer(file);
    }
}
