/*
 * Builds an EmotionSelectFragment whose arguments Bundle carries an optional pack id and chat id,
 * then copies them back into the fragment's setters. A caller chains create(), packId() and
 * uniqueChatId() before calling get(), and inject(fragment) later reads the same string keys, so a
 * key renamed on one side silently drops that value.
 */
package lxtx.im.design.ui.frag.emotion;

import android.os.Bundle;

/***
 * Transient class for binding fields and creating a fragment.
 */
public final class EmotionSelectFragmentCreator {

    private String packId;
    private String uniqueChatId;

    private EmotionSelectFragmentCreator() { }

    /**
     * Bind fields to proxy class.
     */
    public static EmotionSelectFragmentCreator create() {
        return new EmotionSelectFragmentCreator();
    }

    /**
     * Returns this so calls chain; calling it twice keeps only the last value, and skipping it
     * leaves the field null.
     */
    public EmotionSelectFragmentCreator packId(String packId) {
        this.packId = packId;
        return this;
    }

    public EmotionSelectFragmentCreator uniqueChatId(String uniqueChatId) {
        this.uniqueChatId = uniqueChatId;
        return this;
    }

    /**
     * Create a new instance of EmotionSelectFragment with fields initialized.
     */
    public EmotionSelectFragment get() {
        Bundle bundle = new Bundle();
        if (packId != null) {
            bundle.putString("packId", packId);
        }
        if (uniqueChatId != null) {
            bundle.putString("uniqueChatId", uniqueChatId);
        }
        EmotionSelectFragment fragment = new EmotionSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inject the initialized fields to EmotionSelectFragment.
     */
    public static void inject(EmotionSelectFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        // Each key is applied only if present: for create().packId("p1").get(), inject calls
        // setPackId("p1") and never calls setUniqueChatId, so that fragment field keeps its own
        // value.
        if (bundle.containsKey("packId")) {
            fragment.setPackId((String) bundle.get("packId"));
        }
        if (bundle.containsKey("uniqueChatId")) {
            fragment.setUniqueChatId((String) bundle.get("uniqueChatId"));
        }
    }
}
