/*
 * Shows one web page inside the shared title-bar frame. AbsActivity.onCreate inflates
 * activity_web_view and binds the WebView through findView, and only after that can onCreate set
 * the title and load the page from the title and url extras. The WebView keeps its default
 * settings.
 */
package cold.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cold.app.R;
import cold.app.view.core.AbsActivity;

/**
 * 网页：标题和地址由 intent 的 title、url 给出
 */
public class WebViewActivity extends AbsActivity {

    private WebView wv_web_view;

    @Override
    protected Activity getCurrActivity() {
        return this;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void findView(View rootView) {
        wv_web_view = (WebView) getView(R.id.wv_web_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first, because findView assigns wv_web_view inside super.onCreate and the
        // next lines would otherwise hit a null field.
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("title"));
        wv_web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
