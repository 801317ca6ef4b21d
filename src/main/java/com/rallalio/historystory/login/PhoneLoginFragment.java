/*
 * Collects a phone number and a texted code and logs in with them. The two input fields are found
 * once in onViewCreated and read fresh on each button tap, so both handlers see what is typed at
 * that moment. Each request answers later through MyObserver, and each success callback first
 * checks isAdded before it touches resources or the activity. A successful login writes four
 * values with SPUtils and then closes the host activity.
 */
package com.rallalio.historystory.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rallalio.historystory.R;
import com.rallalio.historystory.bean.PhoneLoginResponse;
import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import java.util.List;

/**
 * Phone and code fields. "Get code" asks the backend to text a code to the phone; "login" logs in with phone and code, saves the login as
 * WXEntryActivity.saveLoginUser does and closes the activity. Failures are toasted by MyObserver.
 */
public class PhoneLoginFragment extends Fragment {
    private EditText phoneEdit;
    private EditText codeEdit;

    public PhoneLoginFragment() {
        // Passing the layout to the Fragment constructor lets Fragment inflate it, so no
        // onCreateView override is needed.
        super(R.layout.fragment_phone_login);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneEdit = view.findViewById(R.id.phoneEdit);
        codeEdit = view.findViewById(R.id.codeEdit);
        view.findViewById(R.id.getCodeButton).setOnClickListener(v -> getCode());
        view.findViewById(R.id.loginButton).setOnClickListener(v -> login());
    }

    private void getCode() {
        // Trimming makes a number of only spaces count as empty: "  " becomes "", so the toast
        // shows and no request is sent.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.login_phone_empty));
            return;
        }
        HttpEngine.getCode(phone, new MyObserver<List<Object>>() {
            @Override
            public void onSuccess(List<Object> objects) {
                // The answer can arrive after the fragment has left its activity; getString would
                // then throw IllegalStateException, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                ToastUtils.show(getString(R.string.login_code_sent));
            }
        });
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The phone is checked before the code, so with both fields empty only the empty-phone
        // toast appears.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getString(R.string.login_phone_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getString(R.string.login_code_empty));
            return;
        }
        HttpEngine.phoneLogin(phone, code, new MyObserver<PhoneLoginResponse>() {
            @Override
            public void onSuccess(PhoneLoginResponse response) {
                // Without an attached activity, getActivity returns null and the saves and finish
                // below could not run, so the callback returns.
                if (!isAdded()) {
                    return;
                }
                ToastUtils.show(getString(R.string.login_success));
                // All four values are written before finish closes the host activity.
                SPUtils.setHasLogin(getActivity(), true);
                SPUtils.setAccessToken(getActivity(), response.getAccess_token());
                // The user id and VIP flag come from the nested client object of the answer.
                SPUtils.setUid(getActivity(), response.getClient().getId());
                SPUtils.setVip(getActivity(), response.getClient().getIs_vip());
                getActivity().finish();
            }
        });
    }
}
