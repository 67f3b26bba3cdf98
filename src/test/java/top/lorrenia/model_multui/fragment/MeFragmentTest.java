/*
 * Hosts MeFragment in a bare FragmentActivity and waits until both server answers, the user's
 * profile and the shop's, are on screen. The user's server record is then changed to type "1", and
 * a pull-to-refresh reloads it, making the order-pickup row visible. Each row is then checked for
 * the screen it opens, and MainFragment is checked to give a view when hosted.
 */
package top.lorrenia.model_multui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import apiserver.ApiServer;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

import top.lorrenia.model_multui.R;
import top.lorrenia.model_multui.TabHomeTestBase;
import top.lorrenia.model_multui.activity.GetGoodsOrderListActivity;
import top.lorrenia.model_multui.activity.GetOrderListActivity;
import top.lorrenia.model_multui.activity.GoodsOrderListActivity;
import top.lorrenia.model_multui.activity.OrderListActivity;
import top.lorrenia.model_multui.activity.ShareInfoListActivity;
import top.lorrenia.model_ui.base.TAPPCont;

/** The shop profile page (MeFragment) and the plain MainFragment. */
public class MeFragmentTest extends TabHomeTestBase {

    /**
     * commitNow runs the transaction at once inside an activity that is already set up, so the
     * fragment's view exists on return.
     */
    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * The two visibilities as ints, e.g. "8|0" when toGetOrder is GONE and clToShoper is VISIBLE.
     */
    private static String rows(View root) {
        return root.findViewById(R.id.toGetOrder).getVisibility() + "|" + root.findViewById(R.id.clToShoper).getVisibility();
    }

    @Test
    public void profileFillsFromServerShowsRowsByUserTypeAndShopAndOpensItsScreens() {
        ApiServer.User me = logIn(0);
        // Set on the server's record before the fragment is created, so the first answer already
        // carries both numbers.
        me.phone = "13812345678";
        me.shopPhone = "02088886666";
        View root = host(new MeFragment());
        // both answers applied: the user's name and the shop's row
        waitFor(() -> text(root.findViewById(R.id.tvName)).equals(me.nickName + "  ID:" + me.userId + "|")
                && root.findViewById(R.id.clToShoper).getVisibility() == View.VISIBLE);
        // The phone shows only its first three and last four digits, and the pickup row stays
        // hidden for the default user type.
        assertEquals("138****5678|" + View.GONE, text(root.findViewById(R.id.tvPhone)) + root.findViewById(R.id.toGetOrder).getVisibility());

        // Changing the server record alone leaves the page as it was; autoRefresh makes it fetch
        // again.
        me.userType = "1";
        ((SmartRefreshLayout) root.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitFor(() -> rows(root).equals(View.VISIBLE + "|" + View.VISIBLE));
        opens(root.findViewById(R.id.clToShare), ShareInfoListActivity.class);
        opens(root.findViewById(R.id.tvOrder1), OrderListActivity.class);
        opens(root.findViewById(R.id.toGetOrder), GetOrderListActivity.class);
        opens(root.findViewById(R.id.clToShoper), GetGoodsOrderListActivity.class);
        opens(root.findViewById(R.id.tvGoodsOrder3), GoodsOrderListActivity.class);
        // Opening the third goods-order entry stores status "3" in the shared field.
        assertEquals("3", TAPPCont.orderGoodsStatus);
        assertNotNull(host(new MainFragment()));
    }
}
