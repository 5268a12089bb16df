/*
 * Builds and reads the intent that opens PreviewChoiceActivity with a list of ChoicePhoto items
 * and four optional settings: isOrigin, showOriginChoice, previewPosition and fromAlbumMonitor.
 * create returns an empty builder, and each chained setter fills one field. A start method then
 * turns the non-null fields into extras under keys equal to the field names. inject reverses this
 * on the activity side and calls a setter only for keys that are present, so any value the caller
 * never set keeps the activity's own default.
 */
package lxtx.im.design.ui.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import lib.chat.model.ChoicePhoto;

public final class PreviewChoiceActivityCreator {
    /**
     * All five fields start as null, and a field that is still null is simply omitted from the
     * intent.
     */
    private Boolean isOrigin;
    private ArrayList<ChoicePhoto> photos;
    private Boolean showOriginChoice;
    private Integer previewPosition;
    private Boolean fromAlbumMonitor;

    private PreviewChoiceActivityCreator() {

    }

    public static PreviewChoiceActivityCreator create() {
        return new PreviewChoiceActivityCreator();
    }

    /**
     * Reads back the extras written by newIntent or start. If the intent has no extras at all,
     * nothing is set. For example, create().photos(list).previewPosition(2).start(ctx) leads here
     * to setPhotos(list) and setPreviewPosition(2), while the three flags are not touched.
     */
    public static void inject(PreviewChoiceActivity target, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("isOrigin")) {
            target.setOrigin((Boolean) extras.get("isOrigin"));
        }
        if (extras.containsKey("photos")) {
            // The cast to ArrayList<ChoicePhoto> is unchecked: only the list type is verified at
            // run time. A list holding other element types would therefore fail later, when its
            // items are used.
            target.setPhotos((ArrayList<ChoicePhoto>) extras.get("photos"));
        }
        if (extras.containsKey("showOriginChoice")) {
            target.setShowOriginChoice((Boolean) extras.get("showOriginChoice"));
        }
        if (extras.containsKey("previewPosition")) {
            target.setPreviewPosition((Integer) extras.get("previewPosition"));
        }
        if (extras.containsKey("fromAlbumMonitor")) {
            target.setFromAlbumMonitor((Boolean) extras.get("fromAlbumMonitor"));
        }
    }

    /**
     * Static alternative to the builder that takes every value as a parameter; pass null to leave
     * a value out. It adds no flags, so the caller launches the intent itself.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable Boolean isOrigin, @Nullable ArrayList<ChoicePhoto> photos, @Nullable Boolean showOriginChoice, @Nullable Integer previewPosition, @Nullable Boolean fromAlbumMonitor) {
        Intent intent = new Intent(context, PreviewChoiceActivity.class);
        if (isOrigin != null) {
            intent.putExtra("isOrigin", isOrigin);
        }
        if (photos != null) {
            // ArrayList is Serializable and not Parcelable, so this call resolves to the
            // Serializable overload of putExtra.
            intent.putExtra("photos", photos);
        }
        if (showOriginChoice != null) {
            intent.putExtra("showOriginChoice", showOriginChoice);
        }
        if (previewPosition != null) {
            intent.putExtra("previewPosition", previewPosition);
        }
        if (fromAlbumMonitor != null) {
            intent.putExtra("fromAlbumMonitor", fromAlbumMonitor);
        }
        return intent;
    }

    /**
     * Each chained setter only stores its value. Nothing is validated, a later call overwrites an
     * earlier one, and passing null removes the value from the intent.
     */
    public PreviewChoiceActivityCreator fromAlbumMonitor(Boolean fromAlbumMonitor) {
        this.fromAlbumMonitor = fromAlbumMonitor;
        return this;
    }

    public PreviewChoiceActivityCreator isOrigin(Boolean isOrigin) {
        this.isOrigin = isOrigin;
        return this;
    }

    public PreviewChoiceActivityCreator photos(ArrayList<ChoicePhoto> photos) {
        this.photos = photos;
        return this;
    }

    public PreviewChoiceActivityCreator previewPosition(Integer previewPosition) {
        this.previewPosition = previewPosition;
        return this;
    }

    public PreviewChoiceActivityCreator showOriginChoice(Boolean showOriginChoice) {
        this.showOriginChoice = showOriginChoice;
        return this;
    }

    /**
     * Returns without doing anything when context is null, so a caller with no context gets
     * neither an error nor a screen.
     */
    public void start(@Nullable Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PreviewChoiceActivity.class);
        if (isOrigin != null) {
            intent.putExtra("isOrigin", isOrigin);
        }
        if (photos != null) {
            intent.putExtra("photos", photos);
        }
        if (showOriginChoice != null) {
            intent.putExtra("showOriginChoice", showOriginChoice);
        }
        if (previewPosition != null) {
            intent.putExtra("previewPosition", previewPosition);
        }
        if (fromAlbumMonitor != null) {
            intent.putExtra("fromAlbumMonitor", fromAlbumMonitor);
        }
        // Only an Activity context can open the screen in its own task; any other context needs
        // the new-task flag or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches for a result, so the host's onActivityResult receives requestCode when the activity
     * finishes. Only an Activity or a support Fragment is accepted. Any other object, including
     * null, throws IllegalStateException before any intent is built.
     */
    public void start(Object objectHost, int requestCode) {
        Context context;
        if (objectHost instanceof Activity) {
            context = (Context) objectHost;
        } else if (objectHost instanceof Fragment) {
            // A Fragment supplies its context to build the intent, but the launch itself goes
            // through the fragment so that the result is routed back to it.
            context = ((Fragment) objectHost).getContext();
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(context, PreviewChoiceActivity.class);
        if (isOrigin != null) {
            intent.putExtra("isOrigin", isOrigin);
        }
        if (photos != null) {
            intent.putExtra("photos", photos);
        }
        if (showOriginChoice != null) {
            intent.putExtra("showOriginChoice", showOriginChoice);
        }
        if (previewPosition != null) {
            intent.putExtra("previewPosition", previewPosition);
        }
        if (fromAlbumMonitor != null) {
            intent.putExtra("fromAlbumMonitor", fromAlbumMonitor);
        }
        if (objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }
}
