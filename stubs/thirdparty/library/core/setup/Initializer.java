// Stand-in for the set-up call of an outside library that is not to be had here: it sets up
// nothing.
package thirdparty.library.core.setup;

import android.content.Context;

public class Initializer {

    public static void init(Context context) {
    }
}
