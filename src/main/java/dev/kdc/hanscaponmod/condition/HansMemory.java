/*
 * Tracks, per instance, which of five monster kinds have been seen and whether no player has been
 * met since Henry's or Hans's death, and writes these seven flags to and from an NBT tag. Seen
 * flags only turn on through their mark methods. The two death flags are raised by henryDies or
 * hansDies and lowered by the matching markTheyMet method or by markTheyMetAfterSomeoneDies.
 * saveToTag and loadFromTag use the same keys, so a saved state loads back unchanged.
 */
package dev.kdc.hanscaponmod.condition;

import net.minecraft.nbt.CompoundTag;

public class HansMemory {
    // 이미 본 몬스터 종류를 기록합니다.
    private boolean seenSpider = false;
    private boolean seenZombie = false;
    private boolean seenSkeleton = false;
    private boolean seenCreeper = false;
    private boolean seenEnderman = false;

    private boolean didntMetAfterHenryDies = false; // 헨리를 잃은 상황에서 어떠한 플레이어와도 조우하지 않았을때 true
    private boolean didntMetAfterHansDies = false;  // 한스를 잃은 상황에서 어떠한 플레이어와도 조우하지 않았을때 true

    /**
     * True while any of the five seen flags is still false; apart from loadFromTag nothing resets
     * a seen flag, so once all five are marked this stays false.
     */
    public boolean isThereAnyMonsterHasntSeenYet() {
        return !seenSpider || !seenZombie || !seenSkeleton || !seenCreeper || !seenEnderman;
    }

    public boolean hasSeenSpider() {
        return seenSpider;
    }

    public void markSeenSpider() {
        this.seenSpider = true;
    }

    public boolean hasSeenZombie() {
        return seenZombie;
    }

    public void markSeenZombie() {
        this.seenZombie = true;
    }

    public boolean hasSeenSkeleton() {
        return seenSkeleton;
    }

    public void markSeenSkeleton() {
        this.seenSkeleton = true;
    }

    public boolean hasSeenCreeper() {
        return seenCreeper;
    }

    public void markSeenCreeper() {
        this.seenCreeper = true;
    }

    public boolean hasSeenEnderman() {
        return seenEnderman;
    }

    public void markSeenEnderman() {
        this.seenEnderman = true;
    }

    public boolean isHansryDidntMetAfterHenryDies() {
        return didntMetAfterHenryDies;
    }

    public void henryDies() {
        this.didntMetAfterHenryDies = true;
    }

    public void markTheyMetAfterHenryDies() {
        this.didntMetAfterHenryDies = false;
    }

    public boolean isHansryDidntMetAfterHansDies() {
        return didntMetAfterHansDies;
    }

    public void hansDies() {
        this.didntMetAfterHansDies = true;
    }

    public void markTheyMetAfterHansDies() {
        this.didntMetAfterHansDies = false;
    }

    /**
     * Clears both death flags together, so one encounter ends both waiting states.
     */
    public void markTheyMetAfterSomeoneDies() {
        this.markTheyMetAfterHenryDies();
        this.markTheyMetAfterHansDies();
    }
    /**
     * Each key must match the one read in loadFromTag letter for letter.
     */
    public CompoundTag saveToTag() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("SeenSpider", this.seenSpider);
        tag.putBoolean("SeenZombie", this.seenZombie);
        tag.putBoolean("SeenSkeleton", this.seenSkeleton);
        tag.putBoolean("SeenCreeper", this.seenCreeper);
        tag.putBoolean("SeenEnderman", this.seenEnderman);
        tag.putBoolean("DidntMetAfterHenryDies", this.didntMetAfterHenryDies);
        tag.putBoolean("DidntMetAfterHansDies", this.didntMetAfterHansDies);
        return tag;
    }
    /**
     * Replaces every field from the tag, so any state set before loading is discarded; a key
     * missing from the tag reads as false.
     */
    public void loadFromTag(CompoundTag tag) {
        this.seenSpider = tag.getBoolean("SeenSpider");
        this.seenZombie = tag.getBoolean("SeenZombie");
        this.seenSkeleton = tag.getBoolean("SeenSkeleton");
        this.seenCreeper = tag.getBoolean("SeenCreeper");
        this.seenEnderman = tag.getBoolean("SeenEnderman");
        this.didntMetAfterHenryDies = tag.getBoolean("DidntMetAfterHenryDies");
        this.didntMetAfterHansDies = tag.getBoolean("DidntMetAfterHansDies");
    }
}
