package so_p.oyslby.les.callbacks;

import app.launcher.LicenseStatus;

/**
 * 结果回调接口
 */
public interface ResultListener2 {
    /**
     * 结果回调
     * @param status 结果状态
     */
    void onResult(LicenseStatus status);
}
