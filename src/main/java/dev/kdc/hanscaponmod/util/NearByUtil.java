package dev.kdc.hanscaponmod.util;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * NearByUtil
 * ========
 * Provides convenient functions that search for interesting entities, items or blocks within a radius.
 * By keeping them in one place we avoid duplicating tiny range checks and let
 * other systems share the same logic.
 */
public class NearByUtil {
    /**
     * 주변의 몬스터 리스트를 반환한다
     *
     * <p>
     * 이 함수는 근처에 있는 Zombie, Skeleton, Creeper, Spider 중에서
     * 보이는 것만 리스트 형태로 반환한다
     *
     * @param entity mob whose position will be used as centre
     * @param radius search radius (blocks)
     * @return list of matching monsters within radius (never null)
     */
    public static List<Mob> getNearbyMonsters(LivingEntity entity, double radius) {
        Level level = entity.level();
        // inflate makes a cube, so corner matches can lie about 1.73 times the radius away.
        // Example: radius 10 reaches about 17.3 blocks.
        AABB area = entity.getBoundingBox().inflate(radius);

        return level.getEntitiesOfClass(Mob.class, area, mob ->
                mob != entity &&
                        mob.isAlive() &&
                        mob instanceof Monster &&
                        (mob instanceof Zombie
                                || mob instanceof Skeleton
                                || mob instanceof Creeper
                                || mob instanceof Spider)
                        && entity.hasLineOfSight(mob)
        );
    }

    /**
     * 일꾼의 근처에 있는 동물 리스트를 받는다
     * @param entity 중심 엔티티
     * @param radius 거리 (블럭)
     * @return 동물 리스트 (항상 반환함)
     */
    public static List<LivingEntity> getNearbyAnimals(LivingEntity entity, double radius) {
        Level level = entity.level();
        AABB area = entity.getBoundingBox().inflate(radius);

        // Any Animal subclass passes; the explicit type list only adds types outside Animal.
        return level.getEntitiesOfClass(LivingEntity.class, area, target ->
                target != entity &&
                        target.isAlive() &&
                        (target instanceof Animal
                                || target.getType() == EntityType.FOX
                                || target.getType() == EntityType.COW
                                || target.getType() == EntityType.CAT
                                || target.getType() == EntityType.SHEEP
                                || target.getType() == EntityType.PIG
                                || target.getType() == EntityType.CHICKEN
                                || target.getType() == EntityType.HORSE
                                || target.getType() == EntityType.DONKEY
                                || target.getType() == EntityType.LLAMA
                                || target.getType() == EntityType.RABBIT
                                || target.getType() == EntityType.PARROT
                                || target.getType() == EntityType.PANDA
                                || target.getType()== EntityType.TURTLE
                                || target.getType() == EntityType.ARMADILLO
                                || target.getType() == EntityType.CAMEL
                                || target.getType() == EntityType.AXOLOTL
                                || target.getType() == EntityType.ALLAY
                                || target.getType() == EntityType.BEE
                                || target.getType() == EntityType.WOLF)
                        && entity.hasLineOfSight(target)
        );
    }

    @Nullable
    public static Monster getNearestAggressiveMonster(LivingEntity entity, double radius) {
        // Only monsters that are currently aggressive and visible from the entity are considered.
        List<Monster> monsters = entity.level().getEntitiesOfClass(Monster.class,
                entity.getBoundingBox().inflate(radius),
                m -> m.isAlive() && m.isAggressive() && entity.hasLineOfSight(m));

        // Distance is measured from the entity's eye height, and forCombat conditions may reject
        // candidates. Null when the list is empty or none pass.
        return entity.level().getNearestEntity(monsters, TargetingConditions.forCombat(),
                entity, entity.getX(), entity.getEyeY(), entity.getZ());
    }

    /**
     * No line-of-sight check here; callers do their own. Null when no spawner UUID is stored or
     * that player is not alive inside the box.
     */
    public static ServerPlayer getNearbyHenry(HansCaponEntity hans, double radius) {
        // 1. spawnedByPlayer가 없으면 찾을 대상이 없다
        UUID henryUUID = hans.getSpawnedByPlayer();
        if(henryUUID == null) return null;

        // 2. 범위 설정: Hans를 기준으로 반경 radius만큼의 정육면체 영역을 생성합니다.
        AABB area = hans.getBoundingBox().inflate(radius);

        // 3. Henry 탐색
        List<ServerPlayer> foundPlayers = hans.level().getEntitiesOfClass(
                ServerPlayer.class,
                area,
                player -> player.isAlive() && player.getUUID().equals(henryUUID)
        );

        if (foundPlayers.isEmpty()) {
            return null;
        }

        // A player UUID matches at most one loaded player, so the first element is the only one.
        // List.getFirst needs Java 21.
        return foundPlayers.getFirst();
    }

    /**
     * 주변에 픽업할 수 있고 가질 수 있는 아이템이 있는지 확인한다
     *
     * <p>
     * 1. 살아있지 않은 아이템은 제외한다
     * 2. 유체 속에 있으면 제외한다
     * 3. Hans의 인벤토리에 넣을 수 없는 아이템은 제외한다
     * 4. 보이지 않거나 안정적으로 도달할 수 없는 위치면 제외한다
     *
     * @param entity whose position will be used as the centre
     * @param radius search radius (blocks)
     * @return list of pick-upable item entities that are visible from {@code entity}
     */
    public static List<ItemEntity> getNearbyPickupItems(HansCaponEntity entity, double radius) {
        Level level = entity.level();
        AABB area = entity.getBoundingBox().inflate(radius);

        return level.getEntitiesOfClass(ItemEntity.class, area, item -> {
            // Cheap checks run first; the line-of-sight and pathing tests run only for items that
            // pass them.
            if(!item.isAlive()) return false;
            // -- isAlive --
            FluidState fluidState = level.getFluidState(item.blockPosition());
            // Only the fluid in the item's own block is checked; fluid in the block beside it does
            // not exclude the item.
            if(!fluidState.isEmpty()) return false;
            // -- isInFluid --
            if(!HansInventoryManager.canBeInserted(entity.getInventory(), item.getItem())) return false;
            // -- canBePicked --
            if(!entity.hasLineOfSight(item)) return false;
            // The item's block must be a spot the navigation accepts as a stable place to stand.
            if(!entity.getNavigation().isStableDestination(item.blockPosition())) return false;

            return true;
        });
    }

    /**
     * Returns the closest pick-upable item (if any) near {@code entity}.
     * This method uses {@link NearByUtil#getNearbyPickupItems} to ensure
     * only visible items that Hans can actually collect are considered.
     * It does not modify any entity or world state.
     *
     * @param entity  the entity whose position will be used as the centre
     * @param radius  search radius (blocks)
     * @return the nearest visible {@link ItemEntity}, or {@code null} if none
     */
    @Nullable
    public static ItemEntity getNearestPickupItem(HansCaponEntity entity, double radius) {
        List<ItemEntity> items = getNearbyPickupItems(entity, radius);
        // Squared distances keep the same order as real distances without a square root.
        return items.stream().min((a, b) ->
                Double.compare(entity.distanceToSqr(a), entity.distanceToSqr(b))
        ).orElse(null);
    }

    /**
     * @param entity   일꾼
     * @param center   중심 위치
     * @param radius    최대 가로(x/z) 반경
     * @return  null일 수도 있다
     */
    public static BlockPos getNearbyBed(HansCaponEntity entity, BlockPos center, int radius) {
        // Returns the first unoccupied bed in scan order (x, then y, then z), not the nearest.
        // Either bed half may be returned. Radius 8 scans 17 × 9 × 17 = 2601 blocks.
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -4; dy <= 4; dy++) { // 위아래로 4블록 탐색
                for (int dz = -radius; dz <= radius; dz++) {
                    mutable.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState state = entity.level().getBlockState(mutable);

                    if (!(state.getBlock() instanceof BedBlock)) continue;

                    // 누가 점유하고 있는지 확인 (가능하다면)
                    if (state.hasProperty(BedBlock.OCCUPIED) && state.getValue(BedBlock.OCCUPIED)) {
                        continue; // 점유 중이면 스킵
                    }

                    // The mutable position is reused by the loop, so a copy is returned.
                    return mutable.immutable();
                }
            }
        }

        return null;
    }

    private static boolean isBedOccupied(HansCaponEntity entity, BlockPos bedPos) {
        // Looks for sleeping living entities inside the bed's one-block box, independent of the
        // OCCUPIED property.
        List<LivingEntity> sleepers = entity.level().getEntitiesOfClass(LivingEntity.class, new AABB(bedPos), e -> e.isSleeping());
        return !sleepers.isEmpty();
    }
}
