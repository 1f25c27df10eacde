/*
 * Downloads a newer mod jar into the game's mods folder and, on a later start, deletes older
 * copies of the same mod id. startModUpdate takes the URL, file name and SHA-512 from
 * UpdateChecker and sends an asynchronous HTTP GET. finishDownload then checks the hash and writes
 * the jar through a ".part" file that is moved into place. Progress is shared through the volatile
 * state and message fields, which callers poll through state() and message(). cleanupOldJars scans
 * mods/, skips the jar the mod runs from, reads each jar's fabric.mod.json and removes same-id
 * copies whose version is not newer than the running one.
 */
package site.qualevio.qualevio_utils.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SelfUpdater {

	/**
	 * The states move IDLE to DOWNLOADING to DONE or FAILED; only DOWNLOADING and DONE block a new
	 * start, so a FAILED download can be retried.
	 */
	public enum State { IDLE, DOWNLOADING, DONE, FAILED }

	private static final Logger LOGGER = LogManager.getLogger("qualevio_utils/Updater");
	private static final String MOD_ID = "qualevio_utils";

	/**
	 * Volatile because finishDownload and fail write these from the HTTP client's completion
	 * thread while other code reads them through the getters.
	 */
	private static volatile State state = State.IDLE;
	private static volatile String message = null;

	private SelfUpdater() {}

	public static State state() { return state; }
	public static String message() { return message; }

	/**
	 * Every error, including a failed directory listing, ends in the outer Throwable catch and is
	 * only logged, so startup is never interrupted by this method.
	 */
	public static void cleanupOldJars() {
		try {
			FabricLoader loader = FabricLoader.getInstance();
			Path mods = loader.getGameDir().resolve("mods");
			if (!Files.isDirectory(mods)) return;

			// The running jar has the same id and an equal version, so without this exclusion the
			// comparison below would delete the jar in use.
			Set<Path> self = runningJarPaths(loader);
			List<Path> jars;
			try (Stream<Path> stream = Files.list(mods)) {
				jars = stream
					.filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".jar"))
					.toList();
			}
			for (Path jar : jars) {
				if (isSelf(jar, self)) continue;
				String[] idAndVersion = readIdAndVersion(jar);
				if (idAndVersion == null || !MOD_ID.equals(idAndVersion[0])) continue;
				// A jar that names no version is compared as "0".
				String other = idAndVersion[1] == null ? "0" : idAndVersion[1];
				// A result of zero or less removes equal versions too; the running copy is safe
				// only because isSelf skipped it above.
				if (UpdateChecker.compare(other, PluginCompat.MOD_VERSION) <= 0) {
					try {
						Files.deleteIfExists(jar);
						LOGGER.info("Removed older copy of the mod: {}", jar.getFileName());
					} catch (Exception e) {
						LOGGER.warn("Could not delete old mod jar {}: {}", jar.getFileName(), e.toString());
					}
				}
			}
		} catch (Throwable t) {
			LOGGER.warn("Old-jar cleanup failed: {}", t.toString());
		}
	}

	/**
	 * Returns an empty set when the mod is not loaded from plain files; isSelf then matches
	 * nothing, so no jar counts as self.
	 */
	private static Set<Path> runningJarPaths(FabricLoader loader) {
		ModContainer container = loader.getModContainer(MOD_ID).orElse(null);
		if (container == null) return Set.of();
		try {
			if (container.getOrigin().getKind() == ModOrigin.Kind.PATH) {
				Set<Path> set = new HashSet<>();
				// Normalized absolute paths let isSelf match by a plain set lookup whatever form
				// the listed path took.
				for (Path p : container.getOrigin().getPaths()) set.add(p.toAbsolutePath().normalize());
				return set;
			}
		} catch (Throwable ignored) {}
		return Set.of();
	}

	private static boolean isSelf(Path jar, Set<Path> selfPaths) {
		Path abs = jar.toAbsolutePath().normalize();
		if (selfPaths.contains(abs)) return true;
		for (Path s : selfPaths) {
			// isSameFile catches the same file reached through a different spelling or a link; an
			// I/O error, such as a missing file, counts as no match.
			try { if (Files.isSameFile(s, jar)) return true; } catch (Exception ignored) {}
		}
		return false;
	}

	/**
	 * Returns null for a non-zip file, a jar without fabric.mod.json or unparsable JSON; either
	 * element is null when its key is absent or not a primitive.
	 */
	private static String[] readIdAndVersion(Path jar) {
		try (ZipFile zip = new ZipFile(jar.toFile())) {
			ZipEntry entry = zip.getEntry("fabric.mod.json");
			if (entry == null) return null;
			try (InputStream in = zip.getInputStream(entry)) {
				JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
					.getAsJsonObject();
				String id = json.has("id") && json.get("id").isJsonPrimitive()
					? json.get("id").getAsString() : null;
				String version = json.has("version") && json.get("version").isJsonPrimitive()
					? json.get("version").getAsString() : null;
				return new String[] { id, version };
			}
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Synchronized together with the state check, so two quick calls cannot start two downloads.
	 */
	public static synchronized void startModUpdate() {
		if (state == State.DOWNLOADING || state == State.DONE) return;
		String url = UpdateChecker.latestModFileUrl();
		String filename = UpdateChecker.latestModFileName();
		if (url == null || filename == null) {
			state = State.FAILED;
			message = "No download is available.";
			return;
		}
		state = State.DOWNLOADING;
		message = "Downloading " + filename + "…";

		try {
			HttpClient client = HttpClient.newBuilder()
				.followRedirects(HttpClient.Redirect.NORMAL)
				.connectTimeout(Duration.ofSeconds(10))
				.build();
			HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.header("User-Agent", "qualevio-utils/" + PluginCompat.MOD_VERSION + " (https://mods.example)")
				.timeout(Duration.ofSeconds(120))
				.GET()
				.build();

			// sendAsync returns at once, so this method returns while still DOWNLOADING; the
			// expected SHA-512 is read when the response arrives, not when the request starts.
			client.sendAsync(request, HttpResponse.BodyHandlers.ofByteArray())
				.thenAccept(response -> finishDownload(response, filename, UpdateChecker.latestModSha512()))
				.exceptionally(t -> {
					fail("Download failed: " + rootMessage(t));
					return null;
				});
		} catch (Throwable t) {
			// Catches failures raised before sending, such as a malformed URL rejected by
			// URI.create.
			fail("Download failed: " + rootMessage(t));
		}
	}

	private static void finishDownload(HttpResponse<byte[]> response, String filename, String expectedSha512) {
		try {
			if (response.statusCode() != 200) {
				fail("Server returned HTTP " + response.statusCode() + ".");
				return;
			}
			byte[] data = response.body();

			// When UpdateChecker supplies no hash the check is skipped; the hex comparison ignores
			// case.
			if (expectedSha512 != null && !expectedSha512.equalsIgnoreCase(sha512Hex(data))) {
				fail("Checksum mismatch - the download was not saved.");
				return;
			}

			Path mods = FabricLoader.getInstance().getGameDir().resolve("mods");
			Files.createDirectories(mods);
			// Path separators in the server-supplied name become underscores, so "a/b.jar" is
			// saved as "a_b.jar" directly in mods.
			String safeName = filename.replaceAll("[\\\\/]", "_");
			Path target = mods.resolve(safeName);
			// The jar appears under its real name only after the whole body is written; the
			// ".part" name does not end in ".jar", so cleanupOldJars ignores it.
			Path temp = mods.resolve(safeName + ".part");
			Files.write(temp, data);
			Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);

			LOGGER.info("Downloaded update to {}", target.getFileName());
			state = State.DONE;
			message = "Update downloaded. Restart Minecraft to apply - the old version is removed automatically.";
		} catch (Throwable t) {
			fail("Could not save the update: " + rootMessage(t));
		}
	}

	private static void fail(String msg) {
		state = State.FAILED;
		message = msg;
		LOGGER.warn("Self-update: {}", msg);
	}

	private static String sha512Hex(byte[] data) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(data));
	}

	/**
	 * Follows getCause to the innermost throwable, stopping on a self-referencing cause; an async
	 * ConnectException wrapped in a CompletionException reports the ConnectException text, or its
	 * class name when the message is null.
	 */
	private static String rootMessage(Throwable t) {
		Throwable cause = t;
		while (cause.getCause() != null && cause.getCause() != cause) cause = cause.getCause();
		String msg = cause.getMessage();
		return msg != null ? msg : cause.getClass().getSimpleName();
	}
}
