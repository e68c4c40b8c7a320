// Stand-in for Numismatic Overhaul's components: CURRENCY gives each player its own purse.
package com.glisco.numismaticoverhaul;

import com.glisco.numismaticoverhaul.currency.CurrencyComponent;
import java.util.Map;
import java.util.WeakHashMap;

public final class ModComponents {
    public static final Key CURRENCY = new Key();

    public static final class Key {
        private final Map<Object, CurrencyComponent> purses = new WeakHashMap<>();

        public CurrencyComponent get(Object provider) {
            return purses.computeIfAbsent(provider, p -> new CurrencyComponent());
        }
    }
}
