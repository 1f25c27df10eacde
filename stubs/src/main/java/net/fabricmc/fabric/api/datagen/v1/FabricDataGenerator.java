// Stand-in for Fabric API's FabricDataGenerator.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public class FabricDataGenerator {
    private final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    /** Host side: the packs created so far, in order. */
    public List<Pack> packs() {
        return List.copyOf(packs);
    }

    public static final class Pack {
        private Pack() {
        }
    }
}
