// Stand-in for the mod loader: the server lifecycle events the stand-in server fires.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.CloseableResourceManager;

/**
 * Only two events; Fabric's class also has SERVER_STARTING, SERVER_STARTED and others.
 */
public final class ServerLifecycleEvents {
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(EndDataPackReload.class);
    public static final Event<ServerStopped> SERVER_STOPPED = new Event<>(ServerStopped.class);

    private ServerLifecycleEvents() {}

    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, CloseableResourceManager resourceManager, boolean success);
    }

    public interface ServerStopped {
        void onServerStopped(MinecraftServer server);
    }
}
