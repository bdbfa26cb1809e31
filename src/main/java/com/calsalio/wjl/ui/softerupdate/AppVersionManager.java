/*
 * Checks whether a newer app build exists. One shared instance reads the installed versionCode and
 * versionName once, at construction, so the Context passed to later getInstance calls is ignored.
 * checkAppVersion asks AppVersionBiz for the latest version info, compares its main version as an
 * integer with the installed code, and reports the outcome through OnAppVersionListenr.
 */
package com.calsalio.wjl.ui.softerupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calsalio.clife.AppContext;
import com.calsalio.clife.business.biz.AppVersionBiz;
import com.calsalio.clife.model.AppVersionModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.SystemInfoUtils;

public class AppVersionManager
{
	private static AppVersionManager mInstance = null;
	/**
	 * Main version from the most recent successful check, shared across calls.
	 */
	private int mNewVersion;
	private int mCurVersionCode;
	
	public String mAppVersionName;

	/**
	 * If the package lookup fails, mCurVersionCode stays 0 and mAppVersionName stays null.
	 */
	public AppVersionManager(Context context)
	{
	
		PackageManager pm = context.getPackageManager();
		try
		{
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			mAppVersionName = pi.versionName;
			mCurVersionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public static AppVersionManager getInstance(Context context)
	{
		if (null == mInstance)
		{
			synchronized (AppVersionManager.class)
			{
				// Checked again inside the lock so two threads that both pass the first check
				// still create only one instance.
				if (null == mInstance)
				{
					mInstance = new AppVersionManager(context);
				}
			}
		}
		return mInstance;
	}

	public interface OnAppVersionListenr
	{
		void checkAppVersionFailure(int code, String msg);

		void hasNewVersion(AppVersionModel appVersionModel);

		void hasNoNewVersion(int currentVersion, int newVersion);
	}

	/**
	 * 检测应用版本
	 */
	public void checkAppVersion(final OnAppVersionListenr appVersionListenr)
	{
		// Sends the installed version code, as text, as the app sign, along with the app type
		// constant from AppVersionBiz.
		checkAppVersion(appVersionListenr, SystemInfoUtils.getAppVersionCode(AppContext.getInstance().getApplication()) + "",
			AppVersionBiz.APP_TYPE);
	}

	/**
	 * 检测应用版本
	 */
	public void checkAppVersion(final OnAppVersionListenr appVersionListenr, String appSign, String appType)
	{
		new AppVersionBiz().getAppLastVersionInfo(new ICallback<AppVersionModel>()
		{
			@Override
			public void onSuccess(AppVersionModel t, int id)
			{
				// A null model produces no listener callback at all.
				if (null != t)
				{
					// Example: installed code 5 and main version "7" calls hasNewVersion; "5"
					// calls hasNoNewVersion(5, 5); a null main version counts as 0.
					String mainVersion = t.getMainVersion() == null ? "0" : t.getMainVersion();
					mNewVersion = Integer.valueOf(mainVersion);
					if (mCurVersionCode < mNewVersion)
					{
						appVersionListenr.hasNewVersion(t);
					} else
					{
						appVersionListenr.hasNoNewVersion(mCurVersionCode, mNewVersion);
					}
				}
			}

			@Override
			public void onFailure(int errorType, String error, int id)
			{
				// The error type and message are passed to the listener unchanged.
				appVersionListenr.checkAppVersionFailure(errorType, error);
			}
		}, appSign, appType, -1);

	}
}
