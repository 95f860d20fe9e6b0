// Plain stand-in of the game's EnumProperty, there only so the mod runs here.
package net.minecraft.world.level.block.state.properties;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final Class<T> type;

    private EnumProperty(String name, Class<T> type) {
        super(name);
        this.type = type;
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type);
    }

    @Override
    public T parse(String text) {
        return Enum.valueOf(type, text);
    }
}
