/*
 * Carries five string values (group, red packet, sender, remarks and game type) into
 * GameRedPacketDialogActivity through Intent extras, and copies them back out on arrival. create
 * snapshots the values, get launches either plainly or for a result, and newIntent returns an
 * unlaunched Intent with the same extras. inject hands each present extra to the matching setter.
 * The three building paths repeat the same five null-checked puts, so adding a value means editing
 * all three and inject with the same key.
 */
package lxtx.im.design.ui.activity.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GameRedPacketDialogActivityCreator {
    private String groupId;
    private String gameRedPacketId;
    private String senderName;
    private String gameRemarks;
    private String gameType;

    private GameRedPacketDialogActivityCreator() {
    }

    public static GameRedPacketDialogActivityCreator create(@NonNull String groupId, @NonNull String gameRedPacketId, @NonNull String senderName, @NonNull String gameRemarks, @NonNull String gameType) {
        GameRedPacketDialogActivityCreator creator = new GameRedPacketDialogActivityCreator();
        creator.groupId = groupId;
        creator.gameRedPacketId = gameRedPacketId;
        creator.senderName = senderName;
        creator.gameRemarks = gameRemarks;
        creator.gameType = gameType;

        return creator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String groupId, @NonNull String gameRedPacketId, @NonNull String senderName, @NonNull String gameRemarks, @NonNull String gameType) {
        Intent intent = new Intent(context, GameRedPacketDialogActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (gameRedPacketId != null) {
            intent.putExtra("gameRedPacketId", gameRedPacketId);
        }
        if (senderName != null) {
            intent.putExtra("senderName", senderName);
        }
        if (gameRemarks != null) {
            intent.putExtra("gameRemarks", gameRemarks);
        }
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, GameRedPacketDialogActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (gameRedPacketId != null) {
            intent.putExtra("gameRedPacketId", gameRedPacketId);
        }
        if (senderName != null) {
            intent.putExtra("senderName", senderName);
        }
        if (gameRemarks != null) {
            intent.putExtra("gameRemarks", gameRemarks);
        }
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
        if (!(context instanceof Activity)) {
            // In case we are calling from outside of an Activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only an Activity or a support Fragment may host the result; any other object, including
     * null, fails both instanceof checks and throws IllegalStateException before an Intent is
     * made. The requestCode is passed through unchanged so the host's onActivityResult can match
     * it.
     */
    public void get(Object objectHost, int requestCode) {
        boolean isActivity = objectHost instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            // A Fragment lends its host's context; getContext returns null if the fragment is not
            // attached.
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, GameRedPacketDialogActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (gameRedPacketId != null) {
            intent.putExtra("gameRedPacketId", gameRedPacketId);
        }
        if (senderName != null) {
            intent.putExtra("senderName", senderName);
        }
        if (gameRemarks != null) {
            intent.putExtra("gameRemarks", gameRemarks);
        }
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
        // isActivity was computed once above, so the Activity branch is tested first; otherwise
        // the Fragment branch is always taken, because the earlier throw ruled out every other
        // host.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Extras are read by key, and only keys that are present trigger a setter, so a missing value
     * leaves the activity's field at whatever it already holds. Each value is cast to String, so a
     * non-String stored under one of these keys throws ClassCastException.
     */
    public static void inject(GameRedPacketDialogActivity instance, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        if (extras.containsKey("groupId")) {
            instance.setGroupId((String)extras.get("groupId"));
        }
        if (extras.containsKey("gameRedPacketId")) {
            instance.setGameRedPacketId((String)extras.get("gameRedPacketId"));
        }
        if (extras.containsKey("senderName")) {
            instance.setSenderName((String)extras.get("senderName"));
        }
        if (extras.containsKey("gameRemarks")) {
            instance.setGameRemarks((String)extras.get("gameRemarks"));
        }
        if (extras.containsKey("gameType")) {
            instance.setGameType((String)extras.get("gameType"));
        }
    }
}
