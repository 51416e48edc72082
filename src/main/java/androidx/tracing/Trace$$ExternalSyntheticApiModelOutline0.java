/*
 * Static factories that create platform WindowInsets builders and accessibility touch-delegate
 * info objects, each calling the matching constructor with whatever argument it receives.
 */
package androidx.tracing;

import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ WindowInsets.Builder m() {
        return new WindowInsets.Builder();
    }

    /**
     * The new builder starts from the given insets' values rather than empty.
     */
    public static /* synthetic */ WindowInsets.Builder m(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    /**
     * The map goes to the constructor without checking.
     */
    public static /* synthetic */ AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }
}
