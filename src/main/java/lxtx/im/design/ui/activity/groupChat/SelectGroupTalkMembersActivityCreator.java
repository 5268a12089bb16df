/*
 * Starts SelectGroupTalkMembersActivity with a group id and an optional list of strings called
 * filterList, and restores both into that activity. create sets only the id; filterList is a
 * chained setter that must be called before get for the list to be sent. newIntent takes both
 * values at once, and inject reads them back under "groupId" and "filterList".
 */
package lxtx.im.design.ui.activity.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class SelectGroupTalkMembersActivityCreator {
    private String groupId;

    private ArrayList<String> filterList;

    private SelectGroupTalkMembersActivityCreator() {
    }

    public static SelectGroupTalkMembersActivityCreator create(@NonNull String groupId) {
        SelectGroupTalkMembersActivityCreator bundleCreator = new SelectGroupTalkMembersActivityCreator();
        bundleCreator.groupId = groupId;
        return bundleCreator;
    }

    /**
     * Returns this so it can be chained, as in create("g1").filterList(list).get(context); calling
     * it after get has no effect on an intent already started.
     */
    public SelectGroupTalkMembersActivityCreator filterList(ArrayList<String> filterList) {
        this.filterList = filterList;
        return this;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String groupId,
            @NonNull ArrayList<String> filterList) {
        Intent intent = new Intent(context, SelectGroupTalkMembersActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (filterList != null) {
            // ArrayList is Serializable, so the list is stored as a serializable extra and read
            // back below with bundle.get.
            intent.putExtra("filterList", filterList);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, SelectGroupTalkMembersActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        // If filterList was never set the extra is left out, and inject then never calls
        // setFilterList, leaving the activity's list as it was.
        if (filterList != null) {
            intent.putExtra("filterList", filterList);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void get(Object objectHost, int requestCode) {
        Context context = null;
        boolean isActivity = objectHost instanceof Activity;
        if (isActivity) {
            context = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            context = ((Fragment) objectHost).getContext();
        } else {
            // Only an Activity or a support Fragment can receive a result, so any other host is
            // rejected before an intent is built.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        Intent intent = new Intent(context, SelectGroupTalkMembersActivity.class);
        if (groupId != null) {
            intent.putExtra("groupId", groupId);
        }
        if (filterList != null) {
            intent.putExtra("filterList", filterList);
        }

        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(SelectGroupTalkMembersActivity t, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("groupId")) {
            t.setGroupId((String) bundle.get("groupId"));
        }

        if (bundle.containsKey("filterList")) {
            // The cast to ArrayList<String> is unchecked: element types are not verified here,
            // only later when the activity uses the items.
            t.setFilterList((ArrayList<String>) bundle.get("filterList"));
        }

    }
}
