package com.rallalio.historystory.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.util.ArrayDeque;

/**
 * Fragment navigator for the bottom tabs. Instead of replacing the current fragment it hides it
 * and shows the target, which is added once under the tag of its destination id. Each tab keeps
 * its fragment, views and loaded data while another tab is shown.
 */
@Navigator.Name("keep_state_fragment")
public class MyKeepStateNavigator extends FragmentNavigator {
    private static final String KEY_TAB_IDS = "myKeepStateNavigator:tabIds";

    private final Context context;
    private final FragmentManager manager;
    private final int containerId;
    // Destination ids this navigator has put on the NavController's back stack, oldest first.
    private final ArrayDeque<Integer> tabIds = new ArrayDeque<>();

    public MyKeepStateNavigator(@NonNull Context context, @NonNull FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        String tag = String.valueOf(destination.getId());
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.getPrimaryNavigationFragment();
        if (current != null) {
            transaction.hide(current);
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(context.getClassLoader(), destination.getClassName());
            fragment.setArguments(args);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.setReorderingAllowed(true);
        transaction.commitNow();

        // The bottom navigation pops back to the start tab before it navigates. When the target is
        // that tab, it is already on top, so no second entry is added (null = stay on it).
        Integer top = tabIds.peekLast();
        if (top != null && top == destination.getId()) {
            return null;
        }
        tabIds.addLast(destination.getId());
        return destination;
    }

    /**
     * Pops only the bookkeeping: the popped tab's fragment stays in the manager, hidden by the
     * navigate() that follows, so it keeps its state for the next visit.
     */
    @Override
    public boolean popBackStack() {
        if (tabIds.isEmpty()) {
            return false;
        }
        tabIds.removeLast();
        return true;
    }

    @Nullable
    @Override
    public Bundle onSaveState() {
        Bundle state = super.onSaveState();
        if (state == null) {
            state = new Bundle();
        }
        int[] ids = new int[tabIds.size()];
        int i = 0;
        for (Integer id : tabIds) {
            ids[i++] = id;
        }
        state.putIntArray(KEY_TAB_IDS, ids);
        return state;
    }

    @Override
    public void onRestoreState(@NonNull Bundle savedState) {
        super.onRestoreState(savedState);
        int[] ids = savedState.getIntArray(KEY_TAB_IDS);
        if (ids != null) {
            tabIds.clear();
            for (int id : ids) {
                tabIds.addLast(id);
            }
        }
    }
}
