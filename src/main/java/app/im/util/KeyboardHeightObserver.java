/*
 * Resizes the activity's main content view to the part of the window left visible, so it shrinks
 * when the soft keyboard covers the screen. assist makes an instance whose global layout listener
 * runs on each layout pass. It recomputes the visible height and, only when that height changed,
 * writes it into the view's layout params and requests layout.
 */
package app.im.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightObserver {

	public static void assist(Activity activity) {
		new KeyboardHeightObserver(activity);
	}

	private View contentView;
	private int previousHeight;
	private Activity activity;
	private FrameLayout.LayoutParams layoutParams;

	private KeyboardHeightObserver(Activity activity) {
		this.activity = activity;
		// The casts require the content container to be a FrameLayout and its first child to carry
		// FrameLayout.LayoutParams.
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		contentView = content.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
		layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	// Shrinks the content view when the soft keyboard takes more than a quarter of the screen
	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != previousHeight) {
			int usableHeightSansKeyboard = contentView.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// With a root height of 1920 and a usable height of 1000, the difference 920 exceeds
			// 480, so the height becomes 1000.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				layoutParams.height = usableHeightSansKeyboard - heightDifference;
			} else {
				layoutParams.height = usableHeightNow;
			}
			contentView.requestLayout();
			previousHeight = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int top = r.top;
		Rect content = new Rect();
		contentView.getWindowVisibleDisplayFrame(content);
		// From API 19 the top of the decor view's visible frame is added back, so a content frame
		// running from 72 to 1000 counts as 1000.
		if (Build.VERSION.SDK_INT >= 19) {
			return (content.bottom - content.top) + top;
		} else {
			return content.bottom - content.top;
		}
	}
}
