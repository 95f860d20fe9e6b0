// Plain stand-in of the game's BooleanProperty, there only so the mod runs here.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Boolean parse(String text) {
        return Boolean.parseBoolean(text);
    }
}
