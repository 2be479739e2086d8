package com.evsavik.app.texty;

import lib.play.services.common.tasks.PendingTask;
import lib.play.services.common.tasks.TaskCompleteListener;

class ResultCallback implements TaskCompleteListener<Void> {
    final MainFragment fragment;

    ResultCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(PendingTask<Void> task) {
        // activate is called only when the task succeeded; a failed task leaves config untouched.
        if (task.isSuccessful()) {
            fragment.remoteConfig.activate();
        }
    }
}
