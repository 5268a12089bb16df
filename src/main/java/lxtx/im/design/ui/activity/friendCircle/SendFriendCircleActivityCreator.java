/*
 * Opens SendFriendCircleActivity with a list of ChoicePhoto items. create and the chained photos
 * setter prepare the creator, and a get method places the list under the "photos" key and starts
 * the activity. On the target side inject casts that extra back to ArrayList<ChoicePhoto> for
 * setPhotos.
 */
package lxtx.im.design.ui.activity.friendCircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import lib.chat.model.ChoicePhoto;

public final class SendFriendCircleActivityCreator {
    /**
     * A null list writes no extra, while an empty list is still written and delivered as empty.
     */
    private ArrayList<ChoicePhoto> photos;

    private SendFriendCircleActivityCreator() {
    }

    public static SendFriendCircleActivityCreator create() {
        SendFriendCircleActivityCreator creator = new SendFriendCircleActivityCreator();
        return creator;
    }

    public SendFriendCircleActivityCreator photos(ArrayList<ChoicePhoto> photos) {
        this.photos = photos;
        return this;
    }

    /**
     * ArrayList is Serializable, so the list and its ChoicePhoto elements go in through the
     * Serializable overload of putExtra.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull ArrayList<ChoicePhoto> photos) {
        Intent intent = new Intent(context, SendFriendCircleActivity.class);
        if (photos != null) {
            intent.putExtra("photos", photos);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, SendFriendCircleActivity.class);
        if (photos != null) {
            intent.putExtra("photos", photos);
        }
        // Starting from a non-Activity context requires a new task, hence the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Accepts only an Activity or support Fragment host and throws IllegalStateException for
     * anything else; the request code returns to that host's onActivityResult.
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
        Intent intent = new Intent(context, SendFriendCircleActivity.class);
        if (photos != null) {
            intent.putExtra("photos", photos);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(SendFriendCircleActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // Without extras the target's photos stay as they were.
            return;
        }
        if (bundle.containsKey("photos")) {
            target.setPhotos((ArrayList<ChoicePhoto>) bundle.get("photos"));
        }
    }
}
