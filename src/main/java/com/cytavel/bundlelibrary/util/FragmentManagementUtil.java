package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 在一个容器里切换 Fragment：按 tag 找到已添加的就显示，没有就创建添加，同容器里的其他 Fragment 隐藏
 */
public class FragmentManagementUtil {

    /**
     * Shows the fragment of the given class in the container, tagged with the class's canonical
     * name, hiding the others there.
     */
    public static Fragment showFragmentByClass(Context context, FragmentManager fm, @IdRes int containerId,
                                               Class<? extends Fragment> fragmentClass, boolean allowStateLoss) {
        return showFragment(context, fm, containerId, fragmentClass, fragmentClass.getCanonicalName(), null, allowStateLoss);
    }

    /**
     * Shows the fragment tagged tag in the container, creating it from fragmentClass with args when
     * none is added yet; the container's other fragments are hidden. An existing fragment keeps
     * its arguments.
     *
     * @param allowStateLoss commit even after the host saved its state
     */
    public static Fragment showFragment(Context context, FragmentManager fm, @IdRes int containerId,
                                        Class<? extends Fragment> fragmentClass, String tag, Bundle args,
                                        boolean allowStateLoss) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment target = fm.findFragmentByTag(tag);
        hideOthers(fm, transaction, containerId, target);
        if (target == null) {
            target = newFragment(fm, context, fragmentClass, args);
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(target);
        }
        commit(transaction, allowStateLoss);
        return target;
    }

    /**
     * Puts the fragment in the container: with replace, the container's fragments are removed
     * first; otherwise it is added over them (or shown when already added under tag). A non-null
     * backStackName puts the change on the back stack.
     */
    public static Fragment showFragmentAddOrReplace(Context context, FragmentManager fm, @IdRes int containerId,
                                                    Class<? extends Fragment> fragmentClass, String tag, Bundle args,
                                                    boolean replace, boolean allowStateLoss, String backStackName) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment target = fm.findFragmentByTag(tag);
        if (replace) {
            target = newFragment(fm, context, fragmentClass, args);
            transaction.replace(containerId, target, tag);
        } else if (target == null) {
            hideOthers(fm, transaction, containerId, null);
            target = newFragment(fm, context, fragmentClass, args);
            transaction.add(containerId, target, tag);
        } else {
            hideOthers(fm, transaction, containerId, target);
            transaction.show(target);
        }
        if (backStackName != null) {
            transaction.addToBackStack(backStackName);
        }
        commit(transaction, allowStateLoss);
        return target;
    }

    public static Fragment findFragmentByTag(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag);
    }

    /**
     * Hides the fragment added under tag; nothing happens when there is none or it is hidden.
     */
    public static void hideFragmentByTag(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
            commit(fm.beginTransaction().hide(fragment), true);
        }
    }

    private static void hideOthers(FragmentManager fm, FragmentTransaction transaction, int containerId, Fragment keep) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment != keep && fragment.getId() == containerId && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
    }

    private static Fragment newFragment(FragmentManager fm, Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment = fm.getFragmentFactory().instantiate(context.getClassLoader(), fragmentClass.getName());
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    private static void commit(FragmentTransaction transaction, boolean allowStateLoss) {
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
