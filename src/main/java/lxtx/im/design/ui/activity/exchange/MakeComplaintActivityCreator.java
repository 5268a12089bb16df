/*
 * Carries three launch arguments for MakeComplaintActivity from a caller into the started screen.
 * A caller either builds the Intent with the static newIntent, or calls create and then one of the
 * get methods. Each of these puts every non-null value into the Intent as an extra, and the get
 * methods also start the activity. The target later calls inject with its Intent to copy the
 * extras back through its setters. The string keys written here and read in inject must stay
 * identical, or a value is silently dropped.
 */
package lxtx.im.design.ui.activity.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.exchange.ComplaintInfo;

public final class MakeComplaintActivityCreator {
    /**
     * Boxed so that null means unset: a null field is left out of the Intent, inject then skips
     * that setter, and the target keeps its own default.
     */
    private Boolean editable;

    private ComplaintInfo complaintInfo;

    private Boolean isUpdate;

    private MakeComplaintActivityCreator() {
    }

    public static MakeComplaintActivityCreator create(@NonNull Boolean editable,
                                                      @NonNull ComplaintInfo complaintInfo, @NonNull Boolean isUpdate) {
        MakeComplaintActivityCreator creator = new MakeComplaintActivityCreator();
        creator.editable = editable;
        creator.complaintInfo = complaintInfo;
        creator.isUpdate = isUpdate;
        return creator;
    }

    /**
     * Builds the Intent without starting it. The null checks still run although the parameters are
     * marked non-null, so a null argument only omits its extra.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Boolean editable,
                                   @NonNull ComplaintInfo complaintInfo, @NonNull Boolean isUpdate) {
        Intent intent = new Intent(context, MakeComplaintActivity.class);
        if (editable != null) {
            intent.putExtra("editable", editable);
        }
        if (complaintInfo != null) {
            intent.putExtra("complaintInfo", complaintInfo);
        }
        if (isUpdate != null) {
            intent.putExtra("isUpdate", isUpdate);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, MakeComplaintActivity.class);
        if (editable != null) {
            intent.putExtra("editable", editable);
        }
        if (complaintInfo != null) {
            intent.putExtra("complaintInfo", complaintInfo);
        }
        if (isUpdate != null) {
            intent.putExtra("isUpdate", isUpdate);
        }
        // Starting an activity from a non-Activity context, such as an application or service
        // context, needs FLAG_ACTIVITY_NEW_TASK, while an Activity context already has a task to
        // join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts for a result, so the reply reaches the host's onActivityResult with requestCode. Only
     * an Activity or a support Fragment is accepted, and any other host throws
     * IllegalStateException before an Intent is built.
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
        Intent intent = new Intent(context, MakeComplaintActivity.class);
        if (editable != null) {
            intent.putExtra("editable", editable);
        }
        if (complaintInfo != null) {
            intent.putExtra("complaintInfo", complaintInfo);
        }
        if (isUpdate != null) {
            intent.putExtra("isUpdate", isUpdate);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(MakeComplaintActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // The Boolean extras went in through the Serializable overload of putExtra, so get returns
        // the Boolean object, which is unboxed for the primitive setter.
        if (bundle.containsKey("editable")) {
            target.setEditable(((Boolean) bundle.get("editable")).booleanValue());
        }
        if (bundle.containsKey("complaintInfo")) {
            target.setComplaintInfo((ComplaintInfo) bundle.get("complaintInfo"));
        }
        if (bundle.containsKey("isUpdate")) {
            target.setUpdate(((Boolean) bundle.get("isUpdate")).booleanValue());
        }
    }
}
