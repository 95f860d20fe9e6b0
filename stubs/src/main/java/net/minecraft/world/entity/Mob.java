// Plain stand-in of the game's Mob, there only so the mod runs here.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A living entity with goals, a target, navigation and a look control. */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    @Nullable
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;

    /** Goals are registered on the server side only, as in the game. */
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        lookControl = new LookControl(this);
        navigation = createNavigation(level);
        if (level != null && !level.isClientSide) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    /** Called once when spawned; gives back the group data. */
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnGroupData) {
        // Only hands the group data back; the game's Mob also adds a random bonus to the follow
        // range here and may make the mob left-handed.
        return spawnGroupData;
    }

    /** Target selector, goal selector, navigation, unless the AI is off. */
    @Override
    protected void serverAiStep() {
        if (noAi) {
            return;
        }
        // Ticks only the two selectors and navigation; the game's Mob also ticks its sensing and
        // its move, look and jump controls in this step.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only these two flags and the hand items are saved; the game's Mob also saves armor, drop
        // chances, loot pickup, handedness and leash data.
        tag.putBoolean("NoAI", noAi);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        ListTag hands = new ListTag();
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = getItemInHand(hand);
            hands.add(stack.isEmpty() ? new CompoundTag() : stack.save(registryAccess()));
        }
        tag.put("HandItems", hands);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.getBoolean("NoAI");
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        ListTag hands = tag.getList("HandItems", 10);
        for (int i = 0; i < hands.size() && i < 2; i++) {
            setItemInHand(InteractionHand.values()[i], ItemStack.parseOptional(registryAccess(), hands.getCompound(i)));
        }
    }
}
