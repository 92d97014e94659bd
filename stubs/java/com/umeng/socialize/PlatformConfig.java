// Stands in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig), not served by any registry.
// No platform is reached here, so the keys are not used.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }
}
