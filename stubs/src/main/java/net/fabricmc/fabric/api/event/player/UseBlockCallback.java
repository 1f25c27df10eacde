// Stand-in for Fabric API's UseBlockCallback.
package net.fabricmc.fabric.api.event.player;

public class UseBlockCallback {
}
