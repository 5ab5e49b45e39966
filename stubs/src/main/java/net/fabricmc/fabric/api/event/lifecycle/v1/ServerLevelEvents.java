// Stand-in for the mod loader: the level events the stand-in server fires.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerLevelEvents {
    public static final Event<Load> LOAD = new Event<>(Load.class);

    private ServerLevelEvents() {}

    public interface Load {
        void onLevelLoad(MinecraftServer server, ServerLevel level);
    }
}
