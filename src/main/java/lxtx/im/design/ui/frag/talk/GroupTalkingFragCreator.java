/*
 * Moves five values into a GroupTalkingFrag's arguments and back: isActiveCall, isTalking,
 * localGroupId, channelId and isJoin. create fixes the first three, and channelId and isJoin are
 * set through chained calls. get() writes each non-null value under a key named after its field
 * and attaches the Bundle to a new fragment. inject, called by the fragment with itself, reads
 * each present key into the matching setter.
 */
package lxtx.im.design.ui.frag.talk;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class GroupTalkingFragCreator {

    private Boolean isActiveCall;
    private Boolean isTalking;
    private String localGroupId;
    private String channelId;
    private Boolean isJoin;


    private GroupTalkingFragCreator() {
    }

    public static GroupTalkingFragCreator create(@Nullable Boolean isActiveCall, @Nullable Boolean isTalking, @Nullable String localGroupId){
        GroupTalkingFragCreator creator = new GroupTalkingFragCreator();
        creator.isActiveCall = isActiveCall;
        creator.isTalking = isTalking;
        creator.localGroupId = localGroupId;
        return creator;
    }

    /**
     * Returns early for a fragment with no arguments; otherwise each key that is present is cast
     * and passed to its setter.
     */
    public static void inject(GroupTalkingFrag frag){
        Bundle extras = frag.getArguments();
        if (extras == null)
            return;
        // The Boolean cast matches the putBoolean in get(); a different type stored under this key
        // would throw ClassCastException.
        if (extras.containsKey("isActiveCall"))
            frag.setActiveCall((Boolean) extras.get("isActiveCall"));
        if (extras.containsKey("isTalking"))
            frag.setTalking((Boolean) extras.get("isTalking"));
        if (extras.containsKey("localGroupId"))
            frag.setLocalGroupId((String) extras.get("localGroupId"));
        if (extras.containsKey("channelId"))
            frag.setChannelId((String) extras.get("channelId"));
        if (extras.containsKey("isJoin"))
            frag.setJoin((Boolean) extras.get("isJoin"));
    }

    public GroupTalkingFragCreator channelId(String channelId){
        this.channelId = channelId;
        return this;
    }

    /**
     * Returns this so the call chains; null leaves "isJoin" out of the Bundle.
     */
    public GroupTalkingFragCreator isJoin(Boolean isJoin){
        this.isJoin = isJoin;
        return this;
    }

    /**
     * Builds a new Bundle and fragment on every call, so repeated calls give separate fragments
     * that reflect the current fields.
     */
    public GroupTalkingFrag get(){
        Bundle extras = new Bundle();
        if (isActiveCall != null)
            extras.putBoolean("isActiveCall", isActiveCall);
        if (isTalking != null)
            extras.putBoolean("isTalking", isTalking);
        if (localGroupId != null)
            extras.putString("localGroupId", localGroupId);
        if (channelId != null)
            extras.putString("channelId", channelId);
        if (isJoin != null)
            extras.putBoolean("isJoin", isJoin);
        GroupTalkingFrag result = new GroupTalkingFrag();
        result.setArguments(extras);
        return result;
    }


}
