/*
 * Text view counterpart of CompoundVectorButton with the same logic. It reads bottom, right, left
 * and top drawables from the CustomTextView styleable, loading them by resource id through
 * AppCompatResources below API 21, and sets them relative to layout direction. Constructors given
 * an AttributeSet default to textViewStyle and apply the drawables.
 */
package in.calsanex.androidapp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;


/** TextView which supports vector drawable compound drawables for pre Lollipop (21). */
public class CompoundVectorTextView extends AppCompatTextView {
    public CompoundVectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyVectorDrawables(context, attrs);
    }

    public CompoundVectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        applyVectorDrawables(context, attrs);
    }

    public CompoundVectorTextView(Context context) {
        // Passes null attributes and skips applyVectorDrawables, since there is nothing to read.
        super(context, null, android.R.attr.textViewStyle);
    }

    public void applyVectorDrawables(Context context, AttributeSet attrs) {
        // Without attributes nothing is read, and returning before obtainStyledAttributes leaves
        // no TypedArray to recycle.
        if (attrs == null) return;

        // Check if we're running on pre-Lollipop
        TypedArray a = context.obtainStyledAttributes(attrs, in.calsanex.androidapp.R.styleable.CustomTextView);
        Drawable right, left, top, bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These positions must match the order of in.calsanex.androidapp.R.styleable.CustomTextView. Index 0 is
            // bottom, 1 right, 2 left and 3 top.
            left = a.getDrawable(2);
            right = a.getDrawable(1);
            bottom = a.getDrawable(0);
            top = a.getDrawable(3);
        } else {
            // getResourceId returns -1 when the attribute is absent, and that side gets null.
            int leftId = a.getResourceId(2, -1);
            int rightId = a.getResourceId(1, -1);
            int bottomId = a.getResourceId(0, -1);
            int topId = a.getResourceId(3, -1);
            left =  leftId != -1 ? AppCompatResources.getDrawable(context, leftId) : null;
            right =  rightId != -1 ? AppCompatResources.getDrawable(context, rightId) : null;
            bottom =  bottomId != -1 ? AppCompatResources.getDrawable(context, bottomId) : null;
            top =  topId != -1 ? AppCompatResources.getDrawable(context, topId) : null;
        }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The relative setter treats left as start and right as end; it exists only from
                // API 17, so older devices get no drawables.
                setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
            }

        a.recycle();
    }
}
