/*
 * Seeds the logged-in user with three withdrawal records and opens MeApplyLogActivity once all
 * three rows are drawn. One test checks each row's text and status colour, and the other checks
 * what tapping a WeChat row and an Alipay row does.
 */
package top.lorrenia.model_ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.R;

public class MeApplyLogActivityTest extends AccountTest {
    private RecyclerView rows;

    @Before
    public void openLog() {
        ApiServer.User me = logIn(0);
        // Each record is money, applyStatus, realName and payInfo. Row 1 has a realName and no
        // payInfo, and its tap gives the Alipay toast. Row 0 carries the package_info used in the
        // WeChat transfer.
        Object[][] applies = {{12341, 0, "", "{\"package_info\":\"PKG+1/=\"}"}, {50000, 1, "支付宝用户", ""}, {10000, 2, "", ""}};
        for (Object[] apply : applies) {
            me.applies.add(row("money", apply[0], "applyStatus", apply[1], "realName", apply[2], "payInfo", apply[3],
                    "createTime", "2024-05-01 10:00:00"));
        }
        waitForAppInfo();
        rows = Robolectric.buildActivity(MeApplyLogActivity.class).setup().get().findViewById(R.id.recyclerViewItem);
        waitFor(() -> rows.getChildCount() == 3);
    }

    private String row(int i) {
        TextView status = rows.getChildAt(i).findViewById(R.id.tvStatus);
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tvText)).getText() + "|" + status.getText() + "|"
                + Integer.toHexString(status.getCurrentTextColor());
    }

    @Test
    public void rowsShowTheMoneyRoundedUpAndTheStatus() {
        // Money is divided by 10000 and rounded up to two places, so 12341 shows as 1.24 and 50000
        // as 5.00. Status 0 shows 领取 and 2 shows 失败, both grey; 1 shows 成功 in green.
        assertEquals("1.24米  2024-05-01 10:00:00 |领取|ff808080", row(0));
        assertEquals("5.00米  2024-05-01 10:00:00 |成功|ff1ac000", row(1));
        assertEquals("1.00米  2024-05-01 10:00:00 |失败|ff808080", row(2));
    }

    @Test
    public void aWeChatRowAsksWeChatForTheTransferAnAlipayRowOnlyToasts() throws Exception {
        View weChat = rows.getChildAt(0);
        weChat.performClick();
        assertEquals("请升级微信最新版", toast());
        // Before WeChat is installed, the tap only asks for an upgrade; after it is installed, the
        // Alipay row still makes no WeChat query.
        installWeChat(0x28000000);
        rows.getChildAt(1).performClick();
        assertEquals("支付宝提现无需领取直接到账", toast());
        assertTrue(wxQueries.isEmpty());
        weChat.performClick();
        String key = SPUtils.getInstance().getString("wxKey");
        // package_info is URL-encoded into the business view query, so PKG+1/= becomes
        // PKG%2B1%2F%3D, and wxKey appears both as the key and as appId.
        assertTrue(wxQueries.contains("openBusinessView " + key + " requestMerchantTransfer mchId=YOUR_MCH_ID&appId="
                + key + "&package=PKG%2B1%2F%3D null null null"));
    }
}
