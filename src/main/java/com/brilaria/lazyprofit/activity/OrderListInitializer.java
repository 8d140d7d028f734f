/*
 * Supplies an empty order list when it is first needed: each invoke call returns a new, empty,
 * mutable ArrayList of VipOrder, and INSTANCE lets callers share one initializer.
 */
package com.brilaria.lazyprofit.activity;

import com.brilaria.lazyprofit.bean.VipOrder;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OrderListInitializer extends Lambda<List<VipOrder>> implements Function0<List<VipOrder>> {
   public static final OrderListInitializer INSTANCE = new OrderListInitializer();

   public OrderListInitializer() {
      super(0);
   }

   @Override
   public final List<VipOrder> invoke() {
      return new ArrayList<>();
   }
}
