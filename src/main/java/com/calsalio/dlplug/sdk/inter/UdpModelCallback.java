/*
 * Converts models to bytes, and converts bytes together with an action code back to models.
 */
package com.calsalio.dlplug.sdk.inter;

/**
 * 局域网数据与模型互转
 */
public interface UdpModelCallback {
	byte[] paserM2B(Object model);

	Object paserB2M(int action, byte[] bytes);
}
