package com.rallalio.historystory.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rallalio.historystory.R;

/**
 * First-open dialog with the agreement text. Its clickable spans work through LinkMovementMethod.
 * The user has to pick a button: neither a touch outside nor Back closes it.
 */
public class UserAgreementDialog extends DialogFragment {

    public interface OnClickListener {
        void cancelClick();

        void sureClick();
    }

    private CharSequence content;
    private OnClickListener listener;

    /**
     * Used by the system when it recreates the dialog. Such a copy has lost its text and
     * callbacks, so it removes itself and the activity shows a new one.
     */
    public UserAgreementDialog() {
    }

    public UserAgreementDialog(CharSequence content, OnClickListener listener) {
        this.content = content;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        if (listener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_user_agreement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = view.findViewById(R.id.tvAgreementContent);
        tvContent.setText(content);
        // Without a movement method the ClickableSpans in the text ignore taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);
        view.findViewById(R.id.tvAgreementCancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.cancelClick();
            }
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tvAgreementSure).setOnClickListener(v -> {
            if (listener != null) {
                listener.sureClick();
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The layout draws its own rounded card, so the window itself stays transparent.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
