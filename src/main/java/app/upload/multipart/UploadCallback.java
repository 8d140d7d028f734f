/*
 * Callback pair for an upload: a parsed record list with a message, or an error message with a
 * code.
 */
package app.upload.multipart;

import com.selberex.bbhszs.sleep.func.voice.net.RecordNetBean;

import java.util.List;

public interface UploadCallback {
    void onUploadResult(List<RecordNetBean> beans, String errorMsg);
    void onUploadError(String message, int code);
}
