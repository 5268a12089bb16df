/*
 * Builds and fires Intents that open BankAddressActivity carrying an optional "type" integer and
 * "countryId" string, and reads those extras back into the activity. Callers either chain
 * create(...).countryId(...) and then call one of the get overloads, or use the static newIntent
 * to obtain an Intent without starting anything. The activity side calls inject with its launching
 * Intent. The key strings written here must match those read in inject, or the value is silently
 * dropped.
 */
package bankcard.impl.design.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class BankAddressActivityCreator {

    /**
     * Set only through create and copied into the Intent as the "type" extra.
     */
    private Integer type;

    private String countryId;

    private BankAddressActivityCreator() {
    }



    public static BankAddressActivityCreator create(@NonNull Integer type) {
        BankAddressActivityCreator creator = new BankAddressActivityCreator();
        creator.type = type;
        return creator;
    }

    /**
     * Optional, and returns this so it can be chained after create.
     */
    public BankAddressActivityCreator countryId(String countryId) {
        this.countryId = countryId;
        return this;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull  Integer type, @NonNull  String countryId){
        Intent intent = new Intent(context, BankAddressActivity.class);
        // Extras are added only for non-null values, so inject later finds no key for any field
        // left unset.
        if(type!=null)intent.putExtra("type",type);
        if(countryId!=null)intent.putExtra("countryId",countryId);
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, BankAddressActivity.class);
        if(type!=null)intent.putExtra("type",type);
        if(countryId!=null)intent.putExtra("countryId",countryId);
        // Starting an activity from a non-Activity context, such as an Application or Service,
        // needs FLAG_ACTIVITY_NEW_TASK because there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * host must be an Activity or a support Fragment; anything else throws before an Intent is
     * built. The result comes back to the host's onActivityResult with the given requestCode.
     */
    public void get(Object host, int requestCode) {
        final boolean isActivity = host instanceof Activity;
        final Context context;
        if (isActivity) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, BankAddressActivity.class);
        if(type!=null)intent.putExtra("type",type);
        if(countryId!=null)intent.putExtra("countryId",countryId);
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns without change when the Intent carries no extras, which leaves the activity's fields
     * at their defaults.
     */
    public static void inject(BankAddressActivity object, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("type")) {
            // The Integer was stored as an int extra, so it is read back boxed and passed on as a
            // primitive.
            object.setType(((Integer) extras.get("type")).intValue());
        }
        if (extras.containsKey("countryId")) {
            object.setCountryId((String) extras.get("countryId"));
        }
    }
}
