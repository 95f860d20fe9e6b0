/*
 * Runs a persistent companion mob whose behaviour comes from a state machine layered over vanilla
 * goals. On the server, aiStep first enters an initial state and then checks the global
 * transitions in registration order. Only when none of them fires does it tick the current state,
 * pull nearby items into the HansInventory and make nearby hostile mobs target this entity; tick
 * separately advances hunger and fires situation monologues. currentState is assigned only in
 * setState, which exits the old state, enters the new one and sends the state name to nearby
 * players; the client keeps that name in clientStateName so interactAt can choose a dialogue
 * screen. Owner UUID, state, inventory, home, hunger and memory pass through the NBT save and load
 * methods, and die hands a saved copy to HansRespawnManager.
 */
package dev.kdc.hanscaponmod.entity;

import dev.kdc.hanscaponmod.client.gui.HansDialogueScreen;
import dev.kdc.hanscaponmod.condition.HansHunger;
import dev.kdc.hanscaponmod.condition.HansMemory;
import dev.kdc.hanscaponmod.config.HansConstants;
import dev.kdc.hanscaponmod.dialogue.DialogueData;
import dev.kdc.hanscaponmod.dialogue.HansMonologue;
import dev.kdc.hanscaponmod.entity.goal.AdventureGoal;
import dev.kdc.hanscaponmod.entity.goal.AttackGoal;
import dev.kdc.hanscaponmod.entity.goal.EatingFoodGoal;
import dev.kdc.hanscaponmod.entity.goal.GotoSleepGoal;
import dev.kdc.hanscaponmod.entity.goal.HoldTorchGoal;
import dev.kdc.hanscaponmod.entity.goal.ItemPickupGoal;
import dev.kdc.hanscaponmod.entity.goal.LookAtTalkingPlayerGoal;
import dev.kdc.hanscaponmod.entity.goal.OrganizeInventoryGoal;
import dev.kdc.hanscaponmod.entity.goal.PesterGoal;
import dev.kdc.hanscaponmod.entity.goal.StayNearHomeGoal;
import dev.kdc.hanscaponmod.entity.state.AdventureState;
import dev.kdc.hanscaponmod.entity.state.HansState;
import dev.kdc.hanscaponmod.entity.state.IdleState;
import dev.kdc.hanscaponmod.entity.state.OrganizeInventoryState;
import dev.kdc.hanscaponmod.entity.state.SleepState;
import dev.kdc.hanscaponmod.entity.state.SpawnedState;
import dev.kdc.hanscaponmod.entity.state.TalkingState;
import dev.kdc.hanscaponmod.entity.transition.HansGlobalTransition;
import dev.kdc.hanscaponmod.entity.transition.HungryNoFoodTransition;
import dev.kdc.hanscaponmod.entity.transition.ItemNearbyTransition;
import dev.kdc.hanscaponmod.entity.transition.MonsterNearbyTransition;
import dev.kdc.hanscaponmod.entity.transition.MorningWakeUpTransition;
import dev.kdc.hanscaponmod.entity.transition.NightTimeSleepTransition;
import dev.kdc.hanscaponmod.entity.transition.ReturnFromCombatTransition;
import dev.kdc.hanscaponmod.entity.transition.ReturnFromPickupTransition;
import dev.kdc.hanscaponmod.inventory.HansInventory;
import dev.kdc.hanscaponmod.manager.HansDialogueManager;
import dev.kdc.hanscaponmod.manager.HansInventoryManager;
import dev.kdc.hanscaponmod.manager.HansMonologueManager;
import dev.kdc.hanscaponmod.manager.HansRespawnManager;
import dev.kdc.hanscaponmod.navigation.HansPathNavigation;
import dev.kdc.hanscaponmod.network.HansStateSyncPacket;
import dev.kdc.hanscaponmod.queue.HansMonologueQueue;
import dev.kdc.hanscaponmod.situation.HansSituationTrigger;
import dev.kdc.hanscaponmod.situation.MonsterNearbyTrigger;
import dev.kdc.hanscaponmod.situation.ReunionAfterDeathTrigger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class HansCaponEntity extends Mob {
    //핸스의 동적인 상태관리
    private boolean hasInitializedState = false;

    /**
     * Set from the spawn block in finalizeSpawn or from the saved HomeX/HomeY/HomeZ values, and
     * stays null for entities created any other way; while it is null, die returns early and
     * getHomePosition falls back to the current block.
     */
    private BlockPos homePosition; //집위치
    /**
     * Null until readAdditionalSaveData restores a state or the first server aiStep installs
     * SpawnedState.
     */
    private HansState currentState = null; //null, 상태를 중앙에서 동적으로 결정
    /**
     * Only meaningful on the client, where setClientState stores the received name; interactAt
     * compares it against literal names such as idle, adventure, spawned, givemesomething and
     * pickup.
     */
    private String clientStateName = "idle";  // 🛠 클라이언트용 상태명 (기본값: idle)
    /**
     * Filled once by the constructor; aiStep walks it in order and the first entry that fires
     * wins, so list position is priority.
     */
    private final List<HansGlobalTransition> globalTransitions = new ArrayList<>();//전역 상태전이 목록
    private final HansInventory inventory = new HansInventory();
    private final HansHunger hunger = new HansHunger();  // 🍖 허기 관리 인스턴스
    private UUID spawnedByPlayer = null; // 핸스를 소환한 플레이어 uuid
    /**
     * Immutable, and checked in this order on every server tick by checkSituations.
     */
    private final List<HansSituationTrigger> situationTriggers = List.of(
            new MonsterNearbyTrigger(),
            new ReunionAfterDeathTrigger()
    );
    // ✨ 중복 방지용 캐시 (최근 발동된 대사 ID)
    private final Set<String> recentTriggers = new HashSet<>();

    /**
     * Records death and reunion events and is saved under HansMemory; die records the death before
     * taking the respawn snapshot, so the saved tag already carries it.
     */
    private final HansMemory memory = new HansMemory();


    public HansCaponEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.setNoAi(false);
        // Persistence keeps the mob from despawning, and the transitions are registered here so
        // the list is complete before the first aiStep.
        this.setPersistenceRequired();
        addGlobalTransition(); // 전역 상태전이 등록
    }

    /**
     * Base mob attributes plus 50 health, 0.25 movement speed and 10 attack damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 10.0);
    }

    @Override
    protected void registerGoals() {
        // GoalSelector prefers the lowest priority number when goals compete for the same control
        // flags, so staying near home (0) outranks adventure (1) and every later goal, with torch
        // holding (9) last.
        super.registerGoals();
        // 🧭 0. 집 부근 배회
        this.goalSelector.addGoal(0, new StayNearHomeGoal(this, HansConstants.SLOW_SPEED, HansConstants.HOME_RADIUS));

        // 🚶‍♂️ 1. 모험
        this.goalSelector.addGoal(1, new AdventureGoal(this, HansConstants.WALK_SPEED, HansConstants.MAX_RUN_SPEED,
                HansConstants.ADVENTURE_FOLLOW_PLAYER_RADIUS));

        // 📦 2. 아이템 정리
        this.goalSelector.addGoal(2, new OrganizeInventoryGoal(this));

        // 🍎 3. 아이템 픽업
        this.goalSelector.addGoal(3, new ItemPickupGoal(this));

        // 👀 4. 플레이어 응시
        this.goalSelector.addGoal(4, new LookAtTalkingPlayerGoal(this));

        // 🗡 5. 전투
        this.goalSelector.addGoal(5, new AttackGoal(this));

        // 💤 6. 잠자기
        this.goalSelector.addGoal(6, new GotoSleepGoal(this));

        // 🍴 7. 음식 먹기
        this.goalSelector.addGoal(7, new EatingFoodGoal(this));

        // 🗣️ 8. 괴롭히기
        this.goalSelector.addGoal(8, new PesterGoal(this, HansConstants.WALK_SPEED, HansConstants.MAX_RUN_SPEED, 10.0f));

        // 🔥 9. 횃불 들기 (조건부)
        this.goalSelector.addGoal(9, new HoldTorchGoal(this));
    }


    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        super.finalizeSpawn(level, difficulty, spawnType, spawnGroupData);

        // The spawn block becomes home; setHomePosition can move it later.
        this.homePosition = this.blockPosition();
        this.setCustomName(Component.translatable("entity.hanscaponmod.hans_capon"));
        this.setCustomNameVisible(true);
        // Returns null regardless of what the base call produced.
        return null;
    }

    // ☠️ 핸스 사망 시 사망 대사 송출 & 리스폰 예약 (집 위치가 없으면 죽지 않음)
    @Override
    public void die(DamageSource damageSource) {
        // Without a home the method returns before the base die runs, so the entity is not killed,
        // no death line plays and no respawn is scheduled.
        if (homePosition == null) {
            return;
        }

        // ✅ 핸스가 죽었다는 메모리 저장
        memory.hansDies();

        // ✅ 공통 사망 대사 송출
        HansMonologue deathMonologue = HansMonologueManager.getRandomMonologue("hans_dies");
        if (deathMonologue != null) {
            HansMonologueQueue.playMonologue(this, deathMonologue);
        }

        // ✅ 공통 리스폰 예약 (1틱 뒤)
        if (!this.level().isClientSide && this.level() instanceof ServerLevel serverLevel) {
            // The full entity NBT, including the death just recorded in memory and the current
            // inventory, is captured before the base die runs, then handed to HansRespawnManager
            // with a delay of 1 and the home position.
            CompoundTag tag = this.saveWithoutId(new CompoundTag());
            HansRespawnManager.scheduleRespawn(tag, 1L, this.getHomePosition());
        }

        super.die(damageSource);

        // The entity is removed with KILLED straight after the base death handling, instead of
        // lingering for the normal death ticks.
        this.remove(Entity.RemovalReason.KILLED);
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return true;
    }

    @Override
    public boolean isPushable() {
        // Pushable in every state except SleepState; a null state before the first aiStep also
        // counts as pushable, because instanceof is false for null.
        return !(getState() instanceof SleepState); //자고있을때만 안밀려나도록 수정
    }


    @Override
    protected PathNavigation createNavigation(Level level) {
        // Replaces the default navigation the base Mob would create with HansPathNavigation.
        return new HansPathNavigation(this, level);
    }

    @Override
    public boolean canChangeDimensions(Level from, Level to) {
        // Refuses every dimension change.
        return false;
    }

    public void setCrouchingPublic(boolean crouching) {
        // Exposes the protected setSharedFlag call with index 6 to code outside the entity.
        this.setSharedFlag(6, crouching);
    }

    @Override
    public void tick() {
        super.tick();
        // Hunger and situation checks are server-only, while swing time updates on both sides so
        // the arm animation progresses on the client too.
        if (!this.level().isClientSide) {
            hunger.tick(this);
            checkSituations();  // ✨ 조건 감지기 호출
        }

        this.updateSwingTime();  // 손 휘두르기 애니메이션 갱신
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // 물 속에서는 수직으로 떠오르도록 함
        if (this.isInWater() && !this.isInLava()) {
            // Adds 0.05 upward per tick in water but not in lava, and runs on both sides because
            // it sits before the client return; hasImpulse marks the velocity change so it is
            // synced.
            this.setDeltaMovement(this.getDeltaMovement().add(0.0D, 0.05D, 0.0D)); // y축으로 약간의 부력
            this.hasImpulse = true;
        }
        if (this.level().isClientSide) return;

        //최초 1회: 상태가 없으면 SpawnedState로, 있으면 현재 상태에 다시 진입
        if (!hasInitializedState) {
            // First server pass: a fresh entity gets SpawnedState, while one whose state was
            // restored from NBT has enter called again on that state, which setState already
            // entered during loading.
            if (this.currentState == null) {
                this.setState(new SpawnedState());
            } else {
                this.currentState.enter(this);
            }
            hasInitializedState = true;
        }

        // 전역 상태전이 검사
        for (HansGlobalTransition transition : globalTransitions) {
            // Each transition is asked with the current state. If its target has the same class no
            // change is made, but the return still ends the tick and skips the state tick, item
            // pulling and monster targeting below. Example: if the third of the seven transitions
            // fires, the fourth to seventh are not checked this tick.
            if (transition.shouldTrigger(this, currentState)) {
                HansState newState = transition.getTargetState();
                if (!newState.getClass().equals(currentState.getClass())) {
                    setState(newState);
                }
                return; // 전이 조건이 충족되면 이번 tick은 종료
            }
        }

        // Reached only when no transition fired; currentState is non-null here because the
        // initialization block above has run.
        currentState.tick(this);

        // 주변 아이템을 끌어당겨 줍기
        List<ItemEntity> items = this.level().getEntitiesOfClass(ItemEntity.class,
                this.getBoundingBox().inflate(2.0),
                item -> item.isAlive() && !item.hasPickUpDelay());

        // Considers items inside the bounding box inflated by 2 blocks that are alive and off
        // pickup delay; stacks the inventory cannot accept are skipped and left where they are.
        for (ItemEntity item : items) {
            if (!HansInventoryManager.canBeInserted(this.getInventory(), item.getItem())) continue;

            double distance = this.distanceTo(item);
            // Beyond 1.2 blocks the item is pushed at 0.3 per tick toward a point one block above
            // the feet, with gravity off so the pull isn't dragged down. Example: an item 2 blocks
            // away along x on level ground gets direction (2,1,0) normalized, about (0.89,0.45,0),
            // and velocity about (0.27,0.13,0).
            if (distance > 1.2) {
                Vec3 dir = this.position().add(0, 1.0, 0).subtract(item.position()).normalize();
                Vec3 motion = dir.scale(0.3);
                item.setNoGravity(true);
                item.setDeltaMovement(motion);
            } else {
                // Within 1.2 blocks a copy of the stack is offered to the inventory, and the world
                // item is discarded only when tryAddItem reports success; otherwise it stays in
                // the world for a later tick.
                ItemStack toAdd = item.getItem().copy();
                boolean success = this.getInventory().tryAddItem(toAdd);
                if (success) {
                    this.level().playSound(null, this.blockPosition(),
                            SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2f, 1f);
                    item.discard();
                }
            }
        }
        // Runs after the item pass and only on ticks where no global transition fired.
        updateMonsterAggression();  // ✅ 주변 몬스터가 핸스를 노리도록 설정
    }

    /**
     * Edge-triggers monologues: recentTriggers holds the id of each trigger that already spoke
     * while its condition held, so a line plays once when the condition turns true, and the id is
     * dropped once it turns false so it can play again later. When no monologue is found for an
     * id, nothing is cached and the lookup repeats on the next tick.
     */
    private void checkSituations() {
        for (HansSituationTrigger trigger : situationTriggers) {
            if (trigger.shouldTrigger(this)) {
                String id = trigger.getMonologueId(this);

                if (!recentTriggers.contains(id)) {
                    HansMonologue monologue = HansMonologueManager.getRandomMonologue(id);
                    if (monologue != null) {
                        // ✅ 재회 대사면 재회 기록 저장
                        if ("hansry_reunited_after_henry_died".equals(id) || "hansry_reunited_after_hans_died".equals(id)) {
                            // Either reunion id sets both memory flags at once.
                            this.getMemory().markTheyMetAfterHenryDies();
                            this.getMemory().markTheyMetAfterHansDies();
                        }

                        triggerMonologue(monologue);
                        recentTriggers.add(id);
                    }
                }
            } else {
                // The id removed is whatever getMonologueId returns at this moment, so it clears
                // the cached entry only when that call yields the same id as when the line was
                // played.
                recentTriggers.remove(trigger.getMonologueId(this));
            }
        }
    }


    /**
     * 모놀로그를 처리하는 헬퍼 메서드
     */
    private void triggerMonologue(HansMonologue monologue) {
        // Monologues are queued only on the server; on the client, or with null, this does
        // nothing.
        if (!this.level().isClientSide && monologue != null) {
            HansMonologueQueue.playMonologue(this, monologue);
        }
    }


    /**
     * Looks at living mobs with no target inside the bounding box inflated by 16 blocks, and
     * changes only zombies, skeletons, creepers and spiders.
     */
    private void updateMonsterAggression() {
        // 주변 좀비/스켈레톤/크리퍼/거미에게 핸스를 노리는 타겟 Goal이 없으면 붙여줌
        this.level().getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(16),
                mob -> mob.isAlive() && mob.getTarget() == null).forEach(mob -> {
            if (mob instanceof Zombie || mob instanceof Skeleton || mob instanceof Creeper || mob instanceof Spider) {
                // Any target goal whose class is exactly NearestAttackableTargetGoal counts,
                // whatever type it targets, and subclasses do not; once a goal is added this check
                // finds it, so repeated ticks add at most one per mob.
                boolean alreadyHasAutoTargetGoal = mob.targetSelector.getAvailableGoals().stream()
                        .map(wrapped -> wrapped.getGoal().getClass())
                        .anyMatch(goalClass -> goalClass == NearestAttackableTargetGoal.class);

                if (!alreadyHasAutoTargetGoal) {
                    mob.targetSelector.addGoal(1,
                            new NearestAttackableTargetGoal<>(mob, HansCaponEntity.class, true, true));
                }
            }
        });
    }


    //소환한 플레이어 이외에는 반응하지 않음
    @Override
    public InteractionResult interactAt(Player player, Vec3 vec, InteractionHand hand) {
        //✅ 서버,클라 모두 플레이어 UUID 확인
        if (spawnedByPlayer != null && !spawnedByPlayer.equals(player.getUUID())) {
            // ✅ 타인 상호작용 반응 (서버에서만 채팅 메시지)
            if (!this.level().isClientSide && hand == InteractionHand.MAIN_HAND) {
                // Only the owner recorded in spawnedByPlayer may interact, and with no owner set
                // anyone can. For anyone else the server sends one chat line on the main hand,
                // using the Korean text when the client language is ko_kr and the English text
                // otherwise, including for a player that isn't a ServerPlayer.
                String lang = player instanceof ServerPlayer serverPlayer ? serverPlayer.clientInformation().language() : "";
                if (lang.equals("ko_kr")) {
                    player.sendSystemMessage(Component.literal("한스는 당신을 쳐다보지도 않습니다. 당신은 헨리가 아닙니다."));
                } else {
                    player.sendSystemMessage(Component.literal("Hans doesn't even look at you. You are not Henry."));
                }
            }
            // FAIL is returned on both sides, so neither the state change nor the dialogue screen
            // happens for non-owners.
            return InteractionResult.FAIL; // ✅ 상태 전이까지는 막고, 메시지는 서버에서만
        }

        // ✅ 서버에서 상태 전이 (TalkingState 돌입)
        if (!this.level().isClientSide && (this.currentState instanceof IdleState || this.currentState instanceof AdventureState) && hand == InteractionHand.MAIN_HAND) {
            // On the server only Idle and Adventure start a conversation, and TalkingState is
            // given the state it interrupts; other states and the off hand fall through to the
            // base interaction.
            this.getLookControl().setLookAt(player, 30.0F, 30.0F);
            this.setState(new TalkingState(this.currentState));
            return InteractionResult.CONSUME;
        }

        // ✅ 클라에서만 대화 UI 출력
        if (this.level().isClientSide && hand == InteractionHand.MAIN_HAND) {
            // The client decides from clientStateName, the name stored through setClientState, not
            // from currentState.
            String state = this.getClientStateName();
            ItemStack item = player.getMainHandItem();
            // In these four states the held item can open a gift dialogue first, checked in order:
            // proper food, then any of the six swords, then arrow, then bow. Example: in pickup
            // while holding a diamond sword, the sword dialogue opens if one exists for that id.
            if (Objects.equals(state, "idle") || Objects.equals(state, "adventure") || Objects.equals(state, "givemesomething") || Objects.equals(state, "pickup")) {
                String preSpeechId = "";

                if (HansInventoryManager.isProperFood(item)) {
                    preSpeechId = "henry_to_hans_present_food";
                } else if (item.getItem() == Items.WOODEN_SWORD || item.getItem() == Items.STONE_SWORD  ||
                           item.getItem() == Items.IRON_SWORD || item.getItem() == Items.GOLDEN_SWORD ||
                           item.getItem() == Items.DIAMOND_SWORD || item.getItem() == Items.NETHERITE_SWORD) {
                    preSpeechId = "henry_to_hans_present_sword";
                } else if (item.getItem() == Items.ARROW) {
                    preSpeechId = "henry_to_hans_present_arrow";
                } else if (item.getItem() == Items.BOW) {
                    preSpeechId = "henry_to_hans_present_bow";
                }

                // A screen opens only if a dialogue is found for the chosen id; otherwise control
                // continues to the state-based dialogue below.
                DialogueData preSpeech = HansDialogueManager.getDialogueById(preSpeechId);
                if (preSpeech != null) {
                    HansDialogueScreen.open(this, preSpeech);
                    return InteractionResult.SUCCESS;
                }
            }
            // Idle, adventure and spawned each open their own first dialogue; every other state,
            // including givemesomething and pickup without a matching gift, returns FAIL. If the
            // state's dialogue is not found, SUCCESS is still returned with no screen.
            DialogueData firstDialogue = null;

            // 상태별 다르게 출력 (idle, adventure, spawned)
            if (Objects.equals(state, "idle")) {
                firstDialogue = HansDialogueManager.getDialogueById("hans_to_adventure");
            } else if (Objects.equals(state, "adventure")) {
                firstDialogue = HansDialogueManager.getDialogueById("hans_try_set_home");
            } else if (Objects.equals(state, "spawned")) {
                firstDialogue = HansDialogueManager.getDialogueById("hans_just_spawned1");
            } else {
                return InteractionResult.FAIL;
            }

            if (firstDialogue != null) {
                HansDialogueScreen.open(this, firstDialogue);
            }

            return InteractionResult.SUCCESS;
        }

        // Reached on the server for states that don't start talking or for the off hand, and on
        // the client for the off hand.
        return super.interactAt(player, vec, hand);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);

        // ✅ 핸스를 소환한 플레이어 정보.
        if (spawnedByPlayer != null) {
            // Written only when set, so an unowned entity also loads with no owner.
            compound.putUUID("SpawnedByPlayer", spawnedByPlayer);
        }

        // ✅ 현재 상태 저장
        if (this.currentState != null) {
            // The saved form comes from getShouldSaveName, not the getName sent in the sync
            // packet; readAdditionalSaveData recognises only idle, adventure, spawned and
            // organizeinventory.
            compound.putString("HansState", this.currentState.getShouldSaveName());
        } else {
            compound.putString("HansState", "idle"); // 혹시 null이면 기본값
        }

        // ✅ 인벤토리 저장
        ListTag itemList = new ListTag();
        // Empty slots are skipped and each stored stack carries its slot index as a byte; a stack
        // that fails to serialise is reported on stderr and left out, so that slot comes back from
        // the save empty while the other slots are kept.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                try {
                    // Encoding a stack needs registry access, and the cast sits inside the try, so
                    // a non-compound result is handled like any other save error.
                    CompoundTag itemTag = (CompoundTag) stack.save(registryAccess());  // 🎯 registryAccess() 필요
                    itemTag.putByte("Slot", (byte) i);
                    itemList.add(itemTag);
                } catch (Exception e) {
                    System.err.println("[Hans] 아이템 저장 오류 (슬롯 " + i + "): " + e.getMessage());
                }
            }
        }
        // ✅ 집 위치 저장
        if (homePosition != null) {
            // Stored as three ints; on load the home is restored only if all three keys are
            // present.
            compound.putInt("HomeX", homePosition.getX());
            compound.putInt("HomeY", homePosition.getY());
            compound.putInt("HomeZ", homePosition.getZ());
        }


        // Written as the integer hunger value and restored through setClientHunger.
        compound.putInt("HansHunger", this.hunger.getHunger());
        // ✅ 메모리 저장
        compound.put("HansMemory", memory.saveToTag());
        compound.put("HansInventory", itemList);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);

        // 1. 소환한 플레이어 UUID
        if (compound.hasUUID("SpawnedByPlayer")) {
            this.spawnedByPlayer = compound.getUUID("SpawnedByPlayer");
        }

        // 2. 현재 상태
        if (compound.contains("HansState")) {
            // Any name the switch doesn't list restores as IdleState, and a tag without HansState
            // restores as SpawnedState; each case goes through setState and so enters the state
            // immediately.
            String stateName = compound.getString("HansState");

            // 상태별로 다시 set
            switch(stateName) {
                case "idle": this.setState(new IdleState()); break;
                case "adventure": this.setState(new AdventureState()); break;
                case "spawned": this.setState(new SpawnedState()); break;
                case "organizeinventory": this.setState(new OrganizeInventoryState()); break;
                default: this.setState(new IdleState()); break; // 기본 fallback
            }
            // A restored adventure state restarts the monologue trigger timer from the moment of
            // loading.
            if (stateName.equals("adventure")) {
                HansMonologueQueue.setLastMonologueTriggerTimeToNow(this.level());
            }
        } else {
            this.setState(new SpawnedState()); // fallback
        }

        // 3. 인벤토리
        if (compound.contains("HansInventory", Tag.TAG_LIST)) {
            // Each entry's Slot byte is masked with 255 to get back 0 to 255; for example slot 200
            // is saved as byte -56 and reads back as 200. Slots missing from the list keep
            // whatever the inventory already held.
            ListTag itemList = compound.getList("HansInventory", Tag.TAG_COMPOUND);
            for (int i = 0; i < itemList.size(); i++) {
                CompoundTag itemTag = itemList.getCompound(i);
                ItemStack stack = ItemStack.parseOptional(registryAccess(), itemTag);
                inventory.setItem(itemTag.getByte("Slot") & 255, stack);
            }
        }

        if (compound.contains("HomeX") && compound.contains("HomeY") && compound.contains("HomeZ")) {
            int x = compound.getInt("HomeX");
            int y = compound.getInt("HomeY");
            int z = compound.getInt("HomeZ");
            this.homePosition = new BlockPos(x, y, z);
        }


        if (compound.contains("HansHunger")) {
            int savedHunger = compound.getInt("HansHunger");
            this.hunger.setClientHunger(savedHunger);
        }
        // 4. 메모리
        if (compound.contains("HansMemory", Tag.TAG_COMPOUND)) {
            CompoundTag memoryTag = compound.getCompound("HansMemory");
            this.memory.loadFromTag(memoryTag);
        }
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        this.readAdditionalSaveData(tag);
    }

    /**
     * Registers the seven transitions in priority order: monster nearby, return from combat, item
     * nearby, return from pickup, night sleep, morning wake and hungry with no food. Each wraps a
     * delegate, and those whose target depends on the running state pass the entity's currentState
     * field to the delegate when asked for a target.
     */
    private void addGlobalTransition() {    //전역 상태전이 등록 (등록 순서대로 검사)
        globalTransitions.add(new HansGlobalTransition() {
            MonsterNearbyTransition delegate = new MonsterNearbyTransition(HansConstants.MONSTER_DETECTION_RADIUS);

            @Override
            public boolean shouldTrigger(HansCaponEntity entity, HansState state) {
                return delegate.shouldTrigger(entity, state);
            }

            @Override
            public HansState getTargetState() {
                // getTargetState reads the entity's currentState field rather than the state
                // argument given to shouldTrigger; in aiStep both are the same object.
                return delegate.getCombatState(currentState);
            }
        });
        globalTransitions.add(new HansGlobalTransition() {
            ReturnFromCombatTransition delegate = new ReturnFromCombatTransition();

            @Override
            public boolean shouldTrigger(HansCaponEntity entity, HansState state) {
                return delegate.shouldTrigger(entity, state);
            }

            @Override
            public HansState getTargetState() {
                return delegate.getReturnState(currentState);
            }
        });
        globalTransitions.add(new HansGlobalTransition() {
            ItemNearbyTransition delegate = new ItemNearbyTransition(HansConstants.ITEM_DETECTION_RADIUS);

            @Override
            public boolean shouldTrigger(HansCaponEntity entity, HansState state) {
                return delegate.shouldTrigger(entity, state);
            }

            @Override
            public HansState getTargetState() {
                return delegate.getPickupState(currentState);
            }
        });
        globalTransitions.add(new HansGlobalTransition() {
            ReturnFromPickupTransition delegate = new ReturnFromPickupTransition();

            @Override
            public boolean shouldTrigger(HansCaponEntity entity, HansState state) {
                return delegate.shouldTrigger(entity, state);
            }

            @Override
            public HansState getTargetState() {
                return delegate.getReturnState(currentState);
            }
        });
        // The sleep and wake targets come from the delegate without reference to the current
        // state.
        globalTransitions.add(new HansGlobalTransition() {
            NightTimeSleepTransition delegate = new NightTimeSleepTransition();

            @Override
            public boolean shouldTrigger(HansCaponEntity entity, HansState state) {
                return delegate.shouldTrigger(entity, state);
            }

            @Override
            public HansState getTargetState() {
                return delegate.getTargetState();
            }
        });
        globalTransitions.add(new HansGlobalTransition() {
            MorningWakeUpTransition delegate = new MorningWakeUpTransition();

            @Override
            public boolean shouldTrigger(HansCaponEntity entity, HansState state) {
                return delegate.shouldTrigger(entity, state);
            }

            @Override
            public HansState getTargetState() {
                return delegate.getTargetState();
            }
        });
        globalTransitions.add(new HansGlobalTransition() {
            HungryNoFoodTransition delegate = new HungryNoFoodTransition(HansConstants.PLAYER_DETECTION_RADIUS);

            @Override
            public boolean shouldTrigger(HansCaponEntity entity, HansState state) {
                return delegate.shouldTrigger(entity, state);
            }

            @Override
            public HansState getTargetState() {
                return delegate.getGiveMeSomethingState(currentState);
            }
        });
    }

    //현재 상태 셋 시키는 함수, 주변 플레이어에게 상태 동기화
    public void setState(HansState newState) {
        //같은 클래스의 상태로는 무시 (같은 인스턴스가 아니라 클래스를 비교함.)
        if (currentState != null && currentState.getClass().equals(newState.getClass())) {
            // The guard compares classes, so a new TalkingState is ignored while talking even if
            // it wraps a different previous state, and a switch to the state's own class never
            // triggers exit and enter.
            return;
        }

        if (currentState != null) {
            currentState.exit(this);
        }
        currentState = newState;
        currentState.enter(this);

        // Only server players closer than 16 blocks are sent the new name; players further away
        // get no packet for this change. The cast to ServerLevel runs only on the server side.
        if (!this.level().isClientSide) {
            HansStateSyncPacket packet = new HansStateSyncPacket(this.getId(), newState.getName());
            for (ServerPlayer sp : ((ServerLevel) this.level()).players()) {
                if (this.distanceTo(sp) < 16) {
                    PacketDistributor.sendToPlayer(sp, packet);
                }
            }
        }
    }


    public HansState getCurrentState() {
        return this.currentState;
    }

    public BlockPos getHomePosition() {
        // Falls back to the current block position when no home is set, so callers never receive
        // null.
        return this.homePosition != null ? this.homePosition : this.blockPosition();
    }

    public void setHomePosition(BlockPos pos) {
        this.homePosition = pos;
    }

    /**
     * Returns the same field as getCurrentState.
     */
    public HansState getState() {
        return this.currentState;
    }

    public HansInventory getInventory() {
        return inventory;
    }

    /**
     * Stores the name that interactAt reads on the client; no check is made on its value here.
     */
    public void setClientState(String name) {
        this.clientStateName = name;
    }

    public String getClientStateName() {
        return this.clientStateName;
    }

    /**
     * Passing null removes the owner restriction in interactAt.
     */
    public void setSpawnedByPlayer(UUID uuid) {
        // ✅ 핸스를 소환한 플레이어 UUID 기록
        this.spawnedByPlayer = uuid;
    }

    public HansHunger getHunger() {
        return hunger;
    }

    @Nullable
    public UUID getSpawnedByPlayer() {
        return spawnedByPlayer;
    }

    public HansMemory getMemory() {
        return memory;
    }
}
