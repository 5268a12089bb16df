/*
 * Builds and reads the intent for PersonalitySignActivity, which carries an optional enable flag
 * under "isEnable" and an optional text under "content". A caller either uses the static
 * newIntent, or gets a builder from create, optionally chains content, and then calls one of the
 * start methods. On the receiving side, inject copies the extras back into the activity through
 * its setters. Each value is written only when it is non-null, so inject touches only the fields
 * that were actually sent.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

public final class PersonalitySignActivityCreator {
    /**
     * The builder state is kept as boxed values so that null can mean "not set". A null field is
     * left out of the intent rather than stored as null.
     */
    private Boolean isEnable;
    private String content;

    private PersonalitySignActivityCreator() {

    }

    public static PersonalitySignActivityCreator create(@Nullable Boolean isEnable) {
        PersonalitySignActivityCreator creator = new PersonalitySignActivityCreator();
        creator.isEnable = isEnable;
        return creator;
    }

    /**
     * Meant to run in the target activity with the intent that started it. With no extras it
     * returns and leaves the target untouched. A key is read only if it is present, so
     * create(true).start(ctx) leads to setEnable(true) and no setContent call. The casts throw
     * ClassCastException if a sender stored another type under the same key.
     */
    public static void inject(PersonalitySignActivity target, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("isEnable")) {
            target.setEnable((Boolean) extras.get("isEnable"));
        }
        if (extras.containsKey("content")) {
            target.setContent((String) extras.get("content"));
        }
    }

    /**
     * Builds the same intent as start(Context) but returns it without the new-task flag, for
     * callers that launch it themselves. The keys used here, in both start methods and in inject
     * must stay identical or the values are silently lost.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable Boolean isEnable, @Nullable String content) {
        Intent intent = new Intent(context, PersonalitySignActivity.class);
        if (isEnable != null) {
            intent.putExtra("isEnable", isEnable);
        }
        if (content != null) {
            intent.putExtra("content", content);
        }
        return intent;
    }

    public PersonalitySignActivityCreator content(String content) {
        this.content = content;
        return this;
    }

    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalitySignActivity.class);
        if (isEnable != null) {
            intent.putExtra("isEnable", isEnable);
        }
        if (content != null) {
            intent.putExtra("content", content);
        }
        // Starting an activity from a non-activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK; otherwise Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void start(Object objectHost, int requestCode) {
        Context context;
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, PersonalitySignActivity.class);
        if (isEnable != null) {
            intent.putExtra("isEnable", isEnable);
        }
        if (content != null) {
            intent.putExtra("content", content);
        }
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
