/*
 * Swaps the fragment in a container with one replace transaction per call, the overloads differing
 * only in how it commits or animates; the private constructor blocks instances.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class FragUtils {

    private FragUtils() {

    }

    public static void replaceFragAllowingStateLoss(FragmentManager fm, int id, Fragment frag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(id, frag);
        // Unlike commit, this does not throw once the host has saved its state; the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static void replaceFrag(FragmentManager fm, int id, Fragment frag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(id, frag);
        transaction.commit();
    }

    public static void replaceFrag(FragmentManager fm, int id, Fragment frag, int anim) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(id, frag);
        transaction.setTransition(anim);
        transaction.commit();
    }

    public static void replaceFrag(FragmentManager fm, int id, Fragment frag, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = fm.beginTransaction();
        // Set before replace, since custom animations apply only to operations added after them.
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.replace(id, frag);
        transaction.commit();
    }
}
