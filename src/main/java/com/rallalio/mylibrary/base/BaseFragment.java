package com.rallalio.mylibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;

/**
 * A fragment whose view is the view binding named by its type argument. The binding is inflated
 * in onCreateView through inflate(LayoutInflater, ViewGroup, boolean), and init is called from
 * onViewCreated.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    protected VB binding;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Class<?> bindingClass = BaseActivity.bindingClass(getClass(), BaseFragment.class);
        try {
            Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class,
                    ViewGroup.class, boolean.class);
            binding = (VB) inflate.invoke(null, inflater, container, false);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    protected abstract void init();
}
