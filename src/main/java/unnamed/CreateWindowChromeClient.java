/*
 * Answers a page's request for a new window by creating a child WebView and returning it through
 * the message's transport, but only when webViewClient is set.
 */
package unnamed;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CreateWindowChromeClient extends WebChromeClient {
    public WebViewClient webViewClient;


    @Override
    public final boolean onCreateWindow(
            WebView parentWebView,
            boolean isDialog,
            boolean isUserGeneratedGesture,
            Message message) {

        // Returning false turns down the new window.
        if (webViewClient == null) {
            return false;
        }

        WebView newWebView = new WebView(parentWebView.getContext());

        newWebView.setWebViewClient(new PopupWebViewClient(this, parentWebView));
        ((WebView.WebViewTransport) message.obj).setWebView(newWebView);
        // Sending the message hands the new view back to the requesting WebView.
        message.sendToTarget();
        return true;
    }
}
