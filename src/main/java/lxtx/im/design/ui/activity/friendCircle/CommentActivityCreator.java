/*
 * Passes one Article into CommentActivity. newIntent returns an Intent for the caller to use,
 * while create followed by a get method starts the activity directly. On the receiving side inject
 * reads the "article" extra back and hands it to setArticle, so the key string must match in both
 * places.
 */
package lxtx.im.design.ui.activity.friendCircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.article.Article;

public final class CommentActivityCreator {
    private Article article;

    private CommentActivityCreator() {
    }

    public static CommentActivityCreator create(@NonNull Article article) {
        CommentActivityCreator creator = new CommentActivityCreator();
        creator.article = article;
        return creator;
    }

    /**
     * Returns the Intent unstarted; a null article simply yields an Intent with no extras.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Article article) {
        Intent intent = new Intent(context, CommentActivity.class);
        if (article != null) {
            intent.putExtra("article", article);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, CommentActivity.class);
        if (article != null) {
            intent.putExtra("article", article);
        }
        // Needed because a non-Activity context has no task for the new activity to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Throws IllegalStateException for any host that is neither an Activity nor a support
     * Fragment. A Fragment host supplies its context for the Intent and receives the result
     * itself.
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
        Intent intent = new Intent(context, CommentActivity.class);
        if (article != null) {
            intent.putExtra("article", article);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(CommentActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras at all the target's article is left as it was.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("article")) {
            target.setArticle((Article) bundle.get("article"));
        }
    }
}
