/*
 * Response handler for device requests that adds nothing to BaseDeal, so success codes, logout
 * handling and error mapping are the same.
 */
package com.calsalio.clife.network.plug;

import com.calsalio.clife.business.deal.BaseDeal;
import com.calsalio.common.callback.ICallback;

/**
 * 设备数据请求的应答处理
 */
public class DeviceDeal<T> extends BaseDeal<T>
{
    public DeviceDeal(ICallback<T> callback)
    {
        super(callback);
    }
}
