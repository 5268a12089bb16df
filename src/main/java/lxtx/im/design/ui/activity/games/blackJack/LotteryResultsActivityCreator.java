/*
 * Opens LotteryResultsActivity with one id carried as the "id" extra, and restores that id into
 * the activity through inject. create followed by either get overload is the deferred path, and
 * newIntent is the direct one. All three write the extra the same way, and inject must read the
 * same key.
 */
package lxtx.im.design.ui.activity.games.blackJack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class LotteryResultsActivityCreator {
    private String id;

    private LotteryResultsActivityCreator() {
    }

    public static LotteryResultsActivityCreator create(@NonNull String id) {
        LotteryResultsActivityCreator creator = new LotteryResultsActivityCreator();
        creator.id = id;

        return creator;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String id) {
        Intent intent = new Intent(context, LotteryResultsActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, LotteryResultsActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        // An Activity context launches as usual; only other contexts get the flag.
        if (!(context instanceof Activity)) {
            // In case we are calling from outside of an Activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Example: passing a Fragment with requestCode 7 builds the Intent from the fragment's context
     * and starts it through the fragment, so the result with code 7 comes back to that fragment's
     * onActivityResult.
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
        Intent intent = new Intent(context, LotteryResultsActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(LotteryResultsActivity instance, Intent intent) {
        Bundle extras = intent.getExtras();
        // An Intent with no extras at all yields a null Bundle, so this returns before any setter
        // runs.
        if (extras == null)
            return;

        if (extras.containsKey("id")) {
            instance.setId((String)extras.get("id"));
        }
    }
}
