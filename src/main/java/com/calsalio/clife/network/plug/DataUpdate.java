/*
 * A background polling thread for one DeviceImpl. While mFlag is true, it calls update(-1) unless
 * SmartLink pairing is running or runFlag is off. It then sleeps 2 s for the first five rounds and
 * 5 s after that. The flags are volatile, so setters called from other threads are seen by the
 * loop.
 */
package com.calsalio.clife.network.plug;

import java.io.Serializable;

/**
 * 设备更新数据的线程
 *
 * @param <T>
 * @param <R>
 */
public class DataUpdate<T extends Serializable, R extends Serializable> extends Thread
{

    private DeviceImpl<T, R> mDeviceImpl;
    private volatile boolean mFlag = true;
    private volatile boolean mSmartLinkFlag = false;
    private volatile boolean runFlag = true;
    /**
     * count is touched only by the polling thread, so it needs no volatile.
     */
    private int count = 0;

    public DataUpdate(DeviceImpl<T, R> mDeviceImpl)
    {
        this.mDeviceImpl = mDeviceImpl;
    }

    /**
     * SmartLink 配网进行时，让 云端续次轮询失效
     */
    public void setSmartLinkFlag(boolean smartLinkFlag)
    {
        mSmartLinkFlag = smartLinkFlag;
    }

    public void setFlag(boolean flag)
    {
        mFlag = flag;
    }

    public void setRunFlag(boolean runFlag)
    {
        this.runFlag = runFlag;
    }

    @Override
    public void run()
    {
        while (mFlag)
        {
            if (mSmartLinkFlag)
            {
                // 配网过程中不进行云端轮询
            } else
            {
                if (runFlag)
                {
                    mDeviceImpl.update(-1);
                }
            }
            try
            {

                // 前5次轮询间隔2s，之后间隔5s
                if (count < 5)
                {
                    // count stops at 5, so it never overflows. Rounds one to five sleep 2000 ms
                    // and later rounds sleep 5000 ms, so the sixth update comes after 10 s of
                    // sleep.
                    count++;
                    Thread.sleep(2000L);
                } else
                {
                    Thread.sleep(5000L);//默认情况轮询时间
                }


            } catch (InterruptedException e)
            {
                e.printStackTrace();
                // An interrupt ends the loop by clearing mFlag. setFlag(false) ends it only at the
                // next loop check, after the current sleep.
                mFlag = false;
            }
        }
    }
}
