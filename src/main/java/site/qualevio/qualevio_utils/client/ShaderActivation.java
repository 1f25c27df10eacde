/*
 * Tracks which user post-effect chains are switched on and runs them each frame on the main render
 * target. toggle and setAllChains enable chains or shader overrides through ShaderWorkspaceManager
 * and trigger a reload. In the reload callback they add chain ids to activeUserChains and probe
 * each through the ShaderManager, removing any that fails to build. processActiveChains is the
 * per-frame path and drops chains that are missing or throw. Each outcome updates lastStatus and
 * lastLevel, shows an overlay message and is written to ShaderEventLog.
 */
package site.qualevio.qualevio_utils.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelTargetBundle;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ShaderActivation {

	// Active post-chain ids in render order, kept in memory for this session only.
	private static final Set<Identifier> activeUserChains = new LinkedHashSet<>();

	/**
	 * Volatile so a reader on another thread sees the latest status text and level as they are
	 * written.
	 */
	private static volatile String lastStatus = "";
	private static volatile ShaderEventLog.Level lastLevel = ShaderEventLog.Level.INFO;

	private ShaderActivation() {}

	public static boolean isAnyChainActive() { return !activeUserChains.isEmpty(); }

	public static boolean isChainActive(Identifier chainId) { return activeUserChains.contains(chainId); }

	public static List<Identifier> activeChainIds() {
		// Returns a copy, so callers cannot change the active set or disturb an iteration over it.
		return new ArrayList<>(activeUserChains);
	}

	public static String lastStatus() { return lastStatus; }
	public static ShaderEventLog.Level lastLevel() { return lastLevel; }

	/// Reorders the active chains to match the order of the given file
	/// ids (layer order, first = first chain to render); active chains not
	/// represented in the list keep their relative order at the end.
	public static void reorderActiveChains(List<Identifier> chainFileIdsInOrder) {
		// With active chains A, B, C and a list giving C then A, the loop collects C, A, and
		// addAll appends B, giving C, A, B; listed ids that are not active are skipped.
		Set<Identifier> reordered = new LinkedHashSet<>();
		for (Identifier fileId : chainFileIdsInOrder) {
			Identifier chainId = ShaderWorkspaceManager.postChainId(fileId);
			if (activeUserChains.contains(chainId)) reordered.add(chainId);
		}
		reordered.addAll(activeUserChains);
		activeUserChains.clear();
		activeUserChains.addAll(reordered);
	}

	public static void toggle(Identifier id) {
		toggle(id, () -> {});
	}

	/// {@code onChanged} runs once the new state is in effect, after the
	/// reload where one is needed.
	public static void toggle(Identifier id, Runnable onChanged) {
		Minecraft mc = Minecraft.getInstance();

		// A post program is mapped to a chain through ensureChainForProgram, anything else through
		// resolveEffectChain; null sends the id down the override path below.
		Identifier chainFileId = ShaderWorkspaceManager.isPostProgram(id) ? ShaderWorkspaceManager.ensureChainForProgram(mc.getResourceManager(), id) : resolveEffectChain(id);
		if (chainFileId != null) {
			Identifier chainId = ShaderWorkspaceManager.postChainId(chainFileId);
			// Turning a chain off needs no reload; it just stops being processed on the next
			// frame.
			if (activeUserChains.contains(chainId)) {
				activeUserChains.remove(chainId);
				outcome(mc, "Shader effect OFF: " + chainFileId, ShaderEventLog.Level.INFO);
				onChanged.run();
				return;
			}
			// A disabled override is enabled before the reload, so the chain rebuilt by it uses
			// the edited file.
			if (ShaderWorkspaceManager.hasOverride(id) && !ShaderWorkspaceManager.isOverrideEnabled(id)) {
				ShaderWorkspaceManager.setOverrideEnabled(id, true);
			}
			ShaderWorkspaceManager.applyAndReload((ok, msg) -> {
				if (!ok) {
					activeUserChains.remove(chainId);
					fail(mc, chainFileId, msg);
					onChanged.run();
					return;
				}
				// The chain becomes active only after a successful reload, and it is removed again
				// if the probe cannot build it.
				activeUserChains.add(chainId);
				ChainProbe probe = probeChain(mc, chainId);
				if (probe.loaded()) {
					outcome(mc, "Shader effect ON: " + chainFileId, ShaderEventLog.Level.INFO);
					if (!probe.detail().isBlank()) ShaderEventLog.warn(chainFileId + " loaded with warnings:\n" + probe.detail());
				} else {
					activeUserChains.remove(chainId);
					fail(mc, chainFileId, combine(msg, probe.detail()));
				}
				onChanged.run();
			});
			return;
		}

		// A plain shader file with no override gets one holding its current text, which is enabled
		// and loaded by a reload.
		if (!ShaderWorkspaceManager.hasOverride(id)) {
			try {
				ShaderWorkspaceManager.writeOverride(id, ShaderWorkspaceManager.readCurrentText(mc.getResourceManager(), id));
			} catch (IOException e) {
				outcome(mc, "Can't enable " + id + ": " + e.getMessage(), ShaderEventLog.Level.ERROR);
				onChanged.run();
				return;
			}
			ShaderWorkspaceManager.setOverrideEnabled(id, true);
			ShaderWorkspaceManager.applyAndReload(result -> {
				outcome(mc, "Shader override ON: " + id, ShaderEventLog.Level.INFO);
				// Any reload result other than "Shaders reloaded" is logged as a warning, though
				// the override stays on.
				if (!"Shaders reloaded".equals(result)) ShaderEventLog.warn(id + ":\n" + result);
				onChanged.run();
			});
			return;
		}

		// An existing override just flips its enabled flag before the reload.
		boolean newEnabled = !ShaderWorkspaceManager.isOverrideEnabled(id);
		ShaderWorkspaceManager.setOverrideEnabled(id, newEnabled);
		ShaderWorkspaceManager.applyAndReload(result -> {
			outcome(mc, "Shader override " + (newEnabled ? "ON" : "OFF") + ": " + id, ShaderEventLog.Level.INFO);
			if (!"Shaders reloaded".equals(result)) ShaderEventLog.warn(id + ":\n" + result);
			onChanged.run();
		});
	}

	/// Enables all given post-effect chains with a single reload, or disables
	/// them without one.
	public static void setAllChains(List<Identifier> chainFileIds, boolean enable, Runnable onChanged) {
		Minecraft mc = Minecraft.getInstance();
		// Disabling removes the ids without a reload; the chains stop being processed on the next
		// frame.
		if (!enable) {
			for (Identifier fileId : chainFileIds) {
				activeUserChains.remove(ShaderWorkspaceManager.postChainId(fileId));
			}
			outcome(mc, "All shader effects OFF", ShaderEventLog.Level.INFO);
			onChanged.run();
			return;
		}

		List<Identifier> toActivate = new ArrayList<>();
		for (Identifier fileId : chainFileIds) {
			if (ShaderWorkspaceManager.hasOverride(fileId) && !ShaderWorkspaceManager.isOverrideEnabled(fileId)) {
				ShaderWorkspaceManager.setOverrideEnabled(fileId, true);
			}
			toActivate.add(ShaderWorkspaceManager.postChainId(fileId));
		}

		// One reload covers every chain; if it fails, none of them is left active.
		ShaderWorkspaceManager.applyAndReload((ok, msg) -> {
			if (!ok) {
				for (Identifier chainId : toActivate) activeUserChains.remove(chainId);
				fail(mc, null, msg);
				onChanged.run();
				return;
			}
			List<Identifier> failed = new ArrayList<>();
			// Each chain is probed on its own; with three chains and one failing, two stay active
			// and the status reads "1 effect(s) failed to activate".
			for (Identifier chainId : toActivate) {
				activeUserChains.add(chainId);
				ChainProbe probe = probeChain(mc, chainId);
				if (!probe.loaded()) {
					activeUserChains.remove(chainId);
					failed.add(chainId);
					ShaderEventLog.error("Activation failed: " + ShaderWorkspaceManager.chainFileIdFromChainId(chainId) + "\n" + combine(msg, probe.detail()));
				}
			}
			if (failed.isEmpty()) {
				outcome(mc, "All shader effects ON", ShaderEventLog.Level.INFO);
			} else {
				setStatus(failed.size() + " effect(s) failed to activate - click the status line for details", ShaderEventLog.Level.ERROR);
				overlay(mc, lastStatus);
			}
			onChanged.run();
		});
	}

	/// Returns the post_effect chain for the given id: the id itself if it is a
	/// chain, the chain that uses it if it is a post program, otherwise null.
	public static Identifier resolveEffectChain(Identifier id) {
		if (ShaderWorkspaceManager.isPostEffectChain(id)) return id;
		if (ShaderWorkspaceManager.isPostProgram(id)) {
			return ShaderWorkspaceManager.findChainForProgram(Minecraft.getInstance().getResourceManager(), id);
		}
		return null;
	}

	/// Runs every active chain on the main render target, in order. Chains that
	/// are missing or throw are deactivated and reported.
	public static void processActiveChains(ShaderManager shaderManager, RenderTarget mainTarget, GraphicsResourceAllocator pool) {
		// Returns early so frames with no active chain do no lookups.
		if (activeUserChains.isEmpty()) return;
		List<Identifier> broken = null;
		for (Identifier id : activeUserChains) {
			PostChain chain = null;
			Throwable failure = null;
			try {
				chain = shaderManager.getPostChain(id, LevelTargetBundle.MAIN_TARGETS);
				if (chain != null) chain.process(mainTarget, pool);
			} catch (Throwable t) {
				failure = t;
			}
			// A null chain means it did not load; broken ids are removed after the loop because
			// removing from the set while iterating it would throw
			// ConcurrentModificationException.
			if (chain == null || failure != null) {
				if (broken == null) broken = new ArrayList<>();
				broken.add(id);
			}
		}
		if (broken == null) return;
		activeUserChains.removeAll(broken);
		Minecraft mc = Minecraft.getInstance();
		for (Identifier id : broken) {
			outcome(mc, "Post effect disabled (compile error): " + id, ShaderEventLog.Level.ERROR);
		}
	}

	private record ChainProbe(boolean loaded, String detail) {}

	/// Forces the freshly-reloaded chain to actually build and verifies that it
	/// exists, while capturing ShaderManager's own errors.
	private static ChainProbe probeChain(Minecraft mc, Identifier chainId) {
		// The capture spans only the getPostChain call, so the detail holds what the shader
		// manager logged while building this one chain.
		try (ShaderManagerLogCapture capture = new ShaderManagerLogCapture()) {
			PostChain result;
			try {
				result = mc.getShaderManager().getPostChain(chainId, LevelTargetBundle.MAIN_TARGETS);
			} catch (Throwable t) {
				String thrown = t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
				return new ChainProbe(false, combine(thrown, capture.joined()));
			}
			// A chain that loads may still carry captured log text, which the callers report as
			// warnings.
			if (result != null) return new ChainProbe(true, capture.joined());
			// No chain and no exception: report what the shader manager logged, if anything.
			String captured = capture.joined();
			return new ChainProbe(false, captured.isBlank() ? "Post effect '" + chainId + "' didn't load - its post_effect JSON likely failed to parse (e.g. an invalid input target). Check the file." : captured);
		}
	}

	private static String combine(String reloadMsg, String probeDetail) {
		List<String> parts = new ArrayList<>();
		// The generic "Shaders reloaded" text and blanks are dropped, and a probe detail equal to
		// the reload message is kept once; a reload message of "Shaders reloaded" with a detail of
		// "x" yields "x", and with no detail at all the fallback sentence is returned.
		if (reloadMsg != null && !reloadMsg.isBlank() && !"Shaders reloaded".equals(reloadMsg)) parts.add(reloadMsg.strip());
		if (probeDetail != null && !probeDetail.isBlank() && !parts.contains(probeDetail.strip())) parts.add(probeDetail.strip());
		return parts.isEmpty() ? "Effect could not be loaded (no further detail)." : String.join("\n", parts);
	}

	private static void fail(Minecraft mc, Identifier id, String detail) {
		// setAllChains passes a null id, which is reported as "post effects".
		String label = id != null ? id.toString() : "post effects";
		// Only the first line of the detail goes into the status; the full text goes to the event
		// log below.
		String summary = "Shader effect FAILED: " + label + " - " + firstLine(detail) + " (click status line for log)";
		setStatus(summary, ShaderEventLog.Level.ERROR);
		overlay(mc, summary);
		ShaderEventLog.error("Activation failed: " + label + "\n" + detail);
	}

	private static void outcome(Minecraft mc, String text, ShaderEventLog.Level level) {
		setStatus(text, level);
		overlay(mc, text);
		ShaderEventLog.record(level, text);
	}

	private static void setStatus(String text, ShaderEventLog.Level level) {
		lastStatus = text;
		lastLevel = level;
	}

	private static String firstLine(String s) {
		int nl = s.indexOf('\n');
		return nl < 0 ? s : s.substring(0, nl);
	}

	private static void overlay(Minecraft mc, String text) {
		// Before the client GUI exists the overlay is skipped, but the status and log entries are
		// still set by the callers.
		if (mc.gui != null) McCompat.setOverlayMessage(mc, Component.literal(text), false);
	}
}
