/*
 * Builds the launch Intent for SelectGatheringTimeActivity from three optional strings and writes
 * them back into the activity. The strings come from chained setters on an instance made by
 * create(), or from the arguments of the static newIntent. get(Context) launches plainly, and
 * get(Object, int) launches for a result from an Activity or support Fragment. Every string uses
 * its field name as the extra key, so inject, given the launch Intent, depends on the builders and
 * itself using the same three keys.
 */
package lxtx.im.design.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class SelectGatheringTimeActivityCreator {
    /**
     * All three fields start null and stay null unless their setter is called. A null field sends
     * no extra.
     */
    private String starTime;

    private String endTime;

    private String yearMonth;

    private SelectGatheringTimeActivityCreator() {
    }

    /**
     * Return a instance of SelectGatheringTimeActivityCreator.
     *
     * @return SelectGatheringTimeActivityCreator
     */
    public static SelectGatheringTimeActivityCreator create() {
        return new SelectGatheringTimeActivityCreator();
    }

    /**
     * The setters return this, so calls can be chained. For example,
     * create().yearMonth(m).get(activity) sends only the "yearMonth" extra.
     */
    public SelectGatheringTimeActivityCreator starTime(String starTime) {
        this.starTime = starTime;
        return this;
    }

    public SelectGatheringTimeActivityCreator endTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public SelectGatheringTimeActivityCreator yearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
        return this;
    }

    /**
     * Create an intent for the SelectGatheringTimeActivity.
     *
     * @param starTime java.lang.String type
     * @param endTime java.lang.String type
     * @param yearMonth java.lang.String type
     * @param context android context
     * @return intent
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String starTime,
            @NonNull String endTime, @NonNull String yearMonth) {
        // Each argument is checked for null separately, because @NonNull does not stop a null at
        // runtime.
        Intent intent = new Intent(context, SelectGatheringTimeActivity.class);
        if (starTime != null) {
            intent.putExtra("starTime", starTime);
        }
        if (endTime != null) {
            intent.putExtra("endTime", endTime);
        }
        if (yearMonth != null) {
            intent.putExtra("yearMonth", yearMonth);
        }
        return intent;
    }

    /**
     * Launch the SelectGatheringTimeActivity by creator instance.
     *
     * @param context android context
     */
    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, SelectGatheringTimeActivity.class);
        if (starTime != null) {
            intent.putExtra("starTime", starTime);
        }
        if (endTime != null) {
            intent.putExtra("endTime", endTime);
        }
        if (yearMonth != null) {
            intent.putExtra("yearMonth", yearMonth);
        }
        // Without an Activity context there is no current task to start in, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launch the SelectGatheringTimeActivity by creator instance.
     *
     * @param objectHost activity or fragment
     * @param requestCode request code.
     */
    public void get(Object objectHost, int requestCode) {
        Context context = null;

        boolean isActivity = objectHost instanceof Activity;

        if (isActivity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            // A host of any other type is refused with IllegalStateException before an Intent is
            // built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, SelectGatheringTimeActivity.class);
        if (starTime != null) {
            intent.putExtra("starTime", starTime);
        }
        if (endTime != null) {
            intent.putExtra("endTime", endTime);
        }
        if (yearMonth != null) {
            intent.putExtra("yearMonth", yearMonth);
        }

        // Starting through the host routes the result to that host's onActivityResult.
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Inject the SelectGatheringTimeActivity instance.
     *
     * @param instance SelectGatheringTimeActivity instance.
     * @param intent the launcher intent.
     */
    public static void inject(SelectGatheringTimeActivity instance,
            Intent intent) {
        Bundle bundle = intent.getExtras();

        // An Intent with no extras changes nothing in the activity.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("starTime")) {
            // Each key is tested on its own. An Intent holding only "yearMonth" calls setYearMonth
            // alone and leaves the activity's other two values as they were.
            instance.setStarTime((java.lang.String) bundle.get("starTime"));
        }
        if (bundle.containsKey("endTime")) {
            instance.setEndTime((java.lang.String) bundle.get("endTime"));
        }
        if (bundle.containsKey("yearMonth")) {
            instance.setYearMonth((java.lang.String) bundle.get("yearMonth"));
        }
    }
}
