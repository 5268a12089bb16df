/*
 * Builds and reads the intent that opens PreviewFavoritesActivity for one Favorites object stored
 * under the key "favorites". The object is fixed when create is called, because the builder has no
 * setter; it is then sent by start or by the static newIntent. On the activity side, inject passes
 * it to setFavorites only when the key is present.
 */
package lxtx.im.design.ui.activity.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import lxtx.im.model.Favorites;

public final class PreviewFavoritesActivityCreator {
    private Favorites favorites;

    private PreviewFavoritesActivityCreator() {

    }

    /**
     * A null favorites produces a launch intent without the extra, and in that case inject never
     * calls setFavorites.
     */
    public static PreviewFavoritesActivityCreator create(@Nullable Favorites favorites) {
        PreviewFavoritesActivityCreator creator = new PreviewFavoritesActivityCreator();
        creator.favorites = favorites;
        return creator;
    }

    public static void inject(PreviewFavoritesActivity target, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("favorites")) {
            // Bundle.get returns Object, so the value is cast back; a different type stored under
            // this key throws ClassCastException.
            target.setFavorites((Favorites) extras.get("favorites"));
        }
    }

    public static Intent newIntent(@NonNull Context context, @Nullable Favorites favorites) {
        Intent intent = new Intent(context, PreviewFavoritesActivity.class);
        if (favorites != null) {
            intent.putExtra("favorites", favorites);
        }
        return intent;
    }

    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PreviewFavoritesActivity.class);
        if (favorites != null) {
            intent.putExtra("favorites", favorites);
        }
        // A non-activity context can only start an activity in a new task, hence the flag. An
        // Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Any host that is neither an Activity nor a support Fragment throws IllegalStateException.
     * The result comes back to that host's onActivityResult with requestCode.
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, PreviewFavoritesActivity.class);
        if (favorites != null) {
            intent.putExtra("favorites", favorites);
        }
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
