package com.rallalio.historystory.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
 * Asks the user to confirm a report of the content. Each button calls its method and closes the
 * dialog.
 */
public class JuBaoDialog extends DialogFragment {

    public interface MyDialogInterface {
        void sureIsClick();

        void cancelIsClick();
    }

    private MyDialogInterface dialogInterface;
    private String sureText;
    private String cancelText;

    /**
     * Used by the system when it recreates the dialog. Such a copy has no callbacks, so it
     * removes itself.
     */
    public JuBaoDialog() {
    }

    public JuBaoDialog(MyDialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    /**
     * Text of the confirm button; set before the dialog is shown.
     */
    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    /**
     * Text of the cancel button; set before the dialog is shown.
     */
    public void setCancelButton(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dialogInterface == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ju_bao, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvSure = view.findViewById(R.id.tvJuBaoSure);
        TextView tvCancel = view.findViewById(R.id.tvJuBaoCancel);
        // Texts left unset keep the layout's defaults.
        if (sureText != null) {
            tvSure.setText(sureText);
        }
        if (cancelText != null) {
            tvCancel.setText(cancelText);
        }
        tvSure.setOnClickListener(v -> {
            if (dialogInterface != null) {
                dialogInterface.sureIsClick();
            }
            dismissAllowingStateLoss();
        });
        tvCancel.setOnClickListener(v -> {
            if (dialogInterface != null) {
                dialogInterface.cancelIsClick();
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
