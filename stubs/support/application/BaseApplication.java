// Stand-in for the base Application of an outside support library that is not to be had here: a
// plain Application with nothing of its own.
package support.application;

import android.app.Application;

public class BaseApplication extends Application {
}
