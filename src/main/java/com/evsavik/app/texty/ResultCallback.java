/*
 * When a remote config fetch finishes, the fetched values are activated only if the task
 * succeeded. A failed task leaves them unactivated.
 */
package com.evsavik.app.texty;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ResultCallback implements OnCompleteListener<Void> {
    final MainFragment fragment;

    ResultCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            fragment.remoteConfig.activate();
        }
    }
}
