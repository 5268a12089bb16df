package lxtx.im.design.ui.frag.emotion;

import android.os.Bundle;
import android.support.annotation.NonNull;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class EmotionFragmentCreator {

    private String uniqueChatId;

    /**
     * Private so that instances come only from create().
     */
    private EmotionFragmentCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static EmotionFragmentCreator create(@NonNull String uniqueChatId) {
        EmotionFragmentCreator creator = new EmotionFragmentCreator();
        creator.uniqueChatId = uniqueChatId;
        return creator;
    }

    /**
     * Create a new instance of EmotionFragment with fields initialized.
     */
    public EmotionFragment get() {
        Bundle bundle = new Bundle();
        // A null id leaves the key out, so inject() skips the setter and the fragment keeps its
        // own value.
        if (uniqueChatId != null) {
            bundle.putString("uniqueChatId", uniqueChatId);
        }
        EmotionFragment fragment = new EmotionFragment();
        // Arguments stay with the fragment when it is recreated, so inject() can read them again
        // then.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to EmotionFragment.
     */
    public static void inject(EmotionFragment fragment) {
        Bundle bundle = fragment.getArguments();
        // A fragment without arguments gets nothing injected.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("uniqueChatId")) {
            fragment.setUniqueChatId((String) bundle.get("uniqueChatId"));
        }
    }
}
