/*
 * Opens PreviewPhotosActivity with up to four optional values: a list of photo strings, a start
 * index, a list of Info previews and a fromChat flag. create gives an empty creator, and the
 * chained setters fill any subset of them. get writes only the non-null values into the Intent
 * before starting the activity, and newIntent does the same from its arguments without starting.
 * inject reads each key that is present back into the target, so absent values keep the target's
 * defaults.
 */
package lxtx.im.design.ui.activity.friendCircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import vector.network.photo.Info;

public final class PreviewPhotosActivityCreator {
    /**
     * Any of the four fields may stay null, and no extra is then written for it.
     */
    private ArrayList<String> photos;

    private Integer index;

    private ArrayList<Info> previews;

    /**
     * A boxed Boolean keeps unset apart from false: null sends nothing, while false is written and
     * later delivered to setFromChat.
     */
    private Boolean fromChat;

    private PreviewPhotosActivityCreator() {
    }

    public static PreviewPhotosActivityCreator create() {
        PreviewPhotosActivityCreator creator = new PreviewPhotosActivityCreator();
        return creator;
    }

    public PreviewPhotosActivityCreator photos(ArrayList<String> photos) {
        this.photos = photos;
        return this;
    }

    public PreviewPhotosActivityCreator index(Integer index) {
        this.index = index;
        return this;
    }

    public PreviewPhotosActivityCreator previews(ArrayList<Info> previews) {
        this.previews = previews;
        return this;
    }

    public PreviewPhotosActivityCreator fromChat(Boolean fromChat) {
        this.fromChat = fromChat;
        return this;
    }

    /**
     * All four values pass through the Serializable overload of putExtra, since ArrayList and the
     * boxed types are Serializable.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull ArrayList<String> photos,
                                   @NonNull Integer index, @NonNull ArrayList<Info> previews,
                                   @NonNull Boolean fromChat) {
        Intent intent = new Intent(context, PreviewPhotosActivity.class);
        if (photos != null) {
            intent.putExtra("photos", photos);
        }
        if (index != null) {
            intent.putExtra("index", index);
        }
        if (previews != null) {
            intent.putExtra("previews", previews);
        }
        if (fromChat != null) {
            intent.putExtra("fromChat", fromChat);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, PreviewPhotosActivity.class);
        if (photos != null) {
            intent.putExtra("photos", photos);
        }
        if (index != null) {
            intent.putExtra("index", index);
        }
        if (previews != null) {
            intent.putExtra("previews", previews);
        }
        if (fromChat != null) {
            intent.putExtra("fromChat", fromChat);
        }
        // A non-Activity context lacks a task, so the activity is started in a new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The host must be an Activity or a support Fragment, otherwise IllegalStateException is
     * thrown; a Fragment host's getContext supplies the Intent's context.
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
        Intent intent = new Intent(context, PreviewPhotosActivity.class);
        if (photos != null) {
            intent.putExtra("photos", photos);
        }
        if (index != null) {
            intent.putExtra("index", index);
        }
        if (previews != null) {
            intent.putExtra("previews", previews);
        }
        if (fromChat != null) {
            intent.putExtra("fromChat", fromChat);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(PreviewPhotosActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // These casts are unchecked: only the list class is checked at runtime, not whether the
        // elements are String or Info.
        if (bundle.containsKey("photos")) {
            target.setPhotos((ArrayList<String>) bundle.get("photos"));
        }
        if (bundle.containsKey("index")) {
            target.setIndex((Integer) bundle.get("index"));
        }
        if (bundle.containsKey("previews")) {
            target.setPreviews((ArrayList<Info>) bundle.get("previews"));
        }
        if (bundle.containsKey("fromChat")) {
            // fromChat was stored as a Boolean object, so get returns it boxed, and it is unboxed
            // here for the primitive setter.
            target.setFromChat(((Boolean) bundle.get("fromChat")).booleanValue());
        }
    }
}
