// Stand-in for YC WebViewLib's FileReaderView, written from the app's calls.
package com.ycbjie.webviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a local document in a TbsReaderView child. TbsReaderView accepts only an Activity, so a
 * view whose context leads to no Activity has no child, and show() and stop() do nothing.
 */
public class FileReaderView extends FrameLayout {

    private TbsReaderView readerView;

    public FileReaderView(Context context) {
        this(context, null);
    }

    public FileReaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Activity activity = findActivity(context);
        if (activity != null) {
            readerView = new TbsReaderView(activity, (actionType, args, result) -> { });
            addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Opens the file at path; the reader keeps its temporary files under the cache folder. */
    public void show(String path) {
        if (readerView == null || TextUtils.isEmpty(path)) return;
        File temp = new File(getContext().getCacheDir(), "TbsReaderTemp");
        if (!temp.exists() && !temp.mkdirs()) return;
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, path);
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, temp.getPath());
        readerView.openFile(bundle);
    }

    /** Closes the open file. */
    public void stop() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
