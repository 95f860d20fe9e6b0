// Plain stand-in of the game's GoalSelector, there only so the mod runs here.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Runs goals by priority (lower number first), one goal per flag at a time. */
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    /**
     * Stops running goals that cannot continue; starts, in priority order, goals that can be used and
     * whose flags are free or held by a goal of lower priority (which then stops); ticks the running
     * goals.
     */
    public void tick() {
        List<WrappedGoal> goals = new ArrayList<>(availableGoals);
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal goal : goals) {
            if (goal.isRunning() && !goal.canContinueToUse()) {
                stop(goal);
            }
        }
        for (WrappedGoal goal : goals) {
            if (goal.isRunning() || !flagsFreeFor(goal) || !goal.canUse()) {
                continue;
            }
            for (Goal.Flag flag : goal.getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null) {
                    stop(holder);
                }
                lockedFlags.put(flag, goal);
            }
            goal.start();
        }
        for (WrappedGoal goal : goals) {
            if (goal.isRunning()) {
                goal.tick();
            }
        }
    }

    private boolean flagsFreeFor(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(goal)) {
                return false;
            }
        }
        return true;
    }

    private void stop(WrappedGoal goal) {
        goal.stop();
        lockedFlags.values().removeIf(held -> held == goal);
    }
}
