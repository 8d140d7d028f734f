package app.launcher;

import android.webkit.WebView;

import app.codec.StringDecoder;
import app.webview.WebViewCallback;

import _she.om.b_rma.esoehrb_2;

public final class WebPageListener implements WebViewCallback {
    public long loadStartTime;

    @Override
    public boolean shouldOverrideUrl(String url){
        esoehrb_2.ysezbhp(url, StringDecoder.decode(new byte[]{}, new byte[]{}));

        return false;
    }

    @Override
    public void onPageStarted(String currentUrl, WebView webView){
        esoehrb_2.ysezbhp(currentUrl, StringDecoder.decode(new byte[]{}, new byte[]{}));
        esoehrb_2.ysezbhp(webView, StringDecoder.decode(new byte[]{}, new byte[]{}));

        loadStartTime = System.currentTimeMillis();
        String urlLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + currentUrl;
    }

    @Override
    public void onPageFinished(String url){
        esoehrb_2.ysezbhp(url, StringDecoder.decode(new byte[]{}, new byte[]{}));

        long elapsed = System.currentTimeMillis() - loadStartTime;
        String timeLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
        String durLog = StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed;
    }

    @Override
    public void onError(int errCode, String desc, String url){
        esoehrb_2.ysezbhp(desc, StringDecoder.decode(new byte[]{}, new byte[]{}));
        esoehrb_2.ysezbhp(url, StringDecoder.decode(new byte[]{}, new byte[]{}));

        String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + errCode
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + desc;
    }
}
