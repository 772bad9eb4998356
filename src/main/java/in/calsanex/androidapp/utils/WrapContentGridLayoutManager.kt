package `in`.calsanex.androidapp.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid for lists that take the height of their content.
 */
class WrapContentGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
