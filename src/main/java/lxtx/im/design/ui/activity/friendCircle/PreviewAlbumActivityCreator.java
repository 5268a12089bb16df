/*
 * Opens PreviewAlbumActivity on a list of PersonalAlbum items and a starting position. The creator
 * collects index and albums through chained setters after create, and puts them into the Intent
 * when one of the get methods runs. inject later casts them back to Integer and
 * ArrayList<PersonalAlbum> for the target's setters.
 */
package lxtx.im.design.ui.activity.friendCircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import lxtx.im.model.friendCircle.PersonalAlbum;

public final class PreviewAlbumActivityCreator {
    /**
     * Boxed so that leaving it unset omits the extra instead of sending zero.
     */
    private Integer index;

    private ArrayList<PersonalAlbum> albums;

    private PreviewAlbumActivityCreator() {
    }

    public static PreviewAlbumActivityCreator create() {
        PreviewAlbumActivityCreator creator = new PreviewAlbumActivityCreator();
        return creator;
    }

    public PreviewAlbumActivityCreator index(Integer index) {
        this.index = index;
        return this;
    }

    public PreviewAlbumActivityCreator albums(ArrayList<PersonalAlbum> albums) {
        this.albums = albums;
        return this;
    }

    /**
     * Integer and ArrayList both match the Serializable overload of putExtra, so each value goes
     * into the Intent as a serialized object, and the PersonalAlbum elements are serialized along
     * with the list.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Integer index,
                                   @NonNull ArrayList<PersonalAlbum> albums) {
        Intent intent = new Intent(context, PreviewAlbumActivity.class);
        if (index != null) {
            intent.putExtra("index", index);
        }
        if (albums != null) {
            intent.putExtra("albums", albums);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, PreviewAlbumActivity.class);
        if (index != null) {
            intent.putExtra("index", index);
        }
        if (albums != null) {
            intent.putExtra("albums", albums);
        }
        // Without an Activity context there is no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Throws IllegalStateException for any other host; the request code reaches the host's
     * onActivityResult together with the returned result.
     */
    public void get(Object objectHost, int requestCode) {
        boolean isActivity;
        Context context;
        if (objectHost instanceof Activity) {
            context = (Activity) objectHost;
            isActivity = true;
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) objectHost).getContext();
            isActivity = false;
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, PreviewAlbumActivity.class);
        if (index != null) {
            intent.putExtra("index", index);
        }
        if (albums != null) {
            intent.putExtra("albums", albums);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(PreviewAlbumActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("index")) {
            target.setIndex((Integer) bundle.get("index"));
        }
        if (bundle.containsKey("albums")) {
            // The cast is unchecked: only the raw list class is verified at runtime, so the
            // element types depend on what the sender put in.
            target.setAlbums((ArrayList<PersonalAlbum>) bundle.get("albums"));
        }
    }
}
