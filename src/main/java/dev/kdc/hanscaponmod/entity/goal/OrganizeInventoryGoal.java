/*
 * While the entity is in the organize-inventory state, this goal runs a small phase machine. It
 * walks to the nearest reachable chest near home, waits a few ticks, plays the open animation,
 * then moves unneeded inventory slots into the chest one at a time with random pauses. A chest
 * that accepts nothing is recorded in triedFullChests, and the next nearest chest is chosen
 * instead. When no chest remains or nothing is left to store, the state switches to idle. If a
 * player opens the same chest meanwhile, transfers carry on, and the lid is reopened once the
 * player leaves.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.entity.state.OrganizeInventoryState;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import dev.kdc.hanscaponmod.util.HansMoveUtil;
import dev.kdc.hanscaponmod.watcher.StuckWatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class OrganizeInventoryGoal extends Goal {
    private final HansCaponEntity entity;

    /**
     * Phases run from MOVING_TO_CHEST to WAITING_TO_OPEN to OPENING_CHEST. INTERRUPTED_BY_PLAYER
     * goes back to WAITING_TO_OPEN once the player closes their chest menu.
     */
    private enum ChestInteractionPhase {
        MOVING_TO_CHEST,
        WAITING_TO_OPEN,
        OPENING_CHEST,
        INTERRUPTED_BY_PLAYER,
    }

    private ChestInteractionPhase phase = ChestInteractionPhase.MOVING_TO_CHEST;
    private BlockPos targetChestPos = null;
    private Player interruptingPlayer = null;
    /**
     * Countdown to the open animation, set to 5 each time a wait begins.
     */
    private int openChestDelayTicks = -1;
    /**
     * Holds chests where a whole slot failed to fit. findNearestChest skips these until start
     * clears the set.
     */
    private final Set<BlockPos> triedFullChests = new HashSet<>();

    /**
     * Inventory slot indices still to deposit, taken from the front of the list. When the list is
     * empty it is refilled from findUnnecessaryItemSlots.
     */
    private List<Integer> pendingSlotsToTransfer = new ArrayList<>();
    /**
     * Ticks left before the next slot is moved; after each move it is set to a value from 10 to
     * 29.
     */
    private int transferDelayTicks = 0;

    /**
     * No flags are set, so this goal does not block movement or look goals through the flag
     * mechanism.
     */
    public OrganizeInventoryGoal(HansCaponEntity entity) {
        this.entity = entity;
    }

    @Override
    public boolean canUse() {
        return entity.getState() instanceof OrganizeInventoryState;
    }

    @Override
    public void start() {
        // Resets the per-run state, so each new organize state starts with an empty full-chest set
        // and a fresh chest search.
        phase = ChestInteractionPhase.MOVING_TO_CHEST;
        openChestDelayTicks = -1;
        interruptingPlayer = null;
        triedFullChests.clear();
        targetChestPos = null;
        pendingSlotsToTransfer.clear();
    }

    @Override
    public void tick() {
        // A null target starts a new search; if no chest is found, the routine ends by switching
        // to idle.
        if (targetChestPos == null) {
            targetChestPos = findNearestChest();
            if (targetChestPos == null) {
                entity.setState(new IdleState());
                return;
            }
            phase = ChestInteractionPhase.MOVING_TO_CHEST;
        }

        switch (phase) {
            case MOVING_TO_CHEST -> handleMovingToChest();
            case WAITING_TO_OPEN -> handleWaitingToOpen();
            case OPENING_CHEST -> handleOpeningChest();
            case INTERRUPTED_BY_PLAYER -> handleInterruptedByPlayer();
        }
    }

    private void handleMovingToChest() {
        double distSqr = entity.blockPosition().distSqr(targetChestPos);

        // A distSqr above 7 means the entity is more than about 2.65 blocks (the square root of 7)
        // from the chest, measured between block positions.
        if (distSqr > 7) {
            HansMoveUtil.moveToSmartly(entity, Vec3.atCenterOf(targetChestPos), HansConstants.RUN_SPEED);
            StuckWatcher.update(entity, entity.level().getGameTime());
            // Each moving tick, StuckWatcher receives the current game time and is then asked to
            // teleport the entity toward the chest centre if it judges the entity stuck.
            StuckWatcher.tryTeleportIfStuck(entity, Vec3.atCenterOf(targetChestPos),
                    entity.level().getGameTime(), 60);
        } else {
            entity.getNavigation().stop();
            // handleWaitingToOpen decrements the counter before testing it, so the value 5 makes
            // the chest open on the fifth tick after arrival.
            openChestDelayTicks = 5;
            phase = ChestInteractionPhase.WAITING_TO_OPEN;
        }
    }

    private void handleWaitingToOpen() {
        openChestDelayTicks--;
        if (openChestDelayTicks <= 0) {
            // openChest only plays the lid animation, the arm swing and the sound. No menu is
            // opened; slowlyTransferItems writes to the chest directly.
            openChest(targetChestPos);
            phase = ChestInteractionPhase.OPENING_CHEST;
        }
    }

    private void handleOpeningChest() {
        // If the chest is gone, another one is searched. If none is found, the target stays null
        // and the null check in tick ends the routine on the next tick.
        if (!isChestStillValid(targetChestPos)) {
            targetChestPos = findNearestChest();
            if (targetChestPos != null) {
                phase = ChestInteractionPhase.MOVING_TO_CHEST;
            }
            return;
        }

        slowlyTransferItems();
        checkPlayerInterruption();
    }

    private void handleInterruptedByPlayer() {
        // Deposits continue while the player has the chest open.
        slowlyTransferItems();

        // Once the interrupting player has no chest menu open, the lid is shut silently. The
        // five-tick wait then replays the open animation.
        if (interruptingPlayer != null && !(interruptingPlayer.containerMenu instanceof ChestMenu)) {
            forceCloseChestImmediately(targetChestPos);
            openChestDelayTicks = 5;
            interruptingPlayer = null;
            phase = ChestInteractionPhase.WAITING_TO_OPEN;
        }
    }

    /**
     * Each call first faces the chest. It then either builds the pending slot list, waits out
     * transferDelayTicks, or moves one slot. A slot that cannot be placed at all marks the chest
     * as full and switches to another chest; a partial fit leaves the remainder in the slot.
     */
    private void slowlyTransferItems() {
        entity.getLookControl().setLookAt(
                targetChestPos.getX() + 0.5,
                targetChestPos.getY() + 0.5,
                targetChestPos.getZ() + 0.5
        );

        if (!(entity.level().getBlockEntity(targetChestPos) instanceof ChestBlockEntity chest)) {
            return;
        }

        if (pendingSlotsToTransfer.isEmpty()) {
            pendingSlotsToTransfer = HansInventoryManager.findUnnecessaryItemSlots(entity.getInventory());
            // No unneeded slots means the job is done, so the chest is closed and the state
            // switches to idle.
            if (pendingSlotsToTransfer.isEmpty()) {
                closeChest(targetChestPos);
                entity.setState(new IdleState());
                return;
            }
        }

        if (transferDelayTicks > 0) {
            transferDelayTicks--;
            return;
        }

        if (!pendingSlotsToTransfer.isEmpty()) {
            int slotIndex = pendingSlotsToTransfer.remove(0);
            ItemStack itemStack = entity.getInventory().getItem(slotIndex);

            if (!itemStack.isEmpty()) {
                // The copy is taken before insertion because insertItemIntoChest can shrink the
                // passed stack in place. The leftover is later compared against this copy's count.
                ItemStack original = itemStack.copy();
                ItemStack leftover = insertItemIntoChest(chest, itemStack);

                if (leftover.isEmpty()) {
                    entity.getInventory().setItem(slotIndex, ItemStack.EMPTY);
                } else {
                    entity.getInventory().setItem(slotIndex, leftover);
                }

                // A leftover equal to the original count means nothing fit, for example 64 in and
                // 64 back, so the chest is treated as full. A partial fit, such as 64 in and 20
                // back, keeps using this chest.
                if (leftover.getCount() == original.getCount()) {
                    closeChest(targetChestPos);
                    triedFullChests.add(targetChestPos);

                    BlockPos newChest = findNearestChest();
                    if (newChest != null) {
                        targetChestPos = newChest;
                        // Clearing the pending list forces a fresh slot list at the new chest.
                        pendingSlotsToTransfer.clear();
                        phase = ChestInteractionPhase.MOVING_TO_CHEST;
                    } else {
                        entity.setState(new IdleState());
                    }
                    return;
                }
            }

            // Pauses 10 to 29 ticks between slots, since nextInt(20) gives 0 to 19.
            transferDelayTicks = 10 + entity.level().getRandom().nextInt(20);
        }
    }

    /**
     * Scans chest slots in order. Matching stacks with room are topped up along the way, and the
     * first empty slot takes whatever is left. For example, 40 items meeting a slot with 50 of 64
     * put 14 there, and the other 26 go into the next empty slot. Returns the part that did not
     * fit, which is the argument itself when anything remains.
     */
    private ItemStack insertItemIntoChest(ChestBlockEntity chest, ItemStack stack) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            ItemStack chestStack = chest.getItem(i);

            if (chestStack.isEmpty()) {
                chest.setItem(i, stack.copy());
                return ItemStack.EMPTY;
            }

            if (ItemStack.isSameItemSameComponents(chestStack, stack) &&
                    chestStack.getCount() < chestStack.getMaxStackSize()) {
                int transferable = Math.min(stack.getCount(),
                        chestStack.getMaxStackSize() - chestStack.getCount());
                chestStack.grow(transferable);
                stack.shrink(transferable);

                if (stack.isEmpty()) {
                    return ItemStack.EMPTY;
                }
            }
        }
        return stack;
    }

    private void checkPlayerInterruption() {
        for (Player player : entity.level().players()) {
            // A distanceToSqr under 40 means the player is within about 6.3 blocks of the chest
            // centre.
            if (player.distanceToSqr(Vec3.atCenterOf(targetChestPos)) < 40 &&
                    player.containerMenu instanceof ChestMenu chestMenu) {
                Container container = chestMenu.getContainer();
                if (isSameChest(container)) {
                    interruptingPlayer = player;
                    phase = ChestInteractionPhase.INTERRUPTED_BY_PLAYER;
                    break;
                }
            }
        }
    }

    private boolean isSameChest(Container container) {
        if (container instanceof ChestBlockEntity chestEntity) {
            return chestEntity.getBlockPos().equals(targetChestPos);
        }

        // For a double chest the menu's container is built from two halves, and the target chest
        // counts as a match when it is one of them.
        if (container instanceof CompoundContainer compound) {
            BlockEntity blockEntity = entity.level().getBlockEntity(targetChestPos);
            if (blockEntity instanceof ChestBlockEntity myChestEntity) {
                return compound.contains(myChestEntity);
            }
        }

        return false;
    }

    private BlockPos findNearestChest() {
        // Without a home position no chest is searched, so the routine ends on the next tick.
        if (entity.getHomePosition() == null) {
            return null;
        }

        // The search covers a box 77 by 5 by 77 blocks centred on home, about 29,645 positions,
        // and every chest found needs a path computation.
        int searchRadius = 38;
        BlockPos home = entity.getHomePosition();
        BlockPos closest = null;
        double closestDist = Double.MAX_VALUE;

        for (BlockPos pos : BlockPos.betweenClosed(
                home.offset(-searchRadius, -2, -searchRadius),
                home.offset(searchRadius, 2, searchRadius))) {

            if (triedFullChests.contains(pos)) {
                continue;
            }

            // Only chests the navigation can find a path to are accepted. Distance is measured
            // from home, not from the entity.
            if (entity.level().getBlockState(pos).getBlock() instanceof ChestBlock) {
                Path path = entity.getNavigation().createPath(pos, 0);

                if (path != null && entity.level().getBlockState(pos).getBlock() instanceof ChestBlock) {
                    double dist = home.distSqr(pos);
                    if (dist < closestDist) {
                        // immutable is needed because betweenClosed reuses one mutable position on
                        // every iteration.
                        closest = pos.immutable();
                        closestDist = dist;
                    }
                }
            }
        }

        return closest;
    }

    private BlockPos getChestFrontPosition(BlockPos chestPos) {
        BlockState state = entity.level().getBlockState(chestPos);
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            return chestPos.relative(facing.getOpposite());
        }
        return chestPos;
    }

    private void openChest(BlockPos chestPos) {
        BlockEntity blockEntity = entity.level().getBlockEntity(chestPos);
        if (blockEntity instanceof ChestBlockEntity chest) {
            // The chest block entity treats event 1 as its viewer count, so the value 1 shows the
            // lid open and 0, used in closeChest, shows it shut.
            entity.level().blockEvent(chestPos, chest.getBlockState().getBlock(), 1, 1);
            entity.swing(InteractionHand.MAIN_HAND);
            entity.level().playSound(null, chestPos, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    private void closeChest(BlockPos chestPos) {
        BlockEntity blockEntity = entity.level().getBlockEntity(chestPos);
        if (blockEntity instanceof ChestBlockEntity chest) {
            entity.level().blockEvent(chestPos, chest.getBlockState().getBlock(), 1, 0);
            entity.swing(InteractionHand.MAIN_HAND);
            entity.level().playSound(null, chestPos, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    /**
     * Sends the same close event as closeChest but without the swing or the sound.
     */
    private void forceCloseChestImmediately(BlockPos chestPos) {
        BlockEntity blockEntity = entity.level().getBlockEntity(chestPos);
        if (blockEntity instanceof ChestBlockEntity chest) {
            entity.level().blockEvent(chestPos, chest.getBlockState().getBlock(), 1, 0);
        }
    }

    /**
     * Only the block type is checked, so a chest replaced by another chest still counts as valid.
     */
    private boolean isChestStillValid(BlockPos pos) {
        BlockState state = entity.level().getBlockState(pos);
        return state.getBlock() instanceof ChestBlock;
    }

}
