/*
 * Packs the isActive, oppositeAccount, isTalking and optional channelId values into a
 * VideoTalkFrag's arguments and unpacks them again. create takes the first three, and channelId is
 * chained on before get(). get() writes each non-null value under a key named after its field and
 * attaches the Bundle to a new fragment. The fragment later passes itself to inject, which copies
 * every present key through its setters.
 */
package lxtx.im.design.ui.frag.talk;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class VideoTalkFragCreator {

    private Boolean isActive;
    private String oppositeAccount;
    private Boolean isTalking;
    private String channelId;


    private VideoTalkFragCreator() {
    }

    public static VideoTalkFragCreator create(@Nullable Boolean isActive, @Nullable String oppositeAccount, @Nullable Boolean isTalking){
        VideoTalkFragCreator creator = new VideoTalkFragCreator();
        creator.isActive = isActive;
        creator.oppositeAccount = oppositeAccount;
        creator.isTalking = isTalking;
        return creator;
    }

    /**
     * Keys absent from the arguments leave the fragment's current values untouched. A null Bundle
     * skips every setter.
     */
    public static void inject(VideoTalkFrag frag){
        Bundle extras = frag.getArguments();
        if (extras == null)
            return;
        if (extras.containsKey("isActive"))
            frag.setActive((Boolean) extras.get("isActive"));
        if (extras.containsKey("oppositeAccount"))
            frag.setOppositeAccount((String) extras.get("oppositeAccount"));
        if (extras.containsKey("isTalking"))
            frag.setTalking((Boolean) extras.get("isTalking"));
        if (extras.containsKey("channelId"))
            frag.setChannelId((String) extras.get("channelId"));
    }

    /**
     * Optional; returns this so it can chain between create(...) and get().
     */
    public VideoTalkFragCreator channelId(String channelId){
        this.channelId = channelId;
        return this;
    }

    public VideoTalkFrag get(){
        Bundle extras = new Bundle();
        // Unboxing happens only after the null check, because putBoolean and putString would
        // otherwise receive a null.
        if (isActive != null)
            extras.putBoolean("isActive", isActive);
        if (oppositeAccount != null)
            extras.putString("oppositeAccount", oppositeAccount);
        if (isTalking != null)
            extras.putBoolean("isTalking", isTalking);
        if (channelId != null)
            extras.putString("channelId", channelId);
        VideoTalkFrag result = new VideoTalkFrag();
        result.setArguments(extras);
        return result;
    }
}
