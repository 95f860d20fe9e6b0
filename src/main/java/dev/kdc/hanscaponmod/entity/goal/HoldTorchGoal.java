/*
 * Each tick this goal gathers four facts: whether the entity is in combat or asleep, whether the
 * area is dark, whether the inventory holds a torch, and whether the offhand holds one. From these
 * it either puts the offhand torch back into the inventory or moves a single torch from the
 * inventory into the offhand. Darkness is judged by sampling light in a box around the entity and
 * comparing the share of bright positions with BRIGHT_THRESHOLD.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.CombatState;
import dev.kdc.hanscaponmod.entity.state.SleepState;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/**
 * Keeps a torch in the offhand only while it is dark, the entity is neither in combat nor asleep,
 * and a torch is in the inventory or already in the offhand. It runs every tick alongside other
 * goals.
 */
public class HoldTorchGoal extends Goal {
    private final HansCaponEntity entity;
    /**
     * This is the share of sampled positions that must have light 7 or more for the area to count
     * as lit; any share below 0.4 counts as dark.
     */
    private static final double BRIGHT_THRESHOLD = 0.4;

    public HoldTorchGoal(HansCaponEntity entity) {
        this.entity = entity;
        // An empty flag set means this goal never competes with movement or look goals, so it runs
        // beside them.
        this.setFlags(EnumSet.noneOf(Goal.Flag.class));
    }

    @Override
    public boolean canUse() {
        // Returning true keeps the goal active all the time, so tick makes the real decision on
        // every tick.
        return true;//永遠執行
    }

    @Override
    public void tick() {
        Level level = entity.level();
        BlockPos pos = entity.blockPosition();

        // 1. 檢查實體狀態是否允許使用火把
        boolean isInCombat = entity.getState() instanceof CombatState;
        boolean isSleeping = entity.getState() instanceof SleepState;

        // 2. 檢測環境是否黑暗
        boolean isDarkAround = isDarkEnvironment(level, pos);

        // 3. 檢查背包中是否有火把
        boolean hasTorchInInventory = hasTorch();

        // 4. 檢查副手是否拿著火把
        ItemStack offhandItem = entity.getItemInHand(InteractionHand.OFF_HAND);
        boolean isHoldingTorch = offhandItem.is(Items.TORCH);

        // 5. 核心邏輯：先做減法，再做加法
        if (isInCombat || isSleeping || !isDarkAround || (!hasTorchInInventory && !isHoldingTorch)) {
            // 如果不應該拿火把，則清空副手
            if (isHoldingTorch) {
                // The offhand stack is handed to the inventory before the slot is cleared, so the
                // torch is put away rather than simply dropped from the hand.
                HansInventoryManager.addItem(entity.getInventory(), offhandItem);
                entity.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            }
        } else {
            // 如果應該拿火把但副手是空的，則從背包移動
            if (!isHoldingTorch) {
                // This branch is only reached when it is dark, the entity is not in combat or
                // asleep, and no torch is held, so hasTorchInInventory must be true here.
                moveTorchToOffhand();
            }
        }
    }

    /**
     * Samples every position in a box that reaches HOLD_TORCH_DARK_RADIUS to each horizontal side
     * and runs from one block below the feet to two above. It counts a position as bright when its
     * stronger light reaches 7. With a radius of 2 that is 5 × 4 × 5 = 100 positions, so the area
     * is dark when fewer than 40 of them are bright.
     */
    private boolean isDarkEnvironment(Level level, BlockPos pos) {
        int brightCount = 0;
        int totalCount = 0;
        for (int dx = -HansConstants.HOLD_TORCH_DARK_RADIUS; dx <= HansConstants.HOLD_TORCH_DARK_RADIUS; dx++) {
            for (int dy = -1; dy <= 2; dy++) {
                for (int dz = -HansConstants.HOLD_TORCH_DARK_RADIUS; dz <= HansConstants.HOLD_TORCH_DARK_RADIUS; dz++) {
                    BlockPos checkPos = pos.offset(dx, dy, dz);
                    int blockLight = level.getBrightness(LightLayer.BLOCK, checkPos);
                    int skyLight = level.getBrightness(LightLayer.SKY, checkPos);
                    // Taking the larger of the two values means either a nearby light source or
                    // open sky alone is enough to light a position.
                    int totalLight = Math.max(blockLight, skyLight);
                    if (totalLight >= 7) {
                        brightCount++;
                    }
                    totalCount++;
                }
            }
        }

        double brightRatio = (double) brightCount / totalCount;
        return brightRatio < BRIGHT_THRESHOLD;
    }

    private boolean hasTorch() {
        for (int i = 0; i < entity.getInventory().getContainerSize(); i++) {
            ItemStack stack = entity.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.is(Items.TORCH)) {
                return true;
            }
        }
        return false;
    }

    private void moveTorchToOffhand() {
        for (int i = 0; i < entity.getInventory().getContainerSize(); i++) {
            ItemStack stack = entity.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.is(Items.TORCH)) {
                // Splits off exactly one torch: a copy with count 1 goes to the offhand and the
                // inventory stack shrinks by one. For example, a stack of 16 becomes 15 plus the
                // held torch.
                ItemStack torch = stack.copyWithCount(1);
                stack.shrink(1);
                entity.setItemInHand(InteractionHand.OFF_HAND, torch);
                return;
            }
        }
    }

}
