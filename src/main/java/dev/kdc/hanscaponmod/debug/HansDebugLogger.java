/*
 * Prints Hans's health and hunger on one standard-output line, each as a 20-cell text bar followed
 * by its raw numbers; logStatus reads the values and makeBar draws each bar.
 */
package dev.kdc.hanscaponmod.debug;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import net.minecraft.world.entity.ai.attributes.Attributes;

public class HansDebugLogger {

    public static void logStatus(HansCaponEntity hans) {
        // Returns early on the client side, so only the server copy prints.
        if (hans.level().isClientSide) return;

        double currentHealth = hans.getHealth();
        double maxHealth = hans.getAttributeValue(Attributes.MAX_HEALTH);
        int currentHunger = hans.getHunger().getHunger();
        int maxHunger = hans.getHunger().getMaxHunger();

        String healthBar = makeBar(currentHealth, maxHealth, 20, '█', '░');
        String hungerBar = makeBar(currentHunger, maxHunger, 20, '█', '░');
        System.out.println("[Hans] Health " + healthBar + " " + currentHealth + "/" + maxHealth
                + " | Hunger " + hungerBar + " " + currentHunger + "/" + maxHunger);
    }

    private static String makeBar(double value, double max, int barLength, char fullChar, char emptyChar) {
        // Filled cells are the value's share of barLength, rounded: 7.3 of 20 health gives
        // round(7.3) = 7 filled and 13 empty.
        int filled = (int) Math.round((value / max) * barLength);
        int empty = barLength - filled;
        return String.valueOf(fullChar).repeat(filled) + String.valueOf(emptyChar).repeat(empty);
    }
}
