package dev.kdc.hanscaponmod.util;

import dev.kdc.hanscaponmod.entity.HansCaponEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * HansMoveUtil
 * <p>
 * 주행 실패 확률을 줄이기 위한 유틸리티
 * <p>
 * 특징:
 * 경로 위의 문을 자동으로 열어 주고, 멀어지면 다시 닫아 준다
 * 물에서는 네비게이션 대신 Vec3를 통해 직접 속도를 주어 주행하게 만든다
 */
public class HansMoveUtil {

    /***
     * 한스가 가장 최근에 연 문의 정보를 나타내는 객체이다
     * <p>
     * 문의 위치와 연 시각을 기록한다
     */
    private static class DoorRecord {
        public final BlockPos pos;
        public final long openTime;

        public DoorRecord(BlockPos pos, long openTime) {
            this.pos = pos;
            this.openTime = openTime;
        }
    }

    /***
     * 엔티티별로 마지막으로 연 문의 기록
     */
    private static final Map<HansCaponEntity, DoorRecord> lastOpenedDoorMap = new HashMap<>();

    /**
     * 기본적인 smart한 이동 로직이다
     */
    public static void moveToSmartly(HansCaponEntity entity, Vec3 targetPos, double speed) {
        // 기본 로직들
        if (entity.isInWater()) {
            Vec3 toTarget = targetPos.subtract(entity.position());
            // Direction is horizontal only; vertical motion is taken from the current velocity
            // below.
            Vec3 horizontalDirection = new Vec3(toTarget.x, 0, toTarget.z).normalize();

            // 물 저항 따위 느껴지지 않게 해주는 마법의 코드
            double waterSpeed = Math.min(speed, 0.17); // 물에서 빠른 이동 막기
            entity.setDeltaMovement(horizontalDirection.scale(waterSpeed).add(0.0, entity.getDeltaMovement().y, 0.0));
            // Flags the manual velocity change so it takes effect like a knockback impulse instead
            // of being ignored.
            entity.hasImpulse = true;

            // [이동 방향을 바라보게 돌리기]
            double yaw = Math.toDegrees(Math.atan2(-horizontalDirection.x, horizontalDirection.z));
            entity.setYRot((float) yaw);
            entity.setYBodyRot((float) yaw);
        } else {
            // 물이 아니라면, 일반적인 육붕이의 이동
            PathNavigation nav = entity.getNavigation();
            // Accuracy 0 requires reaching the target block itself. With no path, nothing moves
            // and no door is opened, but the close check below still runs.
            Path path = nav.createPath(targetPos.x, targetPos.y, targetPos.z, 0);
            if (path != null) {
                // 문 열기
                openDoorsAlongPath(entity, path);
                // 실제 이동
                nav.moveTo(path, speed);
            }
        }

        // 문 닫기 할 수 있으면 닫기
        maybeCloseLastDoor(entity);
    }

    /**
     * 간략화된 버전
     * @param entity 이동할 엔티티
     * @param target 목표 플레이어
     * @param speed 이동 속도
     */
    public static void moveToSmartly(HansCaponEntity entity, Player target, double speed) {
        // 플레이어의 위치를 목표로 moveToSmartly(HansCaponEntity entity, Vec3 targetPos, double speed)를 호출한다
        moveToSmartly(entity, target.position(), speed);
    }

    /**
     * 블록이 보이는지 확인한다
     * @param entity the creature instance
     * @param targetBlock block position
     * @return true if block was visible
     */
    public static boolean canSeeBlock(HansCaponEntity entity, BlockPos targetBlock) {
        Vec3 start = entity.getEyePosition();
        Vec3 end = Vec3.atCenterOf(targetBlock);

        BlockHitResult hitResult = entity.level().clip(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                entity
        ));

        // Counts as visible when the collider ray reaches the block centre unobstructed or first
        // hits the target block; fluids never block the ray.
        return hitResult.getType() == HitResult.Type.MISS ||
                (hitResult.getType() == HitResult.Type.BLOCK &&
                        hitResult.getBlockPos().equals(targetBlock));
    }

    /**
     * 근접한 블록이 보일 때까지 이동한다
     * @param entity 일꾼 인스턴스
     * @param blockTarget 타겟 블럭
     * @param speed 이동 속도
     */
    public static void moveToSmartlyUntilBlockVisible(HansCaponEntity entity, BlockPos blockTarget, double speed) {
        // canSeeBlock tests the entity's current eyes, not the candidate spot. If the target is
        // not yet visible, every reachable neighbour issues a move and the fallback below issues
        // the last one.
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        Level level = entity.level();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    mutable.set(blockTarget).move(dx, dy, dz);
                    BlockState state = level.getBlockState(mutable);

                    // Full-collision neighbours cannot be stood in, so they are skipped as
                    // destinations.
                    if (!state.isCollisionShapeFullBlock(level, mutable)) {
                        Path path = entity.getNavigation().createPath(mutable, 0);
                        if (path != null) {
                            moveToSmartly(entity, Vec3.atCenterOf(mutable), speed);

                            if (canSeeBlock(entity, blockTarget)) {
                                return;
                            }
                        }
                    }
                }
            }
        }

        moveToSmartly(entity, Vec3.atCenterOf(blockTarget), speed);
    }

    private static void openDoorsAlongPath(HansCaponEntity entity, Path path) {
        // Server-side only; this cast fails on a client level.
        ServerLevel level = (ServerLevel) entity.level();
        for (int i = 0; i < path.getNodeCount(); i++) {
            Node node = path.getNode(i);
            BlockPos pos = new BlockPos(node.x, node.y, node.z);
            BlockState state = level.getBlockState(pos);

            if (state.getBlock() instanceof DoorBlock door) {
                // Only the first closed door along the path is opened per call; later doors wait
                // for later calls.
                if (!state.getValue(BlockStateProperties.OPEN)) {
                    // 문 열기 + 20틱 뒤 블록 틱 예약
                    level.setBlock(pos, state.setValue(BlockStateProperties.OPEN, true), 10);
                    // The 20-tick delay matches the 20-tick minimum wait in maybeCloseLastDoor.
                    level.scheduleTick(pos, door, 20);
                    level.playSound(null, pos, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS, 1.0F, 1.0F);
                    // Overwrites any earlier record, so a previously opened door is no longer
                    // tracked for closing.
                    lastOpenedDoorMap.put(entity, new DoorRecord(pos, level.getGameTime()));
                    break;
                }
            }
        }
    }

    private static void maybeCloseLastDoor(HansCaponEntity entity) {
        // 기록이 없으면 패스
        DoorRecord record = lastOpenedDoorMap.get(entity);
        if (record == null) return;

        // 시간과 거리로 필터링
        ServerLevel level = (ServerLevel) entity.level();
        long timeSinceOpen = level.getGameTime() - record.openTime;
        // The door is kept open for at least 20 ticks, which is one second at 20 ticks per second.
        if (timeSinceOpen < 20L) return; // <1000ms
        // 16 is 4 squared, so the door closes only once the entity is more than 4 blocks from its
        // centre. Until then the record is kept and checked again on the next move.
        if (entity.distanceToSqr(Vec3.atCenterOf(record.pos)) <= 16.0) return; // <=4 blocks

        BlockState state = level.getBlockState(record.pos);
        // A door that was removed or already closed is left as it is, and the record is still
        // dropped.
        if (state.getBlock() instanceof DoorBlock && state.getValue(BlockStateProperties.OPEN)) {
            level.setBlock(record.pos, state.setValue(BlockStateProperties.OPEN, false), 10);
            level.playSound(null, record.pos, SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F);
        }

        lastOpenedDoorMap.remove(entity);
    }
}
