/*
 * Callback contract for job completion, retry decisions by source, and incoming intents.
 */
package app.jobs;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobEventListener {
    void onJobComplete(JobParameters params, boolean reschedule);

    boolean shouldRetry(int source);

    void handleIntent(Intent intent);
}
