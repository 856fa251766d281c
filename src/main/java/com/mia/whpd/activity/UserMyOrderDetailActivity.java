/*
 * Shows the details of one order, either an event booking or a venue room booking, and lets the
 * user ask the server to cancel it. The "orderType" intent extra picks the branch, and the order
 * itself is read from the DataEngine singleton, so the caller must store the matching order there
 * before starting this screen. initData fills the views and sets the status button through
 * updateButtonView. Pressing that button opens a confirmation dialog whose confirm action re-reads
 * orderType and posts the matching cancel request. On a success reply the stored order's status is
 * set to canceled and the button is disabled.
 */
package com.mia.whpd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.EventOrderInfo;
import com.mia.whpd.data.VenueOrderInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.FormatUtils;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class UserMyOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mMyOrderDtlImage;
    private TextView mMyOrderDtlNameText;
    private TextView mMyOrderDtlAddressText;
    private TextView mMyOrderDtlDateText;
    private TextView mMyOrderDtlTimeText;
    private TextView mMyOrderDtlSeatText;
    private TextView mMyOrderDtlCountText;
    private ImageView mMyOrderDtlBarcodePicImage;
    private TextView mMyOrderDtlBarcodeText;
    private TextView mMyOrderDtlNoText;
    private TextView mMyOrderDtlCreateTimeText;
    private Button mMyOrderDtlStatusButton;
    /**
     * initData sets only one of these two, chosen by orderType, and the other stays null. The
     * cancel path makes the same orderType choice, so it always works on the one that was loaded.
     */
    private EventOrderInfo mEventOrderInfo;
    private VenueOrderInfo mVenueOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_my_order_detail);

        // initView must run before initData, because initData writes into the view fields that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.imgbtn_my_order_dtl_back).setOnClickListener(this);
        mMyOrderDtlImage = (ImageView) findViewById(R.id.img_my_order_dtl_image);
        mMyOrderDtlNameText = (TextView) findViewById(R.id.text_my_order_dtl_name);
        mMyOrderDtlAddressText = (TextView) findViewById(R.id.text_my_order_dtl_address);
        mMyOrderDtlDateText = (TextView) findViewById(R.id.text_my_order_dtl_date);
        mMyOrderDtlTimeText = (TextView) findViewById(R.id.text_my_order_dtl_time);
        mMyOrderDtlSeatText = (TextView) findViewById(R.id.text_my_order_dtl_seat);
        mMyOrderDtlCountText = (TextView) findViewById(R.id.text_my_order_dtl_count);
        mMyOrderDtlBarcodePicImage = (ImageView) findViewById(R.id.img_my_order_dtl_barcode_pic);
        mMyOrderDtlBarcodeText = (TextView) findViewById(R.id.text_my_order_dtl_barcode);
        mMyOrderDtlNoText = (TextView) findViewById(R.id.text_my_order_dtl_no);
        mMyOrderDtlCreateTimeText = (TextView) findViewById(R.id.text_my_order_dtl_createtime);
        mMyOrderDtlStatusButton = (Button) findViewById(R.id.btn_my_order_dtl_button);
        mMyOrderDtlStatusButton.setOnClickListener(this);
    }

    private void initData() {
        // A missing extra falls back to the event branch, and the confirm dialog uses the same
        // default.
        int orderType = getIntent().getIntExtra("orderType", Constant.ORDER_TPYE_EVENT);
        if (Constant.ORDER_TPYE_EVENT == orderType) {
            // The event order comes from the DataEngine singleton, not from the intent, and later
            // callbacks keep using this same object.
            mEventOrderInfo = DataEngine.getInstance().getEventOrderInfo();

            UIHelper.showNetImage(this, mEventOrderInfo.getActivityIconUrl(), R.drawable.ic_icon, mMyOrderDtlImage);
            mMyOrderDtlNameText.setText(mEventOrderInfo.getActivityName());
            mMyOrderDtlAddressText.setText(mEventOrderInfo.getActivityAddress());
            // The value must hold a day and a time separated by a space. For "D T", D is
            // reformatted with the weekday pattern and T goes to the time field unchanged. Only
            // the first two space-separated parts are read.
            String orderDate = mEventOrderInfo.getActivityEventDateTime();
            String orderDay = orderDate.split(" ")[0];
            String orderTimeQuan = orderDate.split(" ")[1];

            mMyOrderDtlDateText.setText(String.format(getString(R.string.label_order_date), FormatUtils.formatTime(orderDay, "yyyy-MM-dd E")));
            mMyOrderDtlTimeText.setText(String.format(getString(R.string.label_order_time), orderTimeQuan));

            // 只有带"排_座"格式座位信息的订单才显示座位
            String seat = mEventOrderInfo.getActivitySeats();
            // Example: "3_5,3_6" is split at commas into "3_5" and "3_6". Each piece is formatted
            // through label_seat_info with "3" and "5", then "3" and "6", with a comma appended.
            // The substring then drops the final comma. Every comma piece must contain an
            // underscore, because index 1 of its split is read.
            if (!TextUtils.isEmpty(seat) && seat.contains("_")) {
                String realSeat = "";
                String[] seatArr = seat.split(",");
                for (int i = 0; i < seatArr.length; i++) {
                    String seatStr = seatArr[i];
                    realSeat += String.format(getString(R.string.label_seat_info), seatStr.split("_")[0], seatStr.split("_")[1]) + ",";
                }
                mMyOrderDtlSeatText.setVisibility(View.VISIBLE);
                mMyOrderDtlSeatText.setText(String.format(getString(R.string.label_order_seat), realSeat.substring(0, realSeat.length() - 1)));
            }
            else {
                // Null, empty or underscore-free seat data hides the seat line completely rather
                // than leaving it blank.
                mMyOrderDtlSeatText.setVisibility(View.GONE);
            }

            mMyOrderDtlCountText.setText(String.format(getString(R.string.label_order_count), mEventOrderInfo.getOrderVotes()));
            mMyOrderDtlBarcodeText.setText(String.format(getString(R.string.label_order_ticket_code), mEventOrderInfo.getOrderValidateCode()));

            UIHelper.showNetImage(this, mEventOrderInfo.getActivityQrcodeUrl(), R.drawable.ic_icon, mMyOrderDtlBarcodePicImage);
            mMyOrderDtlNoText.setText(String.format(getString(R.string.label_order_no), mEventOrderInfo.getOrderNumber()));
            // The event booking time is shown exactly as received, unlike the venue branch, which
            // formats a numeric timestamp.
            mMyOrderDtlCreateTimeText.setText(String.format(getString(R.string.label_order_book_time), mEventOrderInfo.getOrderTime()));

            // Event orders drive the button from their pay status, while venue orders use their
            // order status field.
            updateButtonView(mEventOrderInfo.getOrderPayStatus());
        }
        else {
            mVenueOrderInfo = DataEngine.getInstance().getVenueOrderInfo();

            UIHelper.showNetImage(this, mVenueOrderInfo.getRoomRicUrl(), R.drawable.ic_icon, mMyOrderDtlImage);
            mMyOrderDtlNameText.setText(mVenueOrderInfo.getRoomName());
            mMyOrderDtlAddressText.setText(mVenueOrderInfo.getVenueAddress());

            // Uses the same "day time" split rule as the event branch. Venue orders have no seat
            // data, so the seat view keeps the visibility it has in the layout.
            String orderDate = mVenueOrderInfo.getRoomTime();
            String orderDay = orderDate.split(" ")[0];
            String orderTimeQuan = orderDate.split(" ")[1];

            mMyOrderDtlDateText.setText(String.format(getString(R.string.label_order_date), FormatUtils.formatTime(orderDay, "yyyy-MM-dd E")));
            mMyOrderDtlTimeText.setText(String.format(getString(R.string.label_order_time), orderTimeQuan));

            mMyOrderDtlCountText.setText(String.format(getString(R.string.label_order_count), mVenueOrderInfo.getRoomsCount()));
            mMyOrderDtlBarcodeText.setText(String.format(getString(R.string.label_order_ticket_code), mVenueOrderInfo.getValidCode()));

            UIHelper.showNetImage(this, mVenueOrderInfo.getRoomQrcodeUrl(), R.drawable.ic_icon, mMyOrderDtlBarcodePicImage);
            mMyOrderDtlNoText.setText(String.format(getString(R.string.label_order_no), mVenueOrderInfo.getRoomOrderNo()));

            // The creation time arrives as a numeric string in seconds and is scaled to
            // milliseconds before formatting: "60" becomes 60000L. A non-numeric string makes
            // parseLong throw NumberFormatException.
            long orderCreateDate = Long.parseLong(mVenueOrderInfo.getRoomOrderCreateTime()) * 1000L;
            mMyOrderDtlCreateTimeText.setText(String.format(getString(R.string.label_order_book_time), FormatUtils.formatTime(orderCreateDate, "yyyy-MM-dd HH:mm:ss")));

            updateButtonView(mVenueOrderInfo.getOrderStatus());
        }

    }

    /**
     * 取消活动赛事订单：
     * 根据活动赛事订单id取消该活动赛事的订单
     * 参数：userId,activityOrderId,orderSeat
     */
    private void cancelEventOrder() {
        // Besides the two ids, the order's line value is sent as orderSeat.
        String userId = DataEngine.getInstance().getUserInfo().getUserId();
        String activityOrderId = mEventOrderInfo.getActivityOrderId();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("activityOrderId", activityOrderId);
        params.put("orderSeat",mEventOrderInfo.getOrderLine());

        HttpManager.doRequestPost(HttpLink.User.EVENT_ORDER_CANCEL,
                params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("removeAppActivity json-->" + s);
                        String status = JsonUtil.getStatus(s);
                        String reusltMsg = JsonUtil.getStringResult(s);
                        // The server's message is shown for both success and failure replies. Only
                        // a success status changes local state.
                        UIHelper.showToast(reusltMsg);
                        if (JsonUtil.STATUS_SUCCESS.equals(status)) {
                            // The canceled status is written into the shared order object as well
                            // as onto the button, so both reflect the cancellation.
                            mEventOrderInfo.setOrderPayStatus(Constant.ORDER_STATUS_CANCELED);
                            updateButtonView(Constant.ORDER_STATUS_CANCELED);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.e("removeAppActivity json-->error");
                        // Network or HTTP errors show a fixed message and leave the order's status
                        // untouched.
                        UIHelper.showToast(getResources().getString(R.string.err_cancel_order_fail));
                    }
                }
        );
    }

    /**
     * 取消场馆预约订单：
     * 根据场馆订单id取消该场馆的订单
     * 参数：userId,roomOrderId
     */
    private void cancelVenueOrder() {
        String userId = DataEngine.getInstance().getUserInfo().getUserId();
        String roomOrderId = mVenueOrderInfo.getRoomOrderId();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("roomOrderId", roomOrderId);

        HttpManager.doRequestPost(HttpLink.User.VENUE_ORDER_CANCEL,
                params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("removeAppRoomOrder json-->" + s);
                        String status = JsonUtil.getStatus(s);
                        String reusltMsg = JsonUtil.getStringResult(s);
                        UIHelper.showToast(reusltMsg);
                        if (JsonUtil.STATUS_SUCCESS.equals(status)) {
                            // Same success handling as the event cancel, applied to the venue
                            // order's status field.
                            mVenueOrderInfo.setOrderStatus(Constant.ORDER_STATUS_CANCELED);
                            updateButtonView(Constant.ORDER_STATUS_CANCELED);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.e("removeAppRoomOrder json-->error");
                        UIHelper.showToast(getResources().getString(R.string.err_cancel_order_fail));
                    }
                }
        );
    }

    /**
     * 根据订单状态更新按钮：
     * "1" 可取消
     * "2" 已取消
     * "3" 已取票
     * "4" 已验票
     * "5" 已失效
     *
     * @param orderStatus
     */
    private void updateButtonView(String orderStatus) {
        // Each comparison puts the constant first, so a null status matches no branch. The
        // cancelable status only enables the button and keeps whatever label it already has. A
        // status outside these five leaves the button as it was.
        if (Constant.ORDER_STATUS_PRETICKET.equals(orderStatus)) {
            mMyOrderDtlStatusButton.setEnabled(true);
        }
        else if (Constant.ORDER_STATUS_CANCELED.equals(orderStatus)) {
            mMyOrderDtlStatusButton.setText(getString(R.string.label_order_canceled));
            mMyOrderDtlStatusButton.setEnabled(false);
        }
        else if (Constant.ORDER_STATUS_GOTTICKET.equals(orderStatus)) {
            mMyOrderDtlStatusButton.setText(getString(R.string.label_order_gotticket));
            mMyOrderDtlStatusButton.setEnabled(false);
        }
        else if (Constant.ORDER_STATUS_CHECKED.equals(orderStatus)) {
            mMyOrderDtlStatusButton.setText(getString(R.string.label_order_checked));
            mMyOrderDtlStatusButton.setEnabled(false);
        }
        else if (Constant.ORDER_STATUS_INVALID.equals(orderStatus)) {
            mMyOrderDtlStatusButton.setText(getString(R.string.label_order_invalid));
            mMyOrderDtlStatusButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image button and the status button register this listener, in initView.
        switch (v.getId()) {
            case R.id.imgbtn_my_order_dtl_back:
                finish();
                break;
            case R.id.btn_my_order_dtl_button:
                // Cancellation always passes through a confirmation dialog first. The four closed
                // statuses disable the button, so it cannot reach here for them.
                showCancelConfirmDialog();
                break;
        }
    }

    private void showCancelConfirmDialog() {
        // The confirm button dismisses the dialog and then sends the cancel request for the
        // current order type. The negative button only dismisses.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setTitle(getString(R.string.tip_warning));
        builder.setMessage(getString(R.string.tip_cancel_order));

        builder.setPositiveButton(R.string.label_sure, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // orderType is read again from the intent, with the same default as initData, so
                // the cancel call matches the order object initData loaded.
                int orderType = getIntent().getIntExtra("orderType", Constant.ORDER_TPYE_EVENT);
                if (Constant.ORDER_TPYE_EVENT == orderType) {
                    cancelEventOrder();
                }
                else {
                    cancelVenueOrder();
                }
            }
        });

        builder.setNegativeButton(R.string.label_cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CustomDialog custDialog = builder.create();

        /** 设置提示对话框可否被取消 */
        custDialog.setCanceledOnTouchOutside(false); // 设置点击屏幕Dialog不消失
        // Returning true on a back-key press consumes it. Together with the outside-touch setting,
        // this means the dialog closes only through its two buttons. Other keys return false and
        // are handled normally.
        custDialog.setOnKeyListener(new DialogInterface.OnKeyListener()// 监听Key事件被传递给Dialog
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_BACK: // 拦截 back 按键
                            return true;
                    }
                }
                return false;
            }
        });

        custDialog.show();
    }

    private void showCancelConfirmDialog1() {
        // Runs the same confirm-then-cancel flow with the platform AlertDialog. It sets no
        // outside-touch or back-key handling, so that dialog can also be dismissed without
        // choosing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.tip_warning));
        builder.setMessage(getString(R.string.tip_cancel_order));

        builder.setPositiveButton(getString(R.string.label_sure), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                int orderType = getIntent().getIntExtra("orderType", Constant.ORDER_TPYE_EVENT);
                if (Constant.ORDER_TPYE_EVENT == orderType) {
                    cancelEventOrder();
                }
                else {
                    cancelVenueOrder();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog custDialog = builder.create();
        custDialog.show();
    }
}
