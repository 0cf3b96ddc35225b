package app.media2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.TextView;

import app.explorer2.ActionClickListener;

import java.util.ArrayList;

/**
 * View helpers. Every method accepts null views and skips them, so callers may pass the result of
 * findViewById for ids a layout does not have.
 */
public final class ViewUtils {

    /**
     * VISIBLE when visible is true, otherwise GONE.
     */
    public static void setVisible(boolean visible, View... views) {
        setVisibility(visible ? View.VISIBLE : View.GONE, views);
    }

    public static void setVisibleIf(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void setFlag(boolean visible, View... views) {
        setVisible(visible, views);
    }

    public static void setActive(boolean visible, View... views) {
        setVisible(visible, views);
    }

    /**
     * Shows the section below a drawer arrow when the arrow points down (expanded).
     */
    public static void updateArrow(boolean expanded, View... views) {
        setVisible(expanded, views);
    }

    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Sets width and height of each view to size pixels, e.g. a square grid cell.
     */
    public static void setSize(int size, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(size, size);
            } else {
                params.width = size;
                params.height = size;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * False for null and for views that cannot be checked.
     */
    public static boolean isChecked(View view) {
        return view instanceof Checkable && ((Checkable) view).isChecked();
    }

    /**
     * Sets the click listener. With pressEffect the view is dimmed while a finger is down on it,
     * for plain icons that have no pressed state of their own.
     */
    public static void setClickListener(View.OnClickListener listener, View view, boolean pressEffect) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
        if (pressEffect) {
            view.setOnTouchListener(new PressEffect());
        }
    }

    public static void setupClick(View.OnClickListener listener, View view, boolean pressEffect) {
        setClickListener(listener, view, pressEffect);
    }

    public static void setOnClick(View.OnClickListener listener, View view, boolean pressEffect) {
        setClickListener(listener, view, pressEffect);
    }

    public static void setOnClickAction(View.OnClickListener listener, View view, boolean pressEffect) {
        setClickListener(listener, view, pressEffect);
    }

    public static void bindListener(View.OnClickListener listener, View view, boolean pressEffect) {
        setClickListener(listener, view, pressEffect);
    }

    public static void bindClick(View.OnClickListener listener, View view, boolean pressEffect) {
        setClickListener(listener, view, pressEffect);
    }

    /**
     * Makes the radio buttons anywhere inside group act as one choice: a click checks only the
     * clicked button and then reports the click to listener.
     */
    public static void setChildClickListener(ViewGroup group, View.OnClickListener listener) {
        if (group == null) {
            return;
        }
        ArrayList<View> views = new ArrayList<>();
        collectViews(group, views);
        for (View child : views) {
            if (child instanceof RadioButton) {
                child.setOnClickListener(new ActionClickListener(group, 3, listener));
            }
        }
    }

    /**
     * Adds every descendant of group, depth first, children before their own children.
     */
    public static void collectViews(ViewGroup group, ArrayList<View> views) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                collectViews((ViewGroup) child, views);
            }
        }
    }

    /**
     * The non-empty texts of all text views inside group, in layout order. They are also added to
     * texts.
     */
    public static String[] collectTexts(ViewGroup group, ArrayList<String> texts) {
        ArrayList<View> views = new ArrayList<>();
        collectViews(group, views);
        for (View view : views) {
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    texts.add(text.toString());
                }
            }
        }
        return texts.toArray(new String[0]);
    }

    /**
     * Halves the alpha while pressed and restores the alpha the view had before. Returns false so
     * the click itself still goes through.
     */
    public static final class PressEffect implements View.OnTouchListener {
        public float restoreAlpha = 1.0f;
        public boolean pressed;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && !pressed) {
                pressed = true;
                restoreAlpha = view.getAlpha();
                view.setAlpha(restoreAlpha * 0.5f);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pressed) {
                pressed = false;
                view.setAlpha(restoreAlpha);
            }
            return false;
        }
    }
}
