/*
 * Builds and starts the Intent for TalkActivity and restores its five extras on the receiving
 * side. The extras are isActive, isVideoCall, oppositeAccount, isTalkIng and channelId. create
 * requires the first four values. channelId is optional and is set by a chained call before get.
 * The static newIntent takes all five and returns the Intent unstarted. Every writer skips null
 * values, so a value never supplied arrives as a missing key. inject then leaves the matching
 * field untouched. For example, create(true, true, "a", false).get(ctx) sends four extras, and
 * inject calls four setters but not setChannelId.
 */
package lxtx.im.design.ui.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class TalkActivityCreator {
    /**
     * The Boolean fields are boxed so null can stand for "not supplied" and be left out of the
     * Intent.
     */
    private Boolean isActive;

    private Boolean isVideoCall;

    private String oppositeAccount;

    private Boolean isTalkIng;

    private String channelId;

    private TalkActivityCreator() {

    }

    public static TalkActivityCreator create(@NonNull Boolean isActive,
                                             @NonNull Boolean isVideoCall,
                                             @NonNull String oppositeAccount,
                                             @NonNull Boolean isTalkIng) {
        TalkActivityCreator creator = new TalkActivityCreator();
        creator.isActive = isActive;
        creator.isVideoCall = isVideoCall;
        creator.oppositeAccount = oppositeAccount;
        creator.isTalkIng = isTalkIng;
        return creator;
    }

    /**
     * The only optional value. Returns this so it can be chained between create and get.
     */
    public TalkActivityCreator channelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public static Intent newIntent(@NonNull Context target,
                                   @NonNull Boolean isActive,
                                   @NonNull Boolean isVideoCall,
                                   @NonNull String oppositeAccount,
                                   @NonNull Boolean isTalkIng,
                                   @NonNull String channelId) {
        Intent intent = new Intent(target, TalkActivity.class);
        if (isActive != null) {
            intent.putExtra("isActive", isActive);
        }
        if (isVideoCall != null) {
            intent.putExtra("isVideoCall", isVideoCall);
        }
        if (oppositeAccount != null) {
            intent.putExtra("oppositeAccount", oppositeAccount);
        }
        if (isTalkIng != null) {
            intent.putExtra("isTalkIng", isTalkIng);
        }
        if (channelId != null) {
            intent.putExtra("channelId", channelId);
        }
        return intent;
    }
    
    public void get(@NonNull Context target) {
        Intent intent = new Intent(target, TalkActivity.class);
        if (isActive != null){
            intent.putExtra("isActive", isActive);
        }
        if (isVideoCall != null){
            intent.putExtra("isVideoCall", isVideoCall);
        }
        if (oppositeAccount != null){
            intent.putExtra("oppositeAccount", oppositeAccount);
        }
        if (isTalkIng != null){
            intent.putExtra("isTalkIng", isTalkIng);
        }
        if (channelId != null){
            intent.putExtra("channelId", channelId);
        }
        // A Context that is not an Activity cannot start an activity in the current task, so
        // FLAG_ACTIVITY_NEW_TASK is added for it.
        if (!(target instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
    }

    /**
     * Activity and support Fragment hosts each call their own startActivityForResult, so the
     * result and requestCode come back to that host. Any other object type throws
     * IllegalStateException before an Intent exists.
     */
    public void get(Object objectHost, int requestCode) {
        Context target = null;
        boolean isActivity = false;
        if (objectHost instanceof Activity) {
            target = (Context)objectHost;
            isActivity = true;
        }
        else if (objectHost instanceof Fragment){
            target = ((Fragment)objectHost).getContext();
        }
        else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(target, TalkActivity.class);
        if (isActive != null){
            intent.putExtra("isActive", isActive);
        }
        if (isVideoCall != null){
            intent.putExtra("isVideoCall", isVideoCall);
        }
        if (oppositeAccount != null){
            intent.putExtra("oppositeAccount", oppositeAccount);
        }
        if (isTalkIng != null){
            intent.putExtra("isTalkIng", isTalkIng);
        }
        if (channelId != null){
            intent.putExtra("channelId", channelId);
        }
        // The Fragment test below can only be true here, because non-Activity, non-Fragment hosts
        // already threw above.
        if (isActivity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }
        else{
            if (objectHost instanceof Fragment) {
                ((Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * An Intent with no extras bundle leaves the activity unchanged.
     */
    public static void inject(TalkActivity target, Intent src) {
        Bundle extras = src.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("isActive")) {
            // This and the other boolean casts below unbox. A present key holding null or a
            // non-Boolean throws.
            target.setActive((boolean)extras.get("isActive"));
        }

        if (extras.containsKey("isVideoCall")) {
            target.setVideoCall((boolean)extras.get("isVideoCall"));
        }

        // The String casts here and for channelId pass a stored null straight to the setter.
        if (extras.containsKey("oppositeAccount")) {
            target.setOppositeAccount((String)extras.get("oppositeAccount"));
        }

        if (extras.containsKey("isTalkIng")) {
            target.setTalkIng((boolean)extras.get("isTalkIng"));
        }

        if (extras.containsKey("channelId")) {
            target.setChannelId((String)extras.get("channelId"));
        }

    }

}
