/*
 * Button that takes up to four compound drawables from the CustomTextView styleable and sets them
 * as start, top, end and bottom. On API 21 and later the TypedArray inflates each drawable itself.
 * On older versions the resource ids are read and loaded through AppCompatResources, which can
 * inflate vector drawables there. Only the constructors given an AttributeSet apply them.
 */
package in.calsanex.androidapp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;


/** Button which supports vector drawable compound drawables pre Lollipop (21). */
public class CompoundVectorButton extends AppCompatButton {
    public CompoundVectorButton(Context context) {
        // No attributes are available, so no compound drawables are applied.
        super(context);
    }

    public CompoundVectorButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.buttonStyle);
        applyVectorDrawables(context, attrs);
    }

    public CompoundVectorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyVectorDrawables(context, attrs);
    }

    public void applyVectorDrawables(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        // Check if we're running on pre-Lollipop
        TypedArray a = context.obtainStyledAttributes(attrs, in.calsanex.androidapp.R.styleable.CustomTextView);
        Drawable right, left, top, bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Indices follow the order of in.calsanex.androidapp.R.styleable.CustomTextView: 0 bottom, 1 right, 2
            // left, 3 top. Reordering that array requires changing every index here.
            left = a.getDrawable(2);
            right = a.getDrawable(1);
            bottom = a.getDrawable(0);
            top = a.getDrawable(3);
        } else {
            // -1 marks an unset attribute, which becomes a null drawable and so leaves that side
            // empty.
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
                // Left and right are passed as start and end, so in right-to-left layouts they
                // swap sides; below API 17 no drawables are set at all.
                setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
            }

        // Recycled on every path once attrs is non-null, including when nothing was set.
        a.recycle();
    }
}
