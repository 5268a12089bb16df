/*
 * Inflates a layout holding a LinkIconView, gives itself a half-circle background, and feeds that
 * view the current link count on request. Every constructor calls initView after the superclass
 * constructor, so the icon view reference is set before any update. updateItemCount reads the link
 * list from FloatingLinkManager.INSTANCE each time it is called.
 */
package lxtx.im.view.linkcollection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import java.util.List;

import lxtx.im.app.R;
import lxtx.im.model.link.FloatingLink;
import lxtx.im.util.FloatingLinkManager;

public class LinkIconViewContainer extends RelativeLayout {

    private LinkIconView iconView;

    public LinkIconViewContainer(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_link_icon, this);
        setBackground(context.getResources().getDrawable(R.drawable.shape_white_right_half_circle));
        iconView = findViewById(R.id.link_icon);
    }

    public LinkIconViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinkIconViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public LinkIconViewContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Nothing in this class watches the list, so callers must invoke this after links change.
     */
    public void updateItemCount() {
        List<FloatingLink> links = FloatingLinkManager.INSTANCE.getLinks();
        // A null list counts as zero, and any count above five also draws nothing in the icon
        // view.
        iconView.setItemCount(links == null ? 0 : links.size());
    }
}
