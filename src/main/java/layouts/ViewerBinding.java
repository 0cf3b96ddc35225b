package layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.media2.ViewUtils;

import com.lorrivel.Activities.Viewer.ViewerActivity;
import com.lorrivel.R;

/**
 * The views of the media viewer (activity_media_viewer), looked up once when the viewer is
 * created. controls is the layer over the pager that holds the top and bottom bars with the
 * buttons, the item counter, the date and the storage icon.
 */
public final class ViewerBinding {
    public final ViewPager pager;
    public final View controls;
    public final ImageView playButton;
    public final TextView itemNumberText;
    public final TextView dateText;
    public final ImageView storageIcon;
    public final ImageView closeButton;
    public final ImageView openButton;
    public final ImageView editButton;
    public final ImageView actionButton;
    public final ImageView secondaryButton;
    public final ImageView detailsButton;
    public final ImageView attachButton;
    public final ImageView moreButton;

    public ViewerBinding(ViewerActivity activity) {
        this.pager = activity.findViewById(R.id.view_pager);
        this.controls = activity.findViewById(R.id.l_controls);
        this.playButton = activity.findViewById(R.id.image_play);
        this.itemNumberText = activity.findViewById(R.id.text_items);
        this.dateText = activity.findViewById(R.id.text_date);
        this.storageIcon = activity.findViewById(R.id.img_storage);
        this.closeButton = activity.findViewById(R.id.image_close);
        // openButton shares the item, actionButton opens it in its default app and
        // secondaryButton opens it through the app chooser (see ViewerActionClickListener).
        this.openButton = activity.findViewById(R.id.image_share);
        this.editButton = activity.findViewById(R.id.image_edit);
        this.actionButton = activity.findViewById(R.id.image_action);
        this.secondaryButton = activity.findViewById(R.id.image_open_with);
        this.detailsButton = activity.findViewById(R.id.image_details);
        this.attachButton = activity.findViewById(R.id.image_set_as);
        this.moreButton = activity.findViewById(R.id.image_more);
    }

    /**
     * Hides the controls while they are shown, and shows them while they are hidden. A tap on the
     * controls layer or on a page calls this.
     */
    public final void refreshViews() {
        ViewUtils.setVisible(controls.getVisibility() != View.VISIBLE, controls);
    }
}
