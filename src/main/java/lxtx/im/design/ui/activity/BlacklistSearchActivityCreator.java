/*
 * Builds and reads the launch Intent for BlacklistSearchActivity, carrying an optional list of
 * Parcelable items under the extra key "dataList". A caller either takes a ready Intent from
 * newIntent or keeps a creator from create and launches with a start method; the opened activity
 * then hands its Intent to inject, which passes the list back through setDataList. The key must be
 * spelled the same in every method or the list never arrives.
 */
package lxtx.im.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

final public class BlacklistSearchActivityCreator {

    public static BlacklistSearchActivityCreator create(@Nullable ArrayList<Parcelable> dataList) {
        final BlacklistSearchActivityCreator $creator = new BlacklistSearchActivityCreator();
        $creator.dataList = dataList;

        return $creator;
    }

    /**
     * Returns without touching target when there are no extras; because a null list is never put,
     * it shows up here as a missing key and setDataList is not called.
     */
    public static void inject(BlacklistSearchActivity target, Intent $intent) {
        final Bundle $bundle = $intent.getExtras();

        if ($bundle == null) {
            return;
        }

        if ($bundle.containsKey("dataList")) {
            target.setDataList((ArrayList<Parcelable>) $bundle.get("dataList"));
        }
    }

    public static Intent newIntent(@NonNull Context $context, @Nullable ArrayList<Parcelable> dataList) {
        final Intent $intent = new Intent($context, BlacklistSearchActivity.class);

        if (dataList != null) {
            $intent.putExtra("dataList", dataList);
        }

        return $intent;
    }

    private ArrayList<Parcelable> dataList;

    private BlacklistSearchActivityCreator() {
    }

    public void start(@Nullable Context $context) {
        if ($context == null) {
            return;
        }

        final Intent $intent = new Intent($context, BlacklistSearchActivity.class);

        if (dataList != null) {
            $intent.putExtra("dataList", dataList);
        }

        // A non-Activity context, such as the application context, has no task to join, so the new
        // activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!($context instanceof Activity)) {
            $intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        $context.startActivity($intent);
    }

    /**
     * The host must be an Activity or a support Fragment, else IllegalStateException; requestCode
     * comes back to that host's onActivityResult.
     */
    public void start(Object $objectHost, int $requestCode) {
        final boolean $isActivity = $objectHost instanceof Activity;
        final Context $context;

        if ($isActivity) {
            $context = (Context) $objectHost;
        } else if ($objectHost instanceof Fragment) {
            $context = ((Fragment) $objectHost).getContext();
        } else throw new IllegalStateException("objectHost must be one of activity or fragment");

        final Intent $intent = new Intent($context, BlacklistSearchActivity.class);

        if (dataList != null) {
            $intent.putExtra("dataList", dataList);
        }

        if ($isActivity) {
            ((Activity) $objectHost).startActivityForResult($intent, $requestCode);
        } else if ($objectHost instanceof Fragment) {
            ((Fragment) $objectHost).startActivityForResult($intent, $requestCode);
        }
    }

}
