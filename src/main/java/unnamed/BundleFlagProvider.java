package unnamed;

import android.os.Bundle;

import app.discovery.ui.TitleListFragment;

import f.d.a.a_2;
import f.d.b.h_2;

/**
 * Kind 0 reads DELETION_ALLOWED, 1 reads IS_GRID and 2 reads SHOW_MORE_BUTTON from the
 * TitleListFragment arguments. Any other kind throws NullPointerException.
 */
public final class BundleFlagProvider extends h_2 implements a_2 {
    public final int kind;
    public final Object fragment;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Bundle arguments = ((TitleListFragment) this.fragment).getArguments();
                return Boolean.valueOf(arguments != null ? arguments.getBoolean("DELETION_ALLOWED", false) : false);
            case 1:
                Bundle arguments2 = ((TitleListFragment) this.fragment).getArguments();
                return Boolean.valueOf(arguments2 != null ? arguments2.getBoolean("IS_GRID", false) : false);
            case 2:
                Bundle arguments3 = ((TitleListFragment) this.fragment).getArguments();
                // Unlike the other flags, the show-more button defaults to true when the bundle or
                // key is missing.
                return Boolean.valueOf(arguments3 != null ? arguments3.getBoolean("SHOW_MORE_BUTTON", true) : true);
            default:
                throw null;
        }
    }

    public BundleFlagProvider(int kind2, Object fragment2) {
        super(0);
        this.kind = kind2;
        this.fragment = fragment2;
    }
}
