/*
 * Shows one image, whose URL is passed as an intent extra, in a zoomable image view. The starter
 * puts the URL under TAG. onCreate finds the view and then reads the URL and hands it to
 * BitmapHelper with a default drawable.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsalio.comres.view.imageview.zoomableimageview.ZoomableImageView;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

/**
 * 描述：浏览缩略图Activity
 */
public class PhotoBrowseActivity extends BaseActivity{
	public static final String TAG = PhotoBrowseActivity.class.getSimpleName();

	private ZoomableImageView mZoomView;
	
	private Intent mIntent;
	private String mPhotoUrl;
	
	/**
	 * 功能：启动之前调用的方法
	 * @param context
	 * @param photoUrl
	 */
	public static void startPhotoBrowseActivity(Context context, String photoUrl) {
		Intent targetIntent = new Intent(context, PhotoBrowseActivity.class);
		targetIntent.putExtra(TAG, photoUrl);
		context.startActivity(targetIntent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_photo);
		// The view must be found before initParams, which passes it to the loader.
		mZoomView = (ZoomableImageView) findViewById(R.id.iv_browse);
		initParams();
	}

	public void initParams() {
		mIntent = getIntent();
		if (mIntent != null) {
			mPhotoUrl = mIntent.getStringExtra(TAG);
		}
		// Runs even when no intent was read, in which case mPhotoUrl is still null.
		BitmapHelper.loadNetBitmap(mContext, mPhotoUrl, mZoomView, R.drawable.common_ad_default);
	}
}
