// Stand-in for the "apollo" download library's DownloadJobService (library not served by Maven Central): a job
// whose extras name a URL and a path ("url", "path") runs the same download as DownloadService.
package com.apollo.downloadlibrary;

import android.app.job.JobParameters;
import android.app.job.JobService;

import java.io.File;

public class DownloadJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        final String url = params.getExtras().getString(DownloadService.EXTRA_URL);
        final String path = params.getExtras().getString(DownloadService.EXTRA_PATH);
        if (url == null || path == null) {
            return false;
        }
        new Thread(() -> {
            boolean failed = false;
            try {
                DownloadService.download(url, new File(path), null);
            } catch (Exception e) {
                failed = true;
            }
            jobFinished(params, failed);
        }, "apollo-job").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
