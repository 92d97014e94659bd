// Stands in for the Umeng share SDK entry (com.umeng.socialize.UMShareAPI), not served by any registry.
// Nothing is shared to a real platform here, so an activity result carries nothing to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
