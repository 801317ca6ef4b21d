package com.rallalio.historystory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rallalio.historystory.databinding.ActivityH5Binding;
import com.rallalio.mylibrary.base.BaseActivity;

/**
 * Shows a web page (agreements, ad targets) under a title bar with a back button.
 */
public class H5Activity extends BaseActivity<ActivityH5Binding> {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    public static void startH5Activity(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        binding.tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        binding.ivBack.setOnClickListener(view -> finish());

        WebView webView = new WebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the page open here, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        binding.appH5FlRoot.addView(webView);

        // The agreement address is null until the backend has answered; then the page stays blank.
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
