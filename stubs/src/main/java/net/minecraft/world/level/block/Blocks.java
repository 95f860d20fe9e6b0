// Plain stand-in of the game's Blocks, there only so the mod runs here.
package net.minecraft.world.level.block;

import java.util.List;

public class Blocks {
    public static final Block AIR = new Block(new Block.Properties("air"));
    public static final Block STONE = new Block(new Block.Properties("stone").solid());
    public static final Block WATER = new Block(new Block.Properties("water").water());
    public static final Block TORCH = new Block(new Block.Properties("torch").lightLevel(14));
    public static final Block OAK_DOOR = new DoorBlock(new Block.Properties("oak_door").blocksMotion());
    public static final Block RED_BED = new BedBlock(new Block.Properties("red_bed"));
    public static final Block CHEST = new ChestBlock(new Block.Properties("chest").blocksMotion());
    private static final List<Block> ALL = List.of(AIR, STONE, WATER, TORCH, OAK_DOOR, RED_BED, CHEST);

    /** The block of that name, or air. */
    public static Block byName(String name) {
        return ALL.stream().filter(b -> b.getName().equals(name)).findFirst().orElse(AIR);
    }
}
