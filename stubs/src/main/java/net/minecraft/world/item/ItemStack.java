// Plain stand-in of the game's ItemStack, there only so the mod runs here.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.Enchantment;

/** An item with a count, damage and enchantment levels. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    @Nullable
    private final Item item;
    private int count;
    private int damage;
    private final Map<ResourceKey<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    /** Takes up to n off this stack into a new one. */
    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    public boolean isDamageableItem() {
        return !isEmpty() && getItem().getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    /** Wears the item; at its durability one item of the stack breaks and onBreak hears of it. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable LivingEntity entity, Consumer<Item> onBreak) {
        // Durability enchantments, unbreakable items and creative-mode players do not spare the
        // item here, unlike the game, which checks all of them before wearing it.
        if (!isDamageableItem() || amount <= 0) {
            return;
        }
        damage += amount;
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            damage = 0;
            onBreak.accept(broken);
        }
    }

    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return isEmpty() ? null : getItem().getFoodProperties();
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.put(keyOf(enchantment), level);
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return enchantments.getOrDefault(keyOf(enchantment), 0);
    }

    private static ResourceKey<Enchantment> keyOf(Holder<Enchantment> holder) {
        if (holder instanceof Holder.Reference<Enchantment> ref) {
            return ref.key();
        }
        return ResourceKey.create(Registries.ENCHANTMENT, holder.value().id());
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, n);
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) {
            return false;
        }
        // Only damage and enchantments are compared here, unlike the game, which compares every
        // data component of the two stacks.
        return (a.isEmpty() && b.isEmpty()) || (a.damage == b.damage && a.enchantments.equals(b.enchantments));
    }

    /** Id, count, damage and enchantments; an empty stack cannot be saved. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        // The layout here is flat, with damage and enchantment levels straight in the tag, unlike
        // the game, which nests them under a components tag.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", count);
        if (damage > 0) {
            tag.putInt("damage", damage);
        }
        if (!enchantments.isEmpty()) {
            CompoundTag levels = new CompoundTag();
            enchantments.forEach((key, level) -> levels.putInt(key.location().toString(), level));
            tag.put("enchantments", levels);
        }
        return tag;
    }

    /** The saved stack, or EMPTY when the tag names no known item. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = tag.contains("id") ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))) : null;
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
        stack.damage = tag.getInt("damage");
        CompoundTag levels = tag.getCompound("enchantments");
        for (String key : levels.getAllKeys()) {
            stack.enchantments.put(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(key)), levels.getInt(key));
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
