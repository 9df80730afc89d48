// Stand-in for the Sharethrough ad SDK, which is not served: no ad is fetched.
package com.sharethrough.sdk;

public final class Logger {

    public static boolean enabled;

    private Logger() { }
}
