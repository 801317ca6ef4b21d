package com.rallalio.mylibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * An activity whose layout is the view binding named by its type argument. onCreate inflates the
 * binding through the binding class's static inflate(LayoutInflater), shows its root and then
 * calls initData, so subclasses can use binding there.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        setContentView(binding.getRoot());
        initData();
    }

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        Class<?> bindingClass = bindingClass(getClass(), BaseActivity.class);
        try {
            Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class);
            return (VB) inflate.invoke(null, getLayoutInflater());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
    }

    /**
     * Walks up from the concrete class to the generic superclass base<VB> and returns VB.
     */
    static Class<?> bindingClass(Class<?> type, Class<?> base) {
        Class<?> current = type;
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == base) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                break;
            }
            current = current.getSuperclass();
        }
        throw new IllegalStateException(type.getName() + " must extend " + base.getSimpleName()
                + " with a concrete view binding type");
    }
}
