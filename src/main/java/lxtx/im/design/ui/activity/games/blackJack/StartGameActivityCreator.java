/*
 * Packs the data StartGameActivity needs (group number, group id, game icon, an integer game type
 * and group name) into Intent extras, and unpacks them into the activity with inject. Callers
 * choose between create plus get, which launches directly or for a result, and newIntent, which
 * only builds the Intent. gameType is the one non-String value, so it travels as a boxed Integer
 * and inject casts it back to Integer, not String. Every key written by the three builders has to
 * match the key inject checks.
 */
package lxtx.im.design.ui.activity.games.blackJack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class StartGameActivityCreator {
    private String groupNum;
    private String groupId;
    private String gameIcon;
    /**
     * Boxed, so it can be null; a null game type is left out of the Intent just like the strings.
     */
    private Integer gameType;
    private String groupName;

    private StartGameActivityCreator() {
    }

    public static StartGameActivityCreator create(@NonNull String groupNum, @NonNull String groupId, @NonNull String gameIcon, @NonNull Integer gameType, @NonNull String groupName) {
        StartGameActivityCreator creator = new StartGameActivityCreator();
        creator.groupNum = groupNum;
        creator.groupId = groupId;
        creator.gameIcon = gameIcon;
        creator.gameType = gameType;
        creator.groupName = groupName;

        return creator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String groupNum, @NonNull String groupId, @NonNull String gameIcon, @NonNull Integer gameType, @NonNull String groupName) {
        Intent intent = new Intent(context, StartGameActivity.class);
        if (groupNum != null) {
            intent.putExtra("groupNum", groupNum);
        }
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (gameIcon != null) {
            intent.putExtra("gameIcon", gameIcon);
        }
        // Java resolves this call to the putExtra(String, Serializable) overload, since Integer is
        // Serializable and that match needs no unboxing.
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, StartGameActivity.class);
        if (groupNum != null) {
            intent.putExtra("groupNum", groupNum);
        }
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (gameIcon != null) {
            intent.putExtra("gameIcon", gameIcon);
        }
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }
        if (!(context instanceof Activity)) {
            // In case we are calling from outside of an Activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as the plain get, but the launch goes through the host, so the host's
     * onActivityResult later receives requestCode; an unsupported host throws
     * IllegalStateException.
     */
    public void get(Object objectHost, int requestCode) {
        boolean isActivity = objectHost instanceof Activity;
        Context context;
        if (isActivity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, StartGameActivity.class);
        if (groupNum != null) {
            intent.putExtra("groupNum", groupNum);
        }
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (gameIcon != null) {
            intent.putExtra("gameIcon", gameIcon);
        }
        if (gameType != null) {
            intent.putExtra("gameType", gameType);
        }
        if (groupName != null) {
            intent.putExtra("groupName", groupName);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(StartGameActivity instance, Intent intent) {
        Bundle extras = intent.getExtras();
        // Returning here on a null Bundle leaves every field of the activity as it was.
        if (extras == null)
            return;

        if (extras.containsKey("groupNum")) {
            instance.setGroupNum((String)extras.get("groupNum"));
        }
        if (extras.containsKey("groupId")) {
            instance.setGroupId((String)extras.get("groupId"));
        }
        if (extras.containsKey("gameIcon")) {
            instance.setGameIcon((String)extras.get("gameIcon"));
        }
        if (extras.containsKey("gameType")) {
            // The cast is to Integer because the builders store gameType boxed; a value of any
            // other type under this key throws ClassCastException.
            instance.setGameType((Integer)extras.get("gameType"));
        }
        if (extras.containsKey("groupName")) {
            instance.setGroupName((String)extras.get("groupName"));
        }
    }
}
