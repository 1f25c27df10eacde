// Stand-in for Minecraft's Main (the start of the stand-in game).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

public final class Main {
    private static Minecraft client;

    private Main() {
    }

    /** Args: [--gameDir DIR] [--datagen]. Then one host input per line from stdin until quit or EOF. */
    public static void main(String[] args) throws IOException {
        // The real game defaults to the working directory, not run.
        Path gameDir = Path.of("run");
        boolean datagen = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                case "--datagen" -> datagen = true;
                // Unknown arguments fail here; the real Main ignores unrecognized options.
                default -> throw new IllegalArgumentException("usage: Main [--gameDir DIR] [--datagen]");
            }
        }
        if (datagen) {
            System.out.print(datagen(gameDir));
            return;
        }
        Session session = launch(gameDir);
        System.out.println(session.status());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            System.out.println(session.input(line));
            if (line.trim().equals("quit")) break;
        }
    }

    /**
     * Starts the client with the mods (once per JVM, like the real game) and opens the title screen.
     * Later calls reuse the same client and reopen the title screen.
     */
    public static synchronized Session launch(Path gameDir) {
        if (client == null) {
            FabricLoader.launch(gameDir);
            client = new Minecraft(gameDir);
            FabricLoader loader = FabricLoader.getInstance();
            for (ModInitializer mod : loader.getEntrypoints("main", ModInitializer.class)) {
                mod.onInitialize();
            }
            for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
                mod.onInitializeClient();
            }
            client.options.load();  // again, now that the mods' key mappings exist
            client.reloadResources();
        }
        client.gui.setScreen(new TitleScreen());
        return new Session(client);
    }

    /** Runs the fabric-datagen entrypoints; returns one line per created pack. */
    public static String datagen(Path gameDir) {
        FabricLoader.launch(gameDir);
        FabricDataGenerator generator = new FabricDataGenerator();
        for (DataGeneratorEntrypoint entry : FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
            entry.onInitializeDataGenerator(generator);
        }
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= generator.packs().size(); i++) {
            out.append("created pack ").append(i).append('\n');
        }
        return out.append(generator.packs().size()).append(" pack(s) created\n").toString();
    }
}
