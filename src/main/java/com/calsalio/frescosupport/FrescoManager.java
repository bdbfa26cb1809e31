/*
 * Keeps one lazily created instance holding the application context. init starts Fresco with a
 * pipeline that uses buffer memory chunks and the Java transcoder, with native code disabled.
 */
package com.calsalio.frescosupport;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Fresco 初始化（Java 解码与转码，不用原生库）
 */
public class FrescoManager {
	private static FrescoManager sInstance;
	private final Context mContext;

	private FrescoManager(Context context) {
		// Using the application context keeps the singleton from holding an Activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized FrescoManager getInstance(Context context) {
		// Only the first caller's context is used, and later calls return the same instance.
		if (sInstance == null) {
			sInstance = new FrescoManager(context);
		}
		return sInstance;
	}

	public void init() {
		Fresco.initialize(mContext, ImagePipelineConfig.newBuilder(mContext)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
				.experiment().setNativeCodeDisabled(true).build());
	}
}
