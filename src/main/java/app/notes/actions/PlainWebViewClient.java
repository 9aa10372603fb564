package app.notes.actions;

import android.webkit.WebViewClient;

/**
 * WebViewClient that keeps all of the platform's default behaviour.
 */
public final class PlainWebViewClient extends WebViewClient {
}
