package top.lorrenia.model_multui.activity;

import android.content.Intent;
import android.net.Uri;

import apiserver.ApiServer;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

import top.lorrenia.model_ui.AccountTest;
import top.lorrenia.model_ui.R;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareInfoListActivityTest extends AccountTest {
    @Test
    public void sharesTheCardWithTheInviteLinkOnceLoaded() throws Exception {
        ApiServer.User me = logIn(0);
        waitForAppInfo();
        ShareInfoListActivity a;
        synchronized (server()) {
            a = Robolectric.buildActivity(ShareInfoListActivity.class).setup().get();
            click(a, R.id.tvShare);
        }
        assertEquals("加载中，请稍后", toast());
        waitFor(() -> text(a, R.id.tvInvCode).equals("邀请码:" + me.recommendCode));
        click(a, R.id.tvShare);
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SPUtils.getInstance().getString("shareUrl") + me.recommendCode,
                qr(UriUtils.uri2File((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))));
    }
}
