package com.norlavex.platform.interfaces;

import android.os.Bundle;

/**
 * Outcome of one step of a login request (a channel sign-in or the saved password check).
 */
public interface AGPProcessListener {
    void onFinish(Bundle bundle);

    void onCancel(Bundle bundle);

    void onError(Bundle bundle);
}
