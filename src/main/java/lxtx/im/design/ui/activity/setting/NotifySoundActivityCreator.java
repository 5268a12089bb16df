/*
 * Launches NotifySoundActivity with two Integer extras, "soundId" and "type", and restores them on
 * the receiving side. create takes both values; get then builds the Intent and starts it directly
 * or for a result. newIntent offers the same Intent without starting it. inject reads each key
 * independently, so an Intent carrying only "type" sets the type and leaves the sound id alone.
 */
package lxtx.im.design.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class NotifySoundActivityCreator {
    /**
     * Either field may be null. A null field is simply left out of the Intent.
     */
    private Integer soundId;

    private Integer type;

    private NotifySoundActivityCreator() {

    }

    public static NotifySoundActivityCreator create(@NonNull Integer soundId,
                                                    @NonNull Integer type) {
        NotifySoundActivityCreator creator = new NotifySoundActivityCreator();
        creator.soundId = soundId;
        creator.type = type;
        return creator;
    }

    public static Intent newIntent(@NonNull Context target,
                                   @NonNull Integer soundId,
                                   @NonNull Integer type) {
        Intent intent = new Intent(target, NotifySoundActivity.class);
        if (soundId != null) {
            intent.putExtra("soundId", soundId);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        return intent;
    }
    
    public void get(@NonNull Context target) {
        Intent intent = new Intent(target, NotifySoundActivity.class);
        if (soundId != null){
            intent.putExtra("soundId", soundId);
        }
        if (type != null){
            intent.putExtra("type", type);
        }
        // The new-task flag is added only for non-Activity callers, which cannot start an activity
        // in an existing task.
        if (!(target instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        target.startActivity(intent);
    }

    /**
     * An Activity host uses itself as Context. A support Fragment host uses getContext(). Any
     * other object throws IllegalStateException.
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
        Intent intent = new Intent(target, NotifySoundActivity.class);
        if (soundId != null){
            intent.putExtra("soundId", soundId);
        }
        if (type != null){
            intent.putExtra("type", type);
        }
        if (isActivity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        }
        else{
            if (objectHost instanceof Fragment) {
                ((Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void inject(NotifySoundActivity target, Intent src) {
        Bundle extras = src.getExtras();
        if (extras == null) {
            return;
        }

        // Cast to Integer rather than int, so a present key holding null passes null to setSoundId
        // instead of throwing.
        if (extras.containsKey("soundId")) {
            target.setSoundId((Integer)extras.get("soundId"));
        }

        if (extras.containsKey("type")) {
            // Unlike soundId, this unboxing cast throws if the stored value is null or not an
            // Integer.
            target.setType((int)extras.get("type"));
        }

    }

}
