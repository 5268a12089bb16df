/*
 * Packs the isActive, oppositeAccount, isTalking and optional channelId values into an
 * AudioTalkFrag's arguments and unpacks them again. create takes the first three, and channelId is
 * chained on afterwards. get() writes each non-null value under a key named after its field, then
 * attaches the Bundle to a new fragment. The fragment later calls inject on itself, which copies
 * every present key through its setters.
 */
package lxtx.im.design.ui.frag.talk;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class AudioTalkFragCreator {

    private Boolean isActive;
    private String oppositeAccount;
    private Boolean isTalking;
    private String channelId;


    private AudioTalkFragCreator() {
    }

    public static AudioTalkFragCreator create(@Nullable Boolean isActive, @Nullable String oppositeAccount, @Nullable Boolean isTalking){
        AudioTalkFragCreator creator = new AudioTalkFragCreator();
        creator.isActive = isActive;
        creator.oppositeAccount = oppositeAccount;
        creator.isTalking = isTalking;
        return creator;
    }

    /**
     * A key missing from the Bundle skips its setter, so a null passed to create leaves the
     * fragment's default value.
     */
    public static void inject(AudioTalkFrag frag){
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
     * Optional; if it is never called, channelId stays null and get() writes no "channelId" key.
     */
    public AudioTalkFragCreator channelId(String channelId){
        this.channelId = channelId;
        return this;
    }

    public AudioTalkFrag get(){
        Bundle extras = new Bundle();
        // putBoolean takes a primitive, so the null check has to come before unboxing.
        if (isActive != null)
            extras.putBoolean("isActive", isActive);
        if (oppositeAccount != null)
            extras.putString("oppositeAccount", oppositeAccount);
        if (isTalking != null)
            extras.putBoolean("isTalking", isTalking);
        if (channelId != null)
            extras.putString("channelId", channelId);
        AudioTalkFrag result = new AudioTalkFrag();
        result.setArguments(extras);
        return result;
    }


}
