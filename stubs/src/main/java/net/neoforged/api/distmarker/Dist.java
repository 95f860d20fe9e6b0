// Plain stand-in of NeoForge's Dist, there only so the mod runs here.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
