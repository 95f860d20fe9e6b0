// Plain stand-in of the game's Player, there only so the mod runs here.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A named player with a 36-slot inventory; the selected slot is the main hand. A dead player stays. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    @SuppressWarnings("unchecked")
    protected Player(EntityType<?> type, Level level, String name, UUID uuid) {
        super((EntityType<? extends LivingEntity>) type, level);
        this.name = name;
        setUUID(uuid);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The game's player also gets attack speed, luck and further attributes, which this stub
        // leaves out.
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    /** Throws the stack from the eyes toward where the player looks; it cannot be picked up for 40 ticks. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        // The throwRandomly argument is ignored; the game's player throws in a random direction
        // when it is set, and otherwise adds a small random spread to the look direction.
        item.setDeltaMovement(getLookAngle().scale(0.3).add(0, 0.1, 0));
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        updateSwingTime();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        // The offhand goes under its own OffHand key here; the game keeps it in the Inventory list
        // as slot 150.
        tag.put("OffHand", getOffhandItem().isEmpty() ? new CompoundTag() : getOffhandItem().save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", 10));
        inventory.selected = tag.getInt("SelectedItemSlot");
        super.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.parseOptional(registryAccess(), tag.getCompound("OffHand")));
    }
}
