/*
 * Drives the entity's idle behaviour as a movement goal that runs only while its state is
 * IdleState. Each tick it first greets the nearby player found by NearByUtil.getNearbyHenry, when
 * that player is in sight and the greeting cooldown has passed. It keeps facing that player while
 * a monologue plays. It then runs one phase: ROAMING walks to random dry points around the home
 * position, and OBSERVING crouches and watches a nearby animal. The greeting and observation
 * cooldowns (6000 ticks each) sit in fields that start() and stop() leave untouched, so they
 * survive the goal restarting, and setLastCoolTimeToNow pushes both forward from outside.
 */
package dev.kdc.hanscaponmod.entity.goal;

import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.entity.HansCaponEntity;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;
import dev.kdc.hanscaponmod.util.HansMoveUtil;
import dev.kdc.hanscaponmod.util.NearByUtil;
import dev.kdc.hanscaponmod.watcher.StuckWatcher;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class StayNearHomeGoal extends Goal {


        /**
         * The phase decides which handler tick() calls. Only handleRoaming moves to OBSERVING and
         * only handleObserving moves back, while start() and stop() force ROAMING.
         */
        private enum Phase {
            ROAMING,      // 平時散歩中
            OBSERVING     // 動物を観察中
        }


    private final HansCaponEntity entity;
    private final double speed;
    private final float maxDistance;
    /**
     * Ticks left before the next roaming step; handleRoaming counts it down once per tick and does
     * nothing else meanwhile.
     */
    private int delayTicks = 0;
    /**
     * Destination chosen by pickNewTarget. It is cleared right after a move is issued, so every
     * roaming step picks a new point.
     */
    private Vec3 targetVec = null;

    private Phase phase = Phase.ROAMING;


    /**
     * 20 ticks a second times 300 seconds gives 6000 ticks.
     */
    private static final long OBSERVE_START_COOLTIME = 20 * 60 * 5; // 5分（tick単位）
    private static final long GREETING_COOLDOWN = 20 * 60 * 5; // 5分
    private static final long OBSERVE_TIME = 600;

    private static final double FOLLOW_THRESHOLD = 3.5; // 3.5ブロックより離れたら追従

    /**
     * Starting at 6000 means the check now - 6000 >= 6000 first passes at game time 12000, so a
     * fresh goal does not observe before then.
     */
    private Long lastObserveTriggerTime = OBSERVE_START_COOLTIME; // 最後に観察を開始したTick
    private Long lastObserveStartedTime = 0L;

    /**
     * Same start value as the observation clock, so the first greeting also waits until game time
     * 12000 unless setLastCoolTimeToNow moves it.
     */
    private Long lastGreetingTime = OBSERVE_START_COOLTIME;

    private LivingEntity observedEntity = null;

    public StayNearHomeGoal(HansCaponEntity entity, double speed, float maxDistance) {
        this.entity = entity;
        this.speed = speed;
        this.maxDistance = maxDistance;
        // With the MOVE flag the goal selector will not run this goal alongside another goal that
        // also claims MOVE.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Goal's default canContinueToUse repeats this check, so the goal stops as soon as the
        // state leaves IdleState.
        return this.entity.getState() instanceof IdleState;
    }


    @Override
    public void start() {
        // Standing is restored here because a previous run may have ended while crouched for an
        // observation.
        this.entity.setPose(Pose.STANDING);
        this.lastObserveStartedTime = 0L;
        this.observedEntity = null;
        phase = Phase.ROAMING;
    }

    @Override
    public void stop() {
        this.entity.setPose(Pose.STANDING);
        this.lastObserveStartedTime = 0L;
        observedEntity = null;
        phase = Phase.ROAMING;
    }


    // TODO: このあたりはメソッドから切り出すべき？
    @Override
    public void tick() {

        long now = this.entity.level().getGameTime();

        // May be null when no such player is within PLAYER_DETECTION_RADIUS; both blocks below
        // check for that.
        ServerPlayer henry = NearByUtil.getNearbyHenry(this.entity, HansConstants.PLAYER_DETECTION_RADIUS);

        if (henry != null && this.entity.hasLineOfSight(henry)) {
            // 挨拶クールダウンチェック
            if (now - this.lastGreetingTime >= GREETING_COOLDOWN) {
                String greetingId = getGreetingBasedOnWorldState(entity.level());
                HansMonologue monologue = HansMonologueManager.getRandomMonologue(greetingId);
                if (monologue != null) {
                    HansMonologueQueue.playMonologue(this.entity, monologue);
                    // The time is updated only when a monologue was found, so a greeting ID with
                    // no monologue is retried on every tick.
                    this.lastGreetingTime = now; // 挨拶した時間を更新
                }
            }
        }

        // セリフを再生中なら、ぷれいやーのほうを向き続ける
        if(HansMonologueQueue.isPlaying() && henry != null){
            // This runs before the phase handler, so in OBSERVING the later setLookAt on the
            // animal replaces this one for the tick.
            this.entity.getLookControl().setLookAt(henry, 30f, 30f);
        }

        // 状態ごとの処理
        switch (phase) {
            case ROAMING -> handleRoaming();
            case OBSERVING -> handleObserving();
        }
    }

    /**
     * 平常時の挙動を処理する
     * 動物を検出したら観察状態になり、そうでなければ移動を続ける
     */
    private void handleRoaming() {
        // 移動費のクールタイムなどはそのまま
        if (this.delayTicks > 0) {
            this.delayTicks--;
            return;
        }

        // 移動中なら何もしない
        if (this.entity.getNavigation().isInProgress()) {
            // Observation is only considered while the entity is standing still, never in the
            // middle of a walk.
            return;
        }

        long now = this.entity.level().getGameTime();
        // 観察を始めるクールタイムを過ぎているか
        if (now - this.lastObserveTriggerTime >= OBSERVE_START_COOLTIME) {
            List<LivingEntity> targets = NearByUtil.getNearbyAnimals(this.entity, HansConstants.ANIMAL_DETECTION_RADIUS);
            // 動物がいたら
            if (!targets.isEmpty()) {
                // 観察状態に移行
                observedEntity = targets.getFirst(); // TODO: 複数動物がいた場合は、本当はちゃんと近くの動物決めてほしい
                // handleObserving measures its 600-tick limit from this value.
                lastObserveStartedTime = now; // 観察時間を計測するための時計をセット

                // Updating it here means another observation can begin only 6000 ticks after this
                // one started, however short it turns out.
                lastObserveTriggerTime = now; // 観察を始めるクールタイムを更新
                phase = Phase.OBSERVING; // 状態更新
                this.entity.setPose(Pose.CROUCHING); // しゃがむ！
                return; // 早期リターンして終了
            }
        }

        // 動物がいなければいつも通り散歩
        if (targetVec == null) {
            // pickNewTarget returns null after ten failed tries. Nothing moves then and delayTicks
            // stays zero, so the next tick tries again.
            targetVec = this.pickNewTarget();
        }

        if (targetVec != null) {
            // 目的地へ移動
            HansMoveUtil.moveToSmartly(this.entity, this.targetVec, this.speed);

            StuckWatcher.update(this.entity, this.entity.level().getGameTime());
            // Both calls take the current game time; the stuck check runs once per issued move,
            // not every tick.
            StuckWatcher.tryTeleportIfStuck(this.entity, this.targetVec, this.entity.level().getGameTime(), 60);

            // nextInt(30) yields 0 to 29, so the wait is 40 to 69 ticks.
            this.delayTicks = 40 + this.entity.getRandom().nextInt(30); // 次の移動まで少し待つ
            this.targetVec = null; // 目的地リセット
        }
    }

    /**
     * 観察状態の挙動を処理する
     */
    private void handleObserving() {

        long now = this.entity.level().getGameTime();

        // ターゲットが消滅 or 遠すぎる → ROAMING に戻る
        if (observedEntity == null || !observedEntity.isAlive() || this.entity.distanceTo(observedEntity) > HansConstants.ANIMAL_DETECTION_RADIUS) {
            phase = Phase.ROAMING;
            this.entity.setPose(Pose.STANDING);
            return;
        }

        // 観察が30秒経ったら終了
        final long OBSERVE_TIME = 20 * 30; // 30秒（600tick）
        // For example, an observation started at tick 20000 ends at the first tick at or after
        // 20600.
        if (now - lastObserveStartedTime >= OBSERVE_TIME) {
            phase = Phase.ROAMING;
            this.entity.setPose(Pose.STANDING);
            return;
        }

        // 常に見る
        this.entity.getLookControl().setLookAt(observedEntity, 30f, 30f);

        // 距離取って3.5ブロックより遠ければ近づく
        double dist = this.entity.distanceTo(observedEntity);
        // Beyond 3.5 blocks the path is reissued toward the animal's current position every tick,
        // so it follows a moving target; within that range the entity stands and watches.
        if (dist > FOLLOW_THRESHOLD) {
            HansMoveUtil.moveToSmartly(this.entity, observedEntity.position(), this.speed);
        } else {
            // 近ければ歩行停止
            this.entity.getNavigation().stop();
        }
    }



    /**
     * Tries up to ten random block positions in a square around home. It returns the centre of the
     * first one whose path exists and touches no fluid, or null if none qualifies.
     */
    private Vec3 pickNewTarget() {
        BlockPos home = this.entity.getHomePosition();
        RandomSource random = this.entity.getRandom();

        for (int i = 0; i < 10; i++) {
            // The cast binds before the multiplication. With maxDistance 8, nextInt(17) gives 0 to
            // 16, and subtracting 8 gives an offset of -8 to 8.
            double x = home.getX() + random.nextInt((int) this.maxDistance * 2 + 1) - this.maxDistance;
            double y = home.getY(); // Y軸そのまま（地形に移動させてもOKなら isStable 以外のControlerも検討）
            double z = home.getZ() + random.nextInt((int) this.maxDistance * 2 + 1) - this.maxDistance;

            BlockPos targetPos = new BlockPos((int) x, (int) y, (int) z);

            // 経路を作って水を含まないかを確認
            Path path = this.entity.getNavigation().createPath(targetPos, 0);
            if (path != null && !this.pathIncludesWater(path)) {
                // Adding 0.5 aims at the block centre; Y stays at the home height.
                return new Vec3(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5);
            }
        }

        return null; // 候補見つからなければ今回はあきらめる
    }


    /**
     * 経路中に流体ブロックが含まれているか確認する
     */
    private boolean pathIncludesWater(Path path) {
        for (int i = 0; i < path.getNodeCount(); i++) {
            Node node = path.getNode(i);
            BlockPos blockPos = new BlockPos(node.x, node.y, node.z);
            // Any non-empty fluid counts, lava included, and only the block at each node is
            // checked, not the one beneath it.
            FluidState fluidState = entity.level().getFluidState(blockPos);
            if (!fluidState.isEmpty()) {
                return true; // 流体が含まれていたら true
            }
        }
        return false;
    }


    /**
     * ワールドの状態（時間、天気）に基づいて適切な挨拶IDを返す
     * @param level 現在のワールド
     * @return 挨拶のID
     */
    private String getGreetingBasedOnWorldState(Level level) {
        // Wraps the absolute day time into one day: 0 to 5999 gives morning, 6000 to 11999 day,
        // and 12000 to 23999 night. For example, 30000 becomes 6000, which is day.
        long timeOfDay = level.getDayTime() % 24000;
        boolean isRaining = level.isRaining();
        boolean isThundering = level.isThundering();

        // ここでは雷雨 > 雨 > 時間帯の優先順位で判定
        if (isThundering) {
            return "greeting_henry_thunder";
        } else if (isRaining) {
            return "greeting_henry_rainy";
        } else {
            if (timeOfDay >= 0 && timeOfDay < 6000) {
                return "greeting_henry_morning";
            } else if (timeOfDay < 12000) {
                return "greeting_henry_day";
            } else { // timeOfDay >= 12000
                return "greeting_henry_night";
            }
        }
    }

    /**
     * AdventureState calls this on arriving home; after it, neither a greeting nor a new
     * observation can start for 6000 ticks.
     */
    public void setLastCoolTimeToNow(){
        long now = this.entity.level().getGameTime();
        this.lastObserveTriggerTime = now;

        this.lastGreetingTime = now;
    }

}
