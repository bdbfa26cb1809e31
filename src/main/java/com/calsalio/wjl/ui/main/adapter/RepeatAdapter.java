/*
 * Lists the seven weekday labels, Monday through Sunday, and shows a selection image beside each
 * day whose entry in the caller's list equals 1.
 */
package com.calsalio.wjl.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalio.wjl.R;

import java.util.ArrayList;
import java.util.List;

public class RepeatAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<String>();
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> selectedList;

    public RepeatAdapter(Context ctx, List<Integer> selectedList) {
        this.context = ctx;
        // Kept by reference and indexed by the same position as the labels, so it needs at least
        // seven entries. The caller can change values and refresh the list to update the marks.
        this.selectedList = selectedList;
        inflater = LayoutInflater.from(context);
        list.add("周一");
        list.add("周二");
        list.add("周三");
        list.add("周四");
        list.add("周五");
        list.add("周六");
        list.add("周日");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and view lookups happen once per new row; recycled rows reuse the holder kept
        // in their tag.
        HolderView mHolderView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.repeat_item, null);

            mHolderView = new HolderView();
            mHolderView.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            mHolderView.selectedIv=(ImageView)convertView.findViewById(R.id.selectedIv);

            convertView.setTag(mHolderView);
        } else {
            mHolderView = (HolderView) convertView.getTag();
        }

        // The entry is unboxed for the comparison, so a null entry throws. Any value other than 1
        // hides the image with GONE, which also removes its layout space.
        if(selectedList.get(position)==1){
            mHolderView.selectedIv.setVisibility(View.VISIBLE);
        }else{
            mHolderView.selectedIv.setVisibility(View.GONE);
        }
        String nameStr = list.get(position);
        mHolderView.nameTv.setText(nameStr);

        return convertView;
    }


    static class HolderView {
        TextView nameTv;
        ImageView selectedIv;
    }
}
