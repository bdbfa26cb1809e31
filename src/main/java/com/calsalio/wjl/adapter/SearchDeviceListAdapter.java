/*
 * Binds each discovered device to a row showing its name and MAC. Devices without a name get a
 * fixed label followed by their MAC.
 */
package com.calsalio.wjl.adapter;

import android.content.Context;

import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.adapter.CommonAdapter;
import com.calsalio.comres.adapter.MyViewHolder;
import com.calsalio.wjl.R;
import com.rendara.model.DeviceModel;

import java.util.List;

public class SearchDeviceListAdapter extends CommonAdapter<DeviceModel> {
    public SearchDeviceListAdapter(Context context, List<DeviceModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(MyViewHolder helper, DeviceModel item) {
        // If StringUtils.isNull accepts the name, the row text is the fixed prefix joined directly
        // to the MAC, with no separator.
        if(StringUtils.isNull(item.getDeviceName())){
            helper.setText(R.id.deviceName,"新设备"+item.getDeviceMac());
        }else {
            helper.setText(R.id.deviceName,item.getDeviceName());
        }
        helper.setText(R.id.deviceMac, item.getDeviceMac());
    }
}
