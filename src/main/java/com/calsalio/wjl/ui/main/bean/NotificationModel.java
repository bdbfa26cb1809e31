/*
 * Serializable timed period with id, start, end and an active flag, all strings. There are only
 * getters, so nothing here assigns a field.
 */
package com.calsalio.wjl.ui.main.bean;

import java.io.Serializable;

/**
 * 定时段：开始、结束时间和是否启用（"1" 为启用）
 */
public class NotificationModel implements Serializable {
	private String remindId;
	private String startTime;
	private String endTime;
	private String active;

	public String getRemindId() {
		return remindId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getActive() {
		return active;
	}
}
