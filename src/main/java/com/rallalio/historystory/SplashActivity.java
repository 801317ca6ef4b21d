/*
 * Shows the splash layout with its logo section hidden for 3 seconds, then opens MainActivity and
 * finishes itself.
 */
package com.rallalio.historystory;

import android.content.Intent;
import android.view.View;

import com.rallalio.historystory.databinding.ActivitySplashBinding;
import com.rallalio.mylibrary.base.BaseActivity;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {
    /**
     * Kept so onDestroy can remove the pending start.
     */
    private Runnable startMainTask;

    @Override
    protected void initData() {
        findViewById(R.id.logoLayout).setVisibility(View.GONE);
        // Posted on the view's queue with a 3000 ms delay.
        binding.splashLayout.postDelayed(startMainTask = new Runnable() {
            @Override
            public void run() {
                startMain();
            }
        }, 3000);
    }

    private void startMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Finishing the splash means Back from MainActivity does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back during the splash leaves it; MainActivity then does not open.
        binding.splashLayout.removeCallbacks(startMainTask);
    }
}
