/*
 * Binds one message record to a list row through the shared CommonAdapter/MyViewHolder pattern.
 * The numeric message type decides whether the accept button shows and where the icon comes from.
 * Types 1 and 2 forward button clicks to an OnAcceptListener, together with the record and the
 * button view. The title and description are set twice, and the final texts come from the block
 * after the switch.
 */
package com.calsalio.wjl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.clife.model.section.MessageModel;
import com.calsalio.comres.adapter.CommonAdapter;
import com.calsalio.comres.adapter.MyViewHolder;
import com.calsalio.wjl.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Row views are recycled, so each branch below resets the accept view's visibility, text, color,
 * background and click handler rather than relying on defaults.
 */
public class MsgCenterAdapter extends CommonAdapter<MessageModel> {

    private OnAcceptListener mOnAcceptListener;

    public MsgCenterAdapter(Context context, List<MessageModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public void setOnAcceptListener(OnAcceptListener onAcceptListener) {
        this.mOnAcceptListener = onAcceptListener;
    }

    /**
     * Receives the tapped record and the accept TextView, so the handler can update that button in
     * place.
     */
    public interface OnAcceptListener {
        public void onAccept(MessageModel item, TextView textView);
    }

    @Override
    public void convert(final MyViewHolder helper, final MessageModel item) {
        // A non-numeric or null type makes parseInt throw, and binding fails for the whole row.
        // Values other than 0 to 3 match no case, so the accept view and icon keep whatever a
        // reused row last set.
        int msgTypeInt = Integer.parseInt(item.getMessageType());
        ((TextView)helper.getView(R.id.textView_Title)).setText(item.getTitle());
        ((TextView)helper.getView(R.id.textView_Brief)).setText(item.getDescription());
        ((TextView)helper.getView(R.id.textView_TimeDate)).setText(item.getCreateTime());
        switch (msgTypeInt) {
            case 0:
                helper.getView(R.id.textView_Accept).setVisibility(View.INVISIBLE);
                ((SimpleDraweeView) helper.getView(R.id.imageView_MsgCenterListViewItem))
                        .setImageResource(R.drawable.message_center_list_view_item_system_message);
                break;
            case 1:
            case 2:
                helper.getView(R.id.textView_Accept).setVisibility(View.VISIBLE);
                // Status "2" shows the accepted label with no click action. Any other status,
                // including null, gets an active accept button.
                if ("2".equals(item.getStatus())) {
                    ((TextView)helper.getView(R.id.textView_Accept)).setText(R.string.accepted);
                    ((TextView) helper.getView(R.id.textView_Accept)).setTextColor(Color.LTGRAY);
                    helper.getView(R.id.textView_Accept).setBackgroundResource(R.color.transparent);
                    // Clearing the listener stops a recycled row from still firing the callback of
                    // the record it showed before.
                    helper.getView(R.id.textView_Accept).setOnClickListener(null);
                } else {
                    ((TextView)helper.getView(R.id.textView_Accept)).setText(R.string.accept);
                    ((TextView)helper.getView(R.id.textView_Accept)).setTextColor(Color.WHITE);
                    helper.getView(R.id.textView_Accept).setBackgroundResource(R.drawable.msg_center_button);
                    helper.getView(R.id.textView_Accept).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener field is read when the tap happens, not when the row is
                            // bound, so it must be set before a user can tap.
                            mOnAcceptListener.onAccept(item, (TextView) helper.getView(R.id.textView_Accept));
                        }
                    });
                }

                ((SimpleDraweeView) helper.getView(R.id.imageView_MsgCenterListViewItem))
                        .setImageURI(Uri.parse(item.getIcon()));
                break;
            case 3:
                helper.getView(R.id.textView_Accept).setVisibility(View.INVISIBLE);
                ((SimpleDraweeView) helper.getView(R.id.imageView_MsgCenterListViewItem))
                        .setImageURI(Uri.parse(item.getIcon()));
                break;

        }

        // Gives the default-locale date-only style, so the time of day is not shown.
        java.text.DateFormat fmt = SimpleDateFormat.getDateInstance();

        ((TextView)helper.getView(R.id.textView_Title)).setText(""+item.getTitle());
        ((TextView)helper.getView(R.id.textView_Brief)).setText(""+item.getDescription());
        // createTime is read as epoch milliseconds. If it is null or not a number, the row shows
        // the current date instead.
        try {
            ((TextView)helper.getView(R.id.textView_TimeDate)).setText(fmt.format(new Date(Long.valueOf(item.getCreateTime()))));
        } catch (Exception e) {
            ((TextView)helper.getView(R.id.textView_TimeDate)).setText(fmt.format(new Date(System.currentTimeMillis())));
        }
    }
}
