package com.rallalio.historystory.login;

import com.rallalio.historystory.databinding.ActivityLoginBinding;
import com.rallalio.mylibrary.base.BaseActivity;

/**
 * The phone login screen, opened from the login sheet. Its container garden_nav_fragment creates
 * PhoneLoginFragment (android:name in activity_login), which does the work and closes this
 * activity once the login is saved.
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    @Override
    protected void initData() {
    }
}
