/*
 * Launches PersonalAlbumActivity with an account string and a name string. create returns an empty
 * creator whose account and name setters chain. get then writes each non-null value as an extra
 * and starts the activity, either plainly from a context or for a result from an Activity or
 * support Fragment. inject on the receiving side reads the same two keys back into the target.
 */
package lxtx.im.design.ui.activity.friendCircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class PersonalAlbumActivityCreator {
    /**
     * Unset until the account setter is called; a null value is never written as an extra.
     */
    private String account;

    private String name;

    private PersonalAlbumActivityCreator() {
    }

    public static PersonalAlbumActivityCreator create() {
        PersonalAlbumActivityCreator creator = new PersonalAlbumActivityCreator();
        return creator;
    }

    public PersonalAlbumActivityCreator account(String account) {
        this.account = account;
        return this;
    }

    public PersonalAlbumActivityCreator name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Static path that ignores any creator's fields and builds the Intent only from these
     * arguments, without starting it.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String account,
                                   @NonNull String name) {
        Intent intent = new Intent(context, PersonalAlbumActivity.class);
        if (account != null) {
            intent.putExtra("account", account);
        }
        if (name != null) {
            intent.putExtra("name", name);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, PersonalAlbumActivity.class);
        if (account != null) {
            intent.putExtra("account", account);
        }
        if (name != null) {
            intent.putExtra("name", name);
        }
        // A context that is not an Activity has no task of its own, so the activity must be
        // started in a new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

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
        Intent intent = new Intent(context, PersonalAlbumActivity.class);
        if (account != null) {
            intent.putExtra("account", account);
        }
        if (name != null) {
            intent.putExtra("name", name);
        }
        // isActivity was set above, so the Activity cast is only reached for an Activity host; the
        // Fragment branch rechecks the type.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(PersonalAlbumActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Each key is copied only if present, so an Intent carrying just a name leaves the
        // target's account as it was.
        if (bundle.containsKey("account")) {
            target.setAccount((String) bundle.get("account"));
        }
        if (bundle.containsKey("name")) {
            target.setName((String) bundle.get("name"));
        }
    }
}
