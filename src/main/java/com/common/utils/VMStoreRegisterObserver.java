/*
 * Per-owner observer that VMStore.register creates. On ON_DESTROY it unregisters itself and
 * removes its owner from the store's owner list. Only when that list becomes empty does it search
 * StoreRegistry.getStores() for the entry whose value is this store. It then clears the store's
 * ViewModelStore if one was ever created and removes that entry by key. If no entry matches,
 * nothing is cleared.
 */
package com.common.utils;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.util.Iterator;
import java.util.Map;

import app.attribution.util.StoreRegistry;

public final class VMStoreRegisterObserver implements LifecycleEventObserver {

    public final LifecycleOwner owner;

    public final VMStore store;

    public VMStoreRegisterObserver(LifecycleOwner owner, VMStore store) {
        this.owner = owner;
        this.store = store;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.getLifecycle().removeObserver(this);
            store.owners.remove(owner);
            // Other owners still use the store, so it stays alive.
            if (!store.owners.isEmpty()) {
                return;
            }
            // 所有 owner 都销毁后，在注册表中找到本 store，清空并移除
            Iterator<?> it = StoreRegistry.getStores().entrySet().iterator();
            VMStore target = store;
            Object found;
            while (true) {
                if (!it.hasNext()) {
                    found = null;
                    break;
                } else {
                    found = it.next();
                    // The loop stops at the first entry holding this store; if it runs out, found
                    // is null.
                    if (Intrinsics.areEqual(((Map.Entry<?, ?>) found).getValue(), target)) {
                        break;
                    }
                }
            }
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) found;
            // No registry entry holds this store, so it is left untouched.
            if (entry == null) {
                return;
            }
            ViewModelStore appStore = store.viewModelStore;
            if (appStore != null) {
                appStore.clear();
            }
            StoreRegistry.getStores().remove(entry.getKey());
        }
    }
}
