/*
 * Builds and starts the Intent for GroupTalkActivity and reads its extras back on arrival. The
 * five values are isActive, isTalking, localGroupId, channelId and isJoin. create takes the first
 * three. channelId and isJoin are optional and are set by chained calls that return the same
 * instance, before get is called. The static newIntent instead takes all five at once and returns
 * an unstarted Intent. Both paths write a key only for a non-null value. inject then copies each
 * key that is present onto the activity, leaving fields for absent keys unchanged. For example,
 * create(true, false, "g1").isJoin(true).get(ctx) sends four extras, and inject makes four setter
 * calls.
 */
package lxtx.im.design.ui.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GroupTalkActivityCreator {
    private Boolean isActive;

    private Boolean isTalking;

    /**
     * localGroupId and channelId are Strings. The other three fields are Boolean objects so that
     * null can mean "not supplied".
     */
    private String localGroupId;

    private String channelId;

    private Boolean isJoin;

    private GroupTalkActivityCreator() {

    }

    public static GroupTalkActivityCreator create(@NonNull Boolean isActive,
                                                  @NonNull Boolean isTalking,
                                                  @NonNull String localGroupId) {
        GroupTalkActivityCreator creator = new GroupTalkActivityCreator();
        creator.isActive = isActive;
        creator.isTalking = isTalking;
        creator.localGroupId = localGroupId;
        return creator;
    }

    /**
     * Optional value. Returns this so calls chain, e.g.
     * create(...).channelId("c").isJoin(false).get(ctx).
     */
    public GroupTalkActivityCreator channelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public GroupTalkActivityCreator isJoin(Boolean isJoin) {
        this.isJoin = isJoin;
        return this;
    }

    public static Intent newIntent(@NonNull Context target,
                                   @NonNull Boolean isActive,
                                   @NonNull Boolean isTalking,
                                   @NonNull String localGroupId,
                                   @NonNull String channelId,
                                   @NonNull Boolean isJoin) {
        Intent intent = new Intent(target, GroupTalkActivity.class);
        if (isActive != null) {
            intent.putExtra("isActive", isActive);
        }
        if (isTalking != null) {
            intent.putExtra("isTalking", isTalking);
        }
        if (localGroupId != null) {
            intent.putExtra("localGroupId", localGroupId);
        }
        if (channelId != null) {
            intent.putExtra("channelId", channelId);
        }
        if (isJoin != null) {
            intent.putExtra("isJoin", isJoin);
        }
        return intent;
    }
    
    public void get(@NonNull Context target) {
        Intent intent = new Intent(target, GroupTalkActivity.class);
        if (isActive != null){
            intent.putExtra("isActive", isActive);
        }
        if (isTalking != null){
            intent.putExtra("isTalking", isTalking);
        }
        if (localGroupId != null){
            intent.putExtra("localGroupId", localGroupId);
        }
        if (channelId != null){
            intent.putExtra("channelId", channelId);
        }
        if (isJoin != null){
            intent.putExtra("isJoin", isJoin);
        }
        // Starting from a non-Activity Context, such as a service or the application, requires
        // FLAG_ACTIVITY_NEW_TASK. Activities keep the default task behaviour.
        if (!(target instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
    }

    /**
     * The result is routed to the host that started the call: an Activity's or a support
     * Fragment's onActivityResult. Any other host type, including a framework Fragment, throws
     * IllegalStateException before the Intent is built.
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
        Intent intent = new Intent(target, GroupTalkActivity.class);
        if (isActive != null){
            intent.putExtra("isActive", isActive);
        }
        if (isTalking != null){
            intent.putExtra("isTalking", isTalking);
        }
        if (localGroupId != null){
            intent.putExtra("localGroupId", localGroupId);
        }
        if (channelId != null){
            intent.putExtra("channelId", channelId);
        }
        if (isJoin != null){
            intent.putExtra("isJoin", isJoin);
        }
        // isActivity is true only for the Activity branch. The Fragment check below is reached
        // only for a Fragment host, because other types already threw.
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
     * Returns without touching the activity when the Intent has no extras bundle.
     */
    public static void inject(GroupTalkActivity target, Intent src) {
        Bundle extras = src.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("isActive")) {
            // The boolean casts here and below unbox the stored value. They throw if a present key
            // holds null or a non-Boolean.
            target.setActive((boolean)extras.get("isActive"));
        }

        if (extras.containsKey("isTalking")) {
            target.setTalking((boolean)extras.get("isTalking"));
        }

        if (extras.containsKey("localGroupId")) {
            target.setLocalGroupId((String)extras.get("localGroupId"));
        }

        // A present channelId key holding null passes null through, since String casts do not
        // unbox.
        if (extras.containsKey("channelId")) {
            target.setChannelId((String)extras.get("channelId"));
        }

        if (extras.containsKey("isJoin")) {
            target.setJoin((boolean)extras.get("isJoin"));
        }

    }

}
