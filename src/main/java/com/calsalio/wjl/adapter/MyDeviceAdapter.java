/*
 * Presents the device list as one expandable group whose header shows an arrow icon and whose
 * children are every device. The child for the currently selected MAC address is drawn in a
 * different color. That selection is kept in a static field, so all instances share it. setExpend
 * flips the flag that picks which arrow the header shows on its next bind.
 */
package com.calsalio.wjl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calsalio.comres.view.layout.ItemLinearLayout;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.R;

import java.util.List;

public class MyDeviceAdapter extends BaseExpandableListAdapter {
    /**
     * Kept from the constructor so each view inflation can reuse it.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference, so later changes to the caller's list show up on the next refresh.
     */
    private List<DeviceModel> mMyDevices;
    /**
     * Starts false, so the header first shows the right-arrow image.
     */
    private boolean isExpend;
    public MyDeviceAdapter(Context context, List<DeviceModel> myDevices) {
        super();
        mContext = context;
        mMyDevices = myDevices;
        mInflater = LayoutInflater.from(context);
        if(mMyDevices!=null&&mMyDevices.size()>0){
            if(mMyDevices.get(0)!=null){
                // Before any explicit selection, the first device in the list is marked as
                // selected.
                selectMac = mMyDevices.get(0).getMacAddress();
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is only one group, so groupPosition is ignored and the child index maps straight
        // into the device list.
        return mMyDevices.get(childPosition);
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        // Child ids equal their positions.
        return arg1;
    }

    class HoldView {

        TextView tv;
    }
    public void setExpend() {
        if (isExpend) {
            isExpend = false;
        }else{
            isExpend = true;
        }
    }
    /**
     * Static and public, so every adapter instance and any other code share one selected MAC.
     */
    public static String selectMac;
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HoldView mHoldView;
        if (convertView == null) {
            mHoldView = new HoldView();
            convertView = mInflater.inflate(R.layout.device_item, null);
            mHoldView.tv = (TextView) convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(mHoldView);
        } else {
            mHoldView = (HoldView) convertView.getTag();
        }
        DeviceModel device = mMyDevices.get(childPosition);
        // The device's MAC is compared against the shared selection, so the device must have a
        // non-null MAC here.
        if(device.getMacAddress().equals(selectMac)){
            mHoldView.tv.setTextColor(Color.parseColor("#9DF235"));
        }else{
            mHoldView.tv.setTextColor(Color.parseColor("#D3D3D3"));
        }
        String deviceTypeId = device.getDeviceSubtypeId();
        String typeName = "";
        // Subtype ids 20, 21 and 22 each get a fixed label. Any other id leaves the label empty,
        // so the text starts with a single space before the name.
        if (("20").equals(deviceTypeId)) {
            typeName = "家用机";
        } else if (("21").equals(deviceTypeId)) {
            typeName = "即热机";
        } else if (("22").equals(deviceTypeId)) {
            typeName = "一体机";
        }
        mHoldView.tv.setText(typeName + " " +device.getDeviceName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The single group's child count is the whole list size, whatever groupPosition is passed.
        return mMyDevices.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group has no backing data, so a new placeholder is returned on each call.
        return new Object();
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    class MyHoldView {

        ItemLinearLayout mItemLinearLayout;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyHoldView mMyHoldView;
        if (convertView == null) {
            mMyHoldView = new MyHoldView();
            convertView = mInflater.inflate(R.layout.group_device_item, null);
            mMyHoldView.mItemLinearLayout = ((ItemLinearLayout) convertView
                    .findViewById(R.id.ll_device_item));
            convertView.setTag(mMyHoldView);
        } else {
            mMyHoldView = (MyHoldView) convertView.getTag();
        }
        // The arrow is rebuilt from isExpend on every bind, so a toggle only shows once the group
        // view is redrawn.
        mMyHoldView.mItemLinearLayout.setmDrawableRight(getMyDrawable());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Decodes a new bitmap on every group bind, drawn at the resources' density.
     */
    private Drawable getMyDrawable() {
        Bitmap bd = null;
        if (isExpend) {
            bd = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sanyo_expend);
        }else{
            bd = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sanyo_right_arrow);
        }
        return new BitmapDrawable(mContext.getResources(), bd);
    }
    public void setSelectMac(String selectMac) {
        // This writes the shared static field, so it changes the highlight in every instance on
        // the next redraw.
        this.selectMac = selectMac;
    }


}
