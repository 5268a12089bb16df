/*
 * Builds and reads the launch Intent for CommonPlayVideoActivity, passing one optional
 * VideoMessage under the key "videoMsg". create takes no value here: the message is set afterwards
 * with the chained videoMsg method, which must run before start or the Intent goes out without it.
 * inject reads the extra back into the target through setVideoMsg.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import lxtx.im.model.message.VideoMessage;

final public class CommonPlayVideoActivityCreator {

    public static CommonPlayVideoActivityCreator create() {
        return new CommonPlayVideoActivityCreator();
    }

    /**
     * With no extras or no "videoMsg" key the target is left unchanged; when the key is present,
     * the cast needs the stored object to be a VideoMessage.
     */
    public static void inject(CommonPlayVideoActivity target, Intent $intent) {
        final Bundle $bundle = $intent.getExtras();

        if ($bundle == null) {
            return;
        }

        if ($bundle.containsKey("videoMsg")) {
            target.setVideoMsg((VideoMessage) $bundle.get("videoMsg"));
        }
    }

    public static Intent newIntent(@NonNull Context $context, @Nullable VideoMessage videoMsg) {
        final Intent $intent = new Intent($context, CommonPlayVideoActivity.class);

        if (videoMsg != null) {
            $intent.putExtra("videoMsg", videoMsg);
        }

        return $intent;
    }

    private VideoMessage videoMsg;

    private CommonPlayVideoActivityCreator() {
    }

    public void start(@Nullable Context $context) {
        if ($context == null) {
            return;
        }

        final Intent $intent = new Intent($context, CommonPlayVideoActivity.class);

        if (videoMsg != null) {
            $intent.putExtra("videoMsg", videoMsg);
        }

        // Contexts other than an Activity have no task of their own, so FLAG_ACTIVITY_NEW_TASK is
        // added before launching.
        if (!($context instanceof Activity)) {
            $intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        $context.startActivity($intent);
    }

    /**
     * The host decides both the context and who receives the result: an Activity or a support
     * Fragment, with anything else throwing IllegalStateException.
     */
    public void start(Object $objectHost, int $requestCode) {
        final boolean $isActivity = $objectHost instanceof Activity;
        final Context $context;

        if ($isActivity) {
            $context = (Context) $objectHost;
        } else if ($objectHost instanceof Fragment) {
            $context = ((Fragment) $objectHost).getContext();
        } else throw new IllegalStateException("objectHost must be one of activity or fragment");

        final Intent $intent = new Intent($context, CommonPlayVideoActivity.class);

        if (videoMsg != null) {
            $intent.putExtra("videoMsg", videoMsg);
        }

        if ($isActivity) {
            ((Activity) $objectHost).startActivityForResult($intent, $requestCode);
        } else if ($objectHost instanceof Fragment) {
            ((Fragment) $objectHost).startActivityForResult($intent, $requestCode);
        }
    }

    /**
     * Returns this so calls chain, as in create().videoMsg(msg).start(context).
     */
    public CommonPlayVideoActivityCreator videoMsg(VideoMessage videoMsg) {
        this.videoMsg = videoMsg;

        return this;
    }

}
