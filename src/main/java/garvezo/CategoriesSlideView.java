/*
 * A side panel that rests mostly off the right edge of the screen and can be dragged open with a
 * finger. On attach it becomes invisible, and 400 ms later it is parked so that only a 30-pixel
 * strip shows. A touch-down adds a dim overlay to the parent and shows the panel. Move events make
 * the panel follow the finger and darken the overlay. Release snaps the panel fully open or back
 * to the strip. The overlay field is shared by these steps and by the close path, which hides it.
 */
package garvezo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class CategoriesSlideView extends LinearLayout implements View.OnTouchListener {
    private float startX=0;
    private int screenWidth=0;
    private View overlay;
    private void showOverlay()
    {
        // Only one overlay is added while it is visible. A new one is made after a close hides the
        // old, and the hidden one is taken out of the parent first.
        if (overlay!=null && overlay.getVisibility()==VISIBLE)
            return;
        // The parent is assumed to be a ViewGroup, since the overlay is added to it as a sibling
        // of this panel.
        ViewGroup parent=(ViewGroup) getParent();
        if (overlay!=null)
            parent.removeView(overlay);
        overlay=new View(getContext());
        overlay.setBackgroundColor(Color.BLACK);
        // An alpha of 10 out of 255 leaves the overlay nearly clear at first; move events raise
        // it.
        overlay.getBackground().setAlpha(10);
        parent.addView(overlay);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The overlay was just added last, so the panel is raised again to stay drawn above it.
        bringToFront();
    }
    private void closeMenu()
    {
        // Slides from the current x to screenWidth-30, leaving the same 30-pixel strip used at
        // attach.
        ObjectAnimator anim = ObjectAnimator.ofFloat(CategoriesSlideView.this, "translationX", getX(), screenWidth-30);
        anim.setDuration(200);
        anim.start();
        animate().alpha(0).setDuration(300).start();
        // Hiding the overlay lets the next touch-down replace it with a fresh one.
        overlay.setVisibility(GONE);
    }
    private void openMenu()
    {
        // Alpha is restored at once, in case a close fade left the panel invisible.
        animate().alpha(1).setDuration(0).start();
        // The end value screenWidth-getWidth lines the panel's right edge up with the screen's
        // right edge.
        ObjectAnimator anim = ObjectAnimator.ofFloat(CategoriesSlideView.this, "translationX", getX(), screenWidth-getWidth());
        anim.setDuration(200);
        anim.start();
    }

    public CategoriesSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setElevation(20);
        setOnTouchListener(this);
        // The panel starts invisible until the first touch-down.
        animate().alpha(0).setDuration(0).start();
        // startX is the x at attach time, later used as a bound on dragging.
        startX=getX();
        // screenWidth stays 0 until this runs after 400 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth=displayMetrics.widthPixels;
                View parent=(View) getParent();
                // A zero-length animation places the panel so only 30 pixels of the parent's right
                // edge remain covered.
                ObjectAnimator anim = ObjectAnimator.ofFloat(CategoriesSlideView.this, "translationX", 0, parent.getX()+parent.getWidth()-30);
                anim.setDuration(0);
                anim.start();
            }
        },400);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child views keep receiving their own touches.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                showOverlay();
                animate().alpha(1).start();
                // Returning true on down claims the gesture, so the move and up events reach this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
                // The panel opens if the release point is more than two thirds of the panel width
                // from the right edge. For example, with screenWidth 1080 and width 600 the
                // threshold is 400: a release at rawX 600 gives 480 and opens, while rawX 800
                // gives 280 and closes.
                if ((screenWidth-event.getRawX())>getWidth()*2/3)
                    openMenu();
                else
                    closeMenu();
                return true;
        }
        // panel follows the finger; the overlay darkens as it opens further
        if ((screenWidth-event.getRawX())>(startX+getWidth()))
            return true;
        // The left edge is set to the raw finger x. The overlay alpha falls as the finger moves
        // right: at rawX 540 of 1080 it is 180*(1-0.5)=90.
        v.setX(event.getRawX());
        overlay.getBackground().setAlpha((int)(180*(1-(event.getRawX()/screenWidth))));
        return true;
    }
}
