/*
 * Turns an HTTP upload response into an ApiResponse whose Boolean is true only for status 200.
 */
package app.report;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;

import app.codec.StringDecoder;
import app.http.ApiResponse;
import hs.ss_y.cache.ResponseHandler;

public class UploadResponseParser extends ResponseHandler<Boolean> {
    @Override
    public ApiResponse<Boolean> handleResponse(Response response) {
        int code = response.code();
        boolean success = code == 200;
        try {
            // The body is read in full and discarded. A read failure is logged and leaves the
            // result unchanged.
            response.body().string();
        } catch (IOException e) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        ApiResponse<Boolean> apiResponse = new ApiResponse<Boolean>(success);
        return apiResponse;
    }
}
