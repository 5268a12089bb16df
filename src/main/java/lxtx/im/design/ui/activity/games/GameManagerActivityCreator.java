/*
 * Builds and sends the Intent that opens GameManagerActivity with a single group id extra, and
 * reads that extra back into the activity. A caller either keeps an instance from create and
 * launches it with one of the get overloads, or takes a ready Intent from newIntent. On the
 * receiving side, inject copies the extra through the activity's setter. The key string written
 * here must match the key inject reads, so renaming it means changing both.
 */
package lxtx.im.design.ui.activity.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class GameManagerActivityCreator {
    /**
     * Held between create and get; the private constructor makes create the only way to set it.
     */
    private String groupId;

    private GameManagerActivityCreator() {
    }

    public static GameManagerActivityCreator create(@NonNull String groupId) {
        GameManagerActivityCreator creator = new GameManagerActivityCreator();
        creator.groupId = groupId;

        return creator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String groupId) {
        Intent intent = new Intent(context, GameManagerActivity.class);
        // A null id is left out rather than stored, so inject then finds no key and leaves the
        // activity's value as it was.
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, GameManagerActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (!(context instanceof Activity)) {
            // In case we are calling from outside of an Activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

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
        Intent intent = new Intent(context, GameManagerActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(GameManagerActivity instance, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        if (extras.containsKey("groupId")) {
            instance.setGroupId((String)extras.get("groupId"));
        }
    }
}
