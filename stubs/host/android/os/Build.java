// Host stand-in, seen only by the plain class path of the JVM that runs Robolectric (the app's
// classes get Robolectric's own android-all). Libraries that ask the system class loader whether
// they run on Android (RxJava's PlatformDependent, Conscrypt) would initialise android-all's Build
// there, whose natives exist only inside Robolectric, and fail; this one answers "not Android".
package android.os;

public class Build {

    public static class VERSION {
        public static final int SDK_INT = Integer.valueOf(0);
    }
}
