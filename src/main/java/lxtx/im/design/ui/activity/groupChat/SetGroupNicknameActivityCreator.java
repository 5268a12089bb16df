package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * description: {@link SetGroupNicknameActivity} creator.
 */
public final class SetGroupNicknameActivityCreator {

    /**
     * A null field is omitted from the intent instead of being sent as a null extra.
     */
    private String groupId;
    private String nickname;

    private SetGroupNicknameActivityCreator() {
    }

    /**
     * Create a creator.
     *
     * @param groupId the groupId to add
     * @return The creator.
     */
    public static SetGroupNicknameActivityCreator create(@Nullable String groupId) {
        // groupId can only be set here; nickname is added afterwards through the chained setter.
        SetGroupNicknameActivityCreator creator = new SetGroupNicknameActivityCreator();
        creator.groupId = groupId;
        return creator;
    }

    /**
     * inject extras to fields
     *
     * @param activity field provider
     * @param intent   intent has extra data
     */
    public static void inject(SetGroupNicknameActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras means no setter runs, so groupId and nickname keep the activity's defaults.
        if (extras == null) return;
        if (extras.containsKey("groupId")) {
            // This key must match the one written by newIntent and start. A missing key is
            // skipped, and a non-String value throws ClassCastException.
            activity.setGroupId((String) extras.get("groupId"));
        }
        if (extras.containsKey("nickname")) {
            activity.setNickname((String) extras.get("nickname"));
        }
    }

    /**
     * build an {@link android.content.Intent} from the given arguments
     *
     * @param context current context
     * @param groupId the groupId to add
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @Nullable String groupId, @Nullable String nickname) {
        // The returned intent carries no task flags; the caller adds FLAG_ACTIVITY_NEW_TASK if
        // needed.
        Intent intent = new Intent(context, SetGroupNicknameActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (nickname != null) {
            intent.putExtra("nickname", nickname);
        }
        return intent;
    }

    /**
     * Bind the argument "nickname" to user-defined value.
     *
     * @param nickname the nickname to add
     * @return self
     */
    public SetGroupNicknameActivityCreator nickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    /**
     * Start the activity.
     *
     * @param context current context
     */
    public void start(@Nullable Context context) {
        // A null context is ignored without launching.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SetGroupNicknameActivity.class);
        if (this.groupId != null) {
            intent.putExtra("groupId", this.groupId);
        }
        if (this.nickname != null) {
            intent.putExtra("nickname", this.nickname);
        }
        // Without an Activity there is no task to join, and the platform refuses the start unless
        // it is given a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Start the activity for result.
     *
     * @param objectHost  host of the activity
     * @param requestCode request code
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            // Only Activity and Fragment hosts can receive a result.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(context, SetGroupNicknameActivity.class);
        if (this.groupId != null) {
            intent.putExtra("groupId", this.groupId);
        }
        if (this.nickname != null) {
            intent.putExtra("nickname", this.nickname);
        }
        // The result is delivered to the host that made the call.
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

}
