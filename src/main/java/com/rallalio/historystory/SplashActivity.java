package com.rallalio.historystory;

import android.content.Intent;
import android.view.View;

import com.rallalio.historystory.databinding.ActivitySplashBinding;
import com.rallalio.mylibrary.base.BaseActivity;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    @Override
    protected void initData() {
        // The logo block is hidden, so only the splash layout shows.
        findViewById(R.id.logoLayout).setVisibility(View.GONE);
        // After 3000 ms, MainActivity opens and the splash finishes, so Back does not return here.
        binding.splashLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMain();
            }
        }, 3000);
    }

    private void startMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
