/*
 * Holds a lazily created ViewModelStore that several lifecycle owners share. register adds each
 * owner once and attaches a VMStoreRegisterObserver to it, which drops that owner on destroy and,
 * after the last owner goes, clears the store.
 */
package com.common.utils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.ArrayList;

/**
 * 带有 LifecycleOwner 管理的生命周期 ViewModelStore
 */
public final class VMStore implements ViewModelStoreOwner {

    public final ArrayList<LifecycleOwner> owners;
    public ViewModelStore viewModelStore;

    public VMStore() {
        owners = new ArrayList<>();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // Created on first access, and null until then; VMStoreRegisterObserver checks for this
        // before clearing.
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        ViewModelStore viewModelStore = this.viewModelStore;
        return viewModelStore;
    }

    public final void register(LifecycleOwner owner) {
        if (!owners.contains(owner)) {
            owners.add(owner);
            owner.getLifecycle().addObserver(new VMStoreRegisterObserver(owner, this));
        }
    }
}
