// Stand-in for the "apollo" download library's DownloadRetryJobService (library not served by Maven Central):
// the job the library schedules to retry a failed download; it runs the download again (a partial file is
// continued).
package com.apollo.downloadlibrary;

public class DownloadRetryJobService extends DownloadJobService {
}
