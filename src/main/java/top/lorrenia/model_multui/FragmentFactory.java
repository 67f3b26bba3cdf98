/*
 * Builds and caches the fragments for tab indexes, creating each index's fragment on first request
 * and returning that same instance afterwards. Index 1 is a KsAdSDK content page whose
 * video-completion event is forwarded to a settable DrawListener; 3 and any unlisted index get a
 * TestFragment.
 */
package top.lorrenia.model_multui;

import android.util.ArrayMap;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

import java.util.Map;

import top.lorrenia.model_multui.fragment.ChatFragment;
import top.lorrenia.model_multui.fragment.GameListFragment;
import top.lorrenia.model_multui.fragment.MineFragment;

public class FragmentFactory {

    private static FragmentFactory mFactory;
    /**
     * Holds one fragment per index for the life of the factory; an unlisted index such as 7 also
     * gets its own TestFragment cached under 7.
     */
    private Map<Integer, Fragment> map = new ArrayMap<>();

    public static FragmentFactory instance() {
        if (mFactory == null) {
            mFactory = new FragmentFactory();
        }
        return mFactory;
    }


    public Fragment get(int index) {
        if (map.containsKey(index))
            return map.get(index);
        Fragment fragment;
        switch (index) {
            case 0:
                fragment = new GameListFragment();
                break;
            case 1:
                fragment = getKsFragment();
                break;
            case 2:
                fragment = new ChatFragment();
                break;
            case 3:
            // case 4 comes after default, but switch labels match by value, so 4 still builds
            // MineFragment.
            default:
                fragment = new TestFragment();
                break;
            case 4:
                fragment = new MineFragment();
                break;
        }
        map.put(index, fragment);
        return fragment;
    }

    public interface DrawListener {
        void onDPVideoCompletion();
    }

    /**
     * Read when a video completes, not when the page is built, so it can be set after get(1);
     * while it is null, completions are ignored.
     */
    DrawListener mDrawListener;

    public void setDrawListener(DrawListener drawListener) {
        mDrawListener = drawListener;
    }


    private Fragment getKsFragment() {
        KsScene scene = new KsScene.Builder(0L)
                .build();
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        // Only the completion callback acts; the other video events are ignored.
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
if(mDrawListener!=null) {
    mDrawListener.onDPVideoCompletion();
}
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {

            }
        });
        return contentPage.getFragment();
    }
}
