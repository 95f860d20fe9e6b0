// Plain stand-in of the game's WrappedGoal, there only so the mod runs here.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** A goal with its priority in a selector and whether it runs. */
public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** Whether other may take this goal's flags: it needs a higher priority (a lower number). */
    public boolean canBeReplacedBy(WrappedGoal other) {
        return isInterruptable() && other.getPriority() < priority;
    }

    @Override
    public boolean canUse() {
        return goal.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        return goal.canContinueToUse();
    }

    @Override
    public boolean isInterruptable() {
        return goal.isInterruptable();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            goal.start();
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            goal.stop();
        }
    }

    @Override
    public void tick() {
        goal.tick();
    }

    @Override
    public EnumSet<Flag> getFlags() {
        return goal.getFlags();
    }

    public boolean isRunning() {
        return running;
    }

    public int getPriority() {
        return priority;
    }

    public Goal getGoal() {
        return goal;
    }
}
