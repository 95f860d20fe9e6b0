// Plain stand-in of the game's Block, there only so the mod runs here.
package net.minecraft.world.level.block;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private final Properties properties;
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(Properties properties) {
        this.properties = properties;
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Gives the plain name passed to Properties, whereas the game's getName gives a translatable
     * text component.
     */
    public String getName() {
        return properties.name;
    }

    public boolean isFullSolid() {
        return properties.fullSolid;
    }

    public boolean blocksMotion(BlockState state) {
        return properties.blocksMotion;
    }

    public FluidState getFluidState() {
        return properties.water ? FluidState.WATER : FluidState.EMPTY;
    }

    /**
     * One fixed value per block, whereas the game's lightLevel takes a function of the block
     * state.
     */
    public int getLightEmission() {
        return properties.light;
    }

    /** The block entity that comes with this block, if any. */
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    @Override
    public String toString() {
        return "Block{" + properties.name + "}";
    }

    public static class Properties {
        private final String name;
        private boolean fullSolid;
        private boolean blocksMotion;
        private boolean water;
        private int light;

        public Properties(String name) {
            this.name = name;
        }

        public Properties solid() {
            fullSolid = true;
            blocksMotion = true;
            return this;
        }

        public Properties blocksMotion() {
            blocksMotion = true;
            return this;
        }

        public Properties water() {
            water = true;
            return this;
        }

        public Properties lightLevel(int light) {
            this.light = light;
            return this;
        }
    }
}
