// Stand-in for Facebook's activity result router; LoginButton answers by itself here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Handles no result; the real manager passes results to registered callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
