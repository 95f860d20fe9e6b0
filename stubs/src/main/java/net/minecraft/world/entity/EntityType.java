// Plain stand-in of the game's EntityType, there only so the mod runs here.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory and size. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<Arrow> ARROW = register("arrow",
            Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
    /**
     * These monsters fall back to an eye height of 0.85 of their height, giving 1.6575 for a
     * zombie, unlike the game, which sets a zombie's eyes at 1.74.
     */
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    public static final EntityType<Skeleton> SKELETON = register("skeleton",
            Builder.<Skeleton>of(Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F));
    public static final EntityType<Creeper> CREEPER = register("creeper",
            Builder.<Creeper>of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
    public static final EntityType<Spider> SPIDER = register("spider",
            Builder.<Spider>of(Spider::new, MobCategory.MONSTER).sized(1.4F, 0.9F));
    public static final EntityType<EnderMan> ENDERMAN = register("enderman",
            Builder.<EnderMan>of(EnderMan::new, MobCategory.MONSTER).sized(0.6F, 2.9F));
    public static final EntityType<Animal> FOX = animal("fox");
    public static final EntityType<Animal> COW = animal("cow");
    public static final EntityType<Animal> CAT = animal("cat");
    public static final EntityType<Animal> SHEEP = animal("sheep");
    public static final EntityType<Animal> PIG = animal("pig");
    public static final EntityType<Animal> CHICKEN = animal("chicken");
    public static final EntityType<Animal> HORSE = animal("horse");
    public static final EntityType<Animal> DONKEY = animal("donkey");
    public static final EntityType<Animal> LLAMA = animal("llama");
    public static final EntityType<Animal> RABBIT = animal("rabbit");
    public static final EntityType<Animal> PARROT = animal("parrot");
    public static final EntityType<Animal> PANDA = animal("panda");
    public static final EntityType<Animal> TURTLE = animal("turtle");
    public static final EntityType<Animal> ARMADILLO = animal("armadillo");
    public static final EntityType<Animal> CAMEL = animal("camel");
    public static final EntityType<Animal> AXOLOTL = animal("axolotl");
    public static final EntityType<Animal> ALLAY = animal("allay");
    public static final EntityType<Animal> BEE = animal("bee");
    public static final EntityType<Animal> WOLF = animal("wolf");
    /** The animal types above, which share one attribute supplier. */
    public static final List<EntityType<?>> ANIMALS = List.of(FOX, COW, CAT, SHEEP, PIG, CHICKEN, HORSE, DONKEY,
            LLAMA, RABBIT, PARROT, PANDA, TURTLE, ARMADILLO, CAMEL, AXOLOTL, ALLAY, BEE, WOLF);

    @Nullable
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;

    private EntityType(@Nullable EntityFactory<T> factory, float width, float height, float eyeHeight) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /** Loads this class, registering the game's types. */
    public static void bootstrap() {
    }

    private static EntityType<Animal> animal(String name) {
        // Every animal kind shares the one Animal class and a 0.9 by 1.3 box in this stub, unlike
        // the game, which gives each kind its own class and size.
        return register(name, Builder.<Animal>of(Animal::new, MobCategory.CREATURE).sized(0.9F, 1.3F));
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.build(name);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    /** A new entity of this type in the level, or null for a type that cannot be made so. */
    @Nullable
    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** The entity saved in tag under its "id", loaded; empty when the id is unknown. */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
        Entity entity = type == null ? null : type.create(level);
        if (entity != null) {
            entity.load(tag);
        }
        return Optional.ofNullable(entity);
    }

    @Nullable
    public static ResourceLocation getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public String getDescriptionId() {
        ResourceLocation id = getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    @Override
    public String toString() {
        ResourceLocation id = getKey(this);
        return id == null ? "unregistered entity type" : id.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        @Nullable
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1;

        private Builder(@Nullable EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            // The category is dropped here, unlike the game's builder, which keeps it for the
            // type.
            return new Builder<>(factory);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>(null);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, width, height, eyeHeight < 0 ? height * 0.85F : eyeHeight);
        }
    }
}
