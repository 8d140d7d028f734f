/*
 * Exposes the download library's Service, JobService and BroadcastReceiver classes through static
 * getters. The bounded wildcard return types let callers pass the classes where a Service,
 * JobService or receiver class is expected. Each getter only returns a class literal, with no
 * state, instantiation or required call order.
 */
package app.download.config;

import android.app.Service;
import android.app.job.JobService;
import android.content.BroadcastReceiver;

import com.apollo.downloadlibrary.DownloadJobService;
import com.apollo.downloadlibrary.DownloadReceiver;
import com.apollo.downloadlibrary.DownloadRetryJobService;
import com.apollo.downloadlibrary.DownloadService;

/**
 * 下载组件管理类
 * 用于获取下载相关的组件类
 */
public class DownloadComponents {
    
    /**
     * 获取 DownloadService 类
     */
    public static Class<? extends Service> getServiceClass() {
        return DownloadService.class;
    }
    
    /**
     * 获取 DownloadJobService 类
     */
    public static Class<? extends JobService> getJobServiceClass() {
        return DownloadJobService.class;
    }
    
    /**
     * 获取 DownloadReceiver 类
     */
    public static Class<? extends BroadcastReceiver> getReceiverClass() {
        return DownloadReceiver.class;
    }
    
    /**
     * 获取 DownloadRetryJobService 类
     */
    public static Class<? extends JobService> getRetryJobServiceClass() {
        return DownloadRetryJobService.class;
    }
}
