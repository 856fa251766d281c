/*
 * Checks the status label each order list shows, and the detail screen's action button, for event
 * and room orders parsed by JsonUtil. Event orders carry orderPayStatus and room orders carry
 * orderStatus; both map the same codes to the same labels, with "5" and "9" both shown as 已失效.
 */
package com.mia.whpd.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.adapter.EventOrderListAdapter;
import com.mia.whpd.adapter.VenueOrderListAdapter;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My orders: the label each order status gets in the lists, and which orders the detail
 * lets the user cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * Index-aligned with LABELS, which is space-joined in the same form that labels() builds.
     */
    private static final String[] STATUSES = { "1", "2", "3", "4", "5", "9" };
    private static final String LABELS = "待参加 已取消 已取票 已验票 已失效 已失效";

    @Test
    public void eachStatusHasItsLabelInBothOrderLists() {
        StringBuilder events = new StringBuilder();
        StringBuilder rooms = new StringBuilder();
        for (String status : STATUSES) {
            // A comma goes before every entry except the first, so the data array is valid JSON.
            events.append(events.length() == 0 ? "" : ",").append("{\"activityEventDateTime\":\"2026-12-20 09:30-11:00\","
                    + "\"orderPrice\":\"0\",\"orderPayStatus\":\"").append(status).append("\"}");
            rooms.append(rooms.length() == 0 ? "" : ",").append("{\"roomOrderCreateTime\":\"1797400000\","
                    + "\"roomTime\":\"2026-12-20 13:00-17:00\",\"roomFee\":\"0\",\"orderStatus\":\"").append(status).append("\"}");
        }
        // Both lists are parsed from a reply with status "0" that wraps the built entries.
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals(LABELS, labels(new EventOrderListAdapter(context,
                JsonUtil.getEventOrderList("{\"status\":\"0\",\"data\":[" + events + "]}"))));
        assertEquals(LABELS, labels(new VenueOrderListAdapter(context,
                JsonUtil.getVenueOrderList("{\"status\":\"0\",\"data\":[" + rooms + "]}"))));
    }

    @Test
    public void onlyAnOrderToAttendCanBeCancelled() {
        // One expected "text enabled" pair for each STATUSES entry up to "5"; only status "1"
        // enables 取消订单.
        String[] buttons = { "取消订单 true", "已取消 false", "已取票 false", "已验票 false", "已失效 false" };
        for (int i = 0; i < buttons.length; i++) {
            // An event order and a room order, both with status STATUSES[i], are stored before
            // either orderType is opened.
            DataEngine.getInstance().setEventOrderInfo(JsonUtil.getEventOrderList("{\"data\":[{\"activityEventDateTime\":"
                    + "\"2026-12-20 09:30-11:00\",\"orderPayStatus\":\"" + STATUSES[i] + "\"}]}").get(0));
            DataEngine.getInstance().setVenueOrderInfo(JsonUtil.getVenueOrderList("{\"data\":[{\"roomOrderCreateTime\":"
                    + "\"1797400000\",\"roomTime\":\"2026-12-20 13:00-17:00\",\"orderStatus\":\"" + STATUSES[i] + "\"}]}").get(0));
            for (int orderType = 1; orderType <= 2; orderType++) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMyOrderDetailActivity.class)
                        .putExtra("orderType", orderType);
                Button button = Robolectric.buildActivity(UserMyOrderDetailActivity.class, intent).setup().get()
                        .findViewById(R.id.btn_my_order_dtl_button);
                // Compares the text and enabled state as one string, for example "已取消 false" for
                // status "2", and names the type on failure.
                assertEquals("type " + orderType, buttons[i], button.getText() + " " + button.isEnabled());
            }
        }
    }

    private static String labels(Adapter adapter) {
        StringBuilder labels = new StringBuilder();
        // A throwaway parent lets each adapter inflate its row view.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reads only the status label from each row, joined by spaces in adapter order.
            TextView status = adapter.getView(i, null, parent).findViewById(R.id.text_order_status);
            labels.append(i == 0 ? "" : " ").append(status.getText());
        }
        return labels.toString();
    }
}
