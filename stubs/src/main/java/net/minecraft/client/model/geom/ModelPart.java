// Plain stand-in of the game's ModelPart, there only so the mod runs here.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

public class ModelPart {
    public boolean visible = true;
    private final Map<String, ModelPart> children = new HashMap<>();

    public ModelPart getChild(String name) {
        return children.computeIfAbsent(name, n -> new ModelPart());
    }
}
