// Stand-in for Numismatic Overhaul's Currency: each coin's worth in bronze, and its item, registered as
// numismatic-overhaul:<coin>_coin.
package com.glisco.numismaticoverhaul.currency;

import java.util.Locale;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public enum Currency {
    BRONZE(1), SILVER(100), GOLD(10000);

    private final long rate;
    public final class_1792 item;

    Currency(long rate) {
        this.rate = rate;
        item = class_2378.method_10230(class_7923.field_41178, class_2960.method_43902("numismatic-overhaul", name().toLowerCase(Locale.ROOT) + "_coin"), new class_1792(new class_1792.class_1793()));
    }

    public long getRawValue(long amount) {
        return amount * rate;
    }
}
