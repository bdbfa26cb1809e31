/*
 * A single shared instance that callers configure through setters and then open with
 * showWheelView. Settings persist between uses, so a value left by an earlier caller stays until
 * overwritten. HEIGHT shows the height list and WEIGHT shows the weight list. AREA or no type
 * shows no list, and saving then returns mShowData unchanged.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calsalio.wjl.R;

import java.util.List;

/**
 * 滚轮选择对话框：从给定的身高或体重列表中选一个值
 */
public class WheelViewManager {
    private static WheelViewManager sInstance;
    private DataType mDataType;
    private String mTitle, mShowData, mUnit;
    private List<String> mHeights, mWeights;
    private int mTheme;

    public enum DataType {
        AREA, HEIGHT, WEIGHT
    }

    public interface OnSaveListener {
        void onSave(String data, DataType type);
    }

    public static WheelViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new WheelViewManager();
        }
        return sInstance;
    }

    public void setDataType(DataType type) {
        mDataType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShowData(String data) {
        mShowData = data;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setHeightList(List<String> list) {
        mHeights = list;
    }

    public void setWeightList(List<String> list) {
        mWeights = list;
    }

    public void setTheme(int theme) {
        mTheme = theme;
    }

    public void showWheelView(Activity activity, final OnSaveListener listener) {
        // The type is captured when the dialog opens, so a later setDataType does not change the
        // type passed to onSave.
        final DataType type = mDataType;
        // AREA and a null type map to no list.
        final List<String> list = type == DataType.HEIGHT ? mHeights : type == DataType.WEIGHT ? mWeights : null;
        final Dialog dialog = new Dialog(activity, mTheme);
        dialog.setContentView(R.layout.dialog_wheel);
        ((TextView) dialog.findViewById(R.id.wheel_title)).setText(mTitle);
        ((TextView) dialog.findViewById(R.id.wheel_unit)).setText(mUnit);
        final NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.wheel_picker);
        if (list == null || list.isEmpty()) {
            picker.setVisibility(View.GONE);
        } else {
            picker.setDisplayedValues(list.toArray(new String[0]));
            // The minimum stays 0, so the indexes run from 0 to size - 1 and match the displayed
            // values one to one.
            picker.setMaxValue(list.size() - 1);
            // indexOf gives -1 for a value not in the list, and max turns that into the first
            // item. Example: with ["160","170"], "170" selects 1 and "175" selects 0.
            picker.setValue(Math.max(0, list.indexOf(mShowData)));
        }
        dialog.findViewById(R.id.wheel_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The value is read when save is tapped. Without a list, mShowData is read from
                // the field at that moment.
                listener.onSave(list == null || list.isEmpty() ? mShowData : list.get(picker.getValue()), type);
            }
        });
        dialog.show();
    }
}
