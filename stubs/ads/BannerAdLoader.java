// STAND-IN: the banner ad service is not rebuilt here. This loads no ad; it only ends the
// shimmer placeholder that stands in the banner's place while an ad would load.
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class BannerAdLoader {
    public static void load(Activity activity, FrameLayout container, ShimmerFrameLayout shimmer) {
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
    }
}
