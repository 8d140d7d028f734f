package app.analytics.events;

import android.app.job.JobParameters;
import android.app.job.JobService;

import androidx.annotation.RequiresApi;

@RequiresApi(api = 21)
public class ConnectivityJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        SyncScheduler.getInstance(this).requestSync();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Whether we want to reschedule the job if the job is stopped before completion
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
