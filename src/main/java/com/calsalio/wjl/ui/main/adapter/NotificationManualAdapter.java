/*
 * Binds a list of NotificationModel entries to rows. Each row has a full-width left part and a
 * fixed-width right part, and shows the entry's start and end time as H:MM or HH:MM text. Taps on
 * either part are forwarded, with the row position, to the left or right listener registered
 * through the two setters. A separate ButtonListener posts an entry to the constructor's Handler,
 * choosing message code 1 or 2 by its active flag.
 */
package com.calsalio.wjl.ui.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.main.bean.NotificationModel;

import java.util.List;

public class NotificationManualAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NotificationModel> list;
    private Context context;
    private HolderView mHolderView = null;
    private Handler mHandler;
    private int mHour, mMinute;
    private boolean flag1 = false, flag2 = false, flag3 = false, flag4 = false, flag5 = false, flag6 = false, flag7 = false;
    private int mRightWidth = 0;

    /**
     * The list is kept by reference, not copied, so later edits to it show once the caller
     * refreshes the view; rightWidth is the width given to each row's right part.
     */
    public NotificationManualAdapter(Context ctx, List<NotificationModel> list, Handler han, int rightWidth) {
        this.list = list;
        this.context = ctx;
        mHandler = han;
        inflater = LayoutInflater.from(context);
        mRightWidth = rightWidth;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view; otherwise the holder stored in
        // the tag saves repeating the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_item, null);
            mHolderView = new HolderView();
            mHolderView.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            mHolderView.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
            mHolderView.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            mHolderView.starttimeTv = (TextView) convertView.findViewById(R.id.starttimeTv);
            mHolderView.endtimeTv = (TextView) convertView.findViewById(R.id.endtimeTv);

            convertView.setTag(mHolderView);
        } else {
            mHolderView = (HolderView) convertView.getTag();
        }

        // Layout params are reset on every bind, recycled or not: the left part takes the full
        // width and the right part the fixed rightWidth.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mHolderView.item_left.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mHolderView.item_right.setLayoutParams(lp2);
        list.get(position).getRemindId(); //闹钟ID
        String starttimeStr = list.get(position).getStartTime();//开始时间
        String endtimeStr = list.get(position).getEndTime();//结束时间
        list.get(position).getActive();//是否启用

        // A fresh listener is attached on each bind so it captures this call's position. The
        // listener fields are read only at tap time, so a listener set later still receives taps,
        // and while none is set a tap does nothing.
        mHolderView.item_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onLeftItemClick(v, position);
                }
            }
        });

        mHolderView.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onRightItemClick(v, position);
                }
            }
        });


        // Times are digit strings with no separator, and the last two digits are minutes: 1230
        // becomes 12:30, 930 becomes 9:30, 45 becomes 00:45 and 7 becomes 00:07. Any other length,
        // including empty, sets no text, and a null time throws at length().
        if (starttimeStr.length() == 4) {
            starttimeStr = starttimeStr.substring(0, 2) + ":" + starttimeStr.substring(2, 4);
            mHolderView.starttimeTv.setText(starttimeStr);
        } else if (starttimeStr.length() == 3) {
            starttimeStr = starttimeStr.substring(0, 1) + ":" + starttimeStr.substring(1, 3);
            mHolderView.starttimeTv.setText(starttimeStr);
        } else if (starttimeStr.length() == 2) {
            starttimeStr = "00" + ":" + starttimeStr;
            mHolderView.starttimeTv.setText(starttimeStr);
        } else if (starttimeStr.length() == 1) {
            starttimeStr = "00" + ":0" + starttimeStr;
            mHolderView.starttimeTv.setText(starttimeStr);
        }

        // Uses the same length rules as the start time, for example 2359 becomes 23:59.
        if (endtimeStr.length() == 4) {
            endtimeStr = endtimeStr.substring(0, 2) + ":" + endtimeStr.substring(2, 4);
            mHolderView.endtimeTv.setText(endtimeStr);
        } else if (endtimeStr.length() == 3) {
            endtimeStr = endtimeStr.substring(0, 1) + ":" + endtimeStr.substring(1, 3);
            mHolderView.endtimeTv.setText(endtimeStr);
        } else if (endtimeStr.length() == 2) {
            endtimeStr = "00" + ":" + endtimeStr;
            mHolderView.endtimeTv.setText(endtimeStr);
        } else if (endtimeStr.length() == 1) {
            endtimeStr = "00" + ":0" + endtimeStr;
            mHolderView.endtimeTv.setText(endtimeStr);
        }

        return convertView;
    }


    /**
     * Callers implement these to react to taps on a row's right or left part; position is the
     * row's index in the list.
     */
    public static interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    public static interface onLeftItemClickListener {
        void onLeftItemClick(View v, int position);
    }

    private onRightItemClickListener mRightListener = null;
    private onLeftItemClickListener mLeftListener = null;

    public void setOnRightItemClickListener(onRightItemClickListener listener) {

        this.mRightListener = listener;

    }

    public void setonLeftItemClickListener(onLeftItemClickListener listener) {

        this.mLeftListener = listener;

    }


    static class HolderView {
        RelativeLayout item_left, item_right;
        TextView nameTv, starttimeTv, endtimeTv;
    }

    /**
     * Sends the entry at the given position to the Handler, with the entry as the message object.
     * The message code is 1 when the entry's active flag equals "1" and 2 for any other value. A
     * null active flag throws.
     */
    class ButtonListener implements View.OnClickListener {
        private int position;

        ButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            NotificationModel item = list.get(position);
            if (item.getActive().equals("1")) {
                Message message = new Message();
                message.what = 1;
                message.obj = item;
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 2;
                message.obj = item;
                mHandler.sendMessage(message);
            }
        }
    }
}
