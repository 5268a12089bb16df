/*
 * Builds intents for LinkWindowService and starts or stops it. An optional integer action and an
 * optional FloatingLink travel as extras, and inject copies them back into the service. The extra
 * keys "action" and "floatingLink" must match between start/newIntent and inject.
 */
package lxtx.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lxtx.im.model.link.FloatingLink;

@SuppressWarnings({"unused"})
public final class LinkWindowServiceCreator {

    private Integer action;
    private FloatingLink floatingLink;

    /**
     * private constructor, please use LinkWindowServiceCreator.create() instead.
     */
    private LinkWindowServiceCreator() {

    }

    public static LinkWindowServiceCreator create() {
        return new LinkWindowServiceCreator();
    }

    /**
     * Inject the fields in target service object with values held by the intent.
     */
    public static void inject(LinkWindowService target, Intent intent) {
        // If the intent carries no extras, the method returns without calling any setter, so the
        // service keeps whatever values it already held.
        Bundle extras = intent.getExtras();

        if (extras == null) {
            return;
        }
        if (extras.containsKey("action")) {
            // The cast suits both writers, since start and newIntent store the action under this
            // key as an integer extra.
            target.setAction((Integer) extras.get("action"));
        }
        if (extras.containsKey("floatingLink")) {
            target.setFloatingLink((FloatingLink) extras.get("floatingLink"));
        }

    }

    public LinkWindowServiceCreator action(Integer action) {
        this.action = action;
        return this;
    }

    public LinkWindowServiceCreator floatingLink(FloatingLink floatingLink) {
        this.floatingLink = floatingLink;
        return this;
    }

    // Stopping needs only the component: this intent carries no extras. A null context is ignored.
    public static void stop(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LinkWindowService.class);
        context.stopService(intent);
    }

    /**
     * start the corresponding Service with values held in creator.
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LinkWindowService.class);

        // A field left null is not written as an extra. Then inject finds no key and skips that
        // setter, which is how an unset value reaches the service.
        if (this.action != null) {
            intent.putExtra("action", this.action);
        }
        if (this.floatingLink != null) {
            intent.putExtra("floatingLink", this.floatingLink);
        }

        context.startService(intent);
    }

    /**
     * create an Intent which contains the given values.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable Integer action, @Nullable FloatingLink floatingLink) {
        // Holds the same extras as start but returns the intent unsent, so the caller decides how
        // to deliver it.
        Intent intent = new Intent(context, LinkWindowService.class);

        if (action != null) {
            intent.putExtra("action", action);
        }
        if (floatingLink != null) {
            intent.putExtra("floatingLink", floatingLink);
        }

        return intent;
    }

}
