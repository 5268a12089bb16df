/*
 * Launches FriendCircleDetailActivity with an Article object, its id string, or both. Unlike a
 * positional creator, create takes no arguments, and the fluent article and articleId setters
 * return the same creator. A caller can therefore set just one value before calling get, and
 * whichever fields stay null are left out of the Intent. inject copies each extra present back
 * into the target through its setters.
 */
package lxtx.im.design.ui.activity.friendCircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import lxtx.im.model.article.Article;

public final class FriendCircleDetailActivityCreator {
    /**
     * Either field may be null; each is written under its own key and read independently by
     * inject.
     */
    private Article article;

    private String articleId;

    private FriendCircleDetailActivityCreator() {
    }

    public static FriendCircleDetailActivityCreator create() {
        FriendCircleDetailActivityCreator creator = new FriendCircleDetailActivityCreator();
        return creator;
    }

    public FriendCircleDetailActivityCreator article(Article article) {
        this.article = article;
        return this;
    }

    public FriendCircleDetailActivityCreator articleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    /**
     * Both values are marked non-null, yet the checks below still let a caller omit either one by
     * passing null.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Article article,
                                   @NonNull String articleId) {
        Intent intent = new Intent(context, FriendCircleDetailActivity.class);
        if (article != null) {
            intent.putExtra("article", article);
        }
        if (articleId != null) {
            intent.putExtra("articleId", articleId);
        }
        return intent;
    }

    public void get(@NonNull Context context) {
        Intent intent = new Intent(context, FriendCircleDetailActivity.class);
        if (article != null) {
            intent.putExtra("article", article);
        }
        if (articleId != null) {
            intent.putExtra("articleId", articleId);
        }
        // Without an Activity context there is no task for the new activity to join, so a new one
        // is requested.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Result-based launch; a host other than an Activity or support Fragment throws
     * IllegalStateException before any extra is written.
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
        Intent intent = new Intent(context, FriendCircleDetailActivity.class);
        if (article != null) {
            intent.putExtra("article", article);
        }
        if (articleId != null) {
            intent.putExtra("articleId", articleId);
        }
        if (isActivity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * No extras means no setter is called. With only articleId present, setArticle is skipped and
     * the target's article keeps its prior value.
     */
    public static void inject(FriendCircleDetailActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("article")) {
            target.setArticle((Article) bundle.get("article"));
        }
        if (bundle.containsKey("articleId")) {
            target.setArticleId((String) bundle.get("articleId"));
        }
    }
}
