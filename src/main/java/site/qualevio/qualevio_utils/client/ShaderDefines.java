package site.qualevio.qualevio_utils.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ShaderDefines {

	private ShaderDefines() {}

	/// A {@code #moj_import <namespace:path>} directive; the path is resolved
	/// under {@code shaders/include/}.
	private static final Pattern IMPORT =
		Pattern.compile("#moj_import\\s*[<\"]([a-z0-9_.-]+):([a-zA-Z0-9_./-]+)[>\"]");

	/// A numeric preprocessor {@code #define}: {@code NAME} {@code number}.
	private static final Pattern DEFINE =
		Pattern.compile("(?m)^\\s*#define\\s+(\\w+)\\s+([-+]?(?:\\d+\\.\\d*|\\.\\d+|\\d+)(?:[eE][-+]?\\d+)?)\\s*(?:$|//|/\\*)");

	/// {@code occurrence} counts the earlier numeric defines of the same name in the include, so
	/// set() rewrites this one.
	public record Define(Identifier includeFileId, String includeName, String name, double value,
						 boolean isFloat, int occurrence) {
		public boolean isInt() { return !isFloat; }

		/// Include name and define name, since the same name may be defined in
		/// several includes.
		public String label() { return includeName + ":" + name; }
	}

	/// Every numeric define in the includes the program imports directly, in
	/// import order. A program with no imports, or that can't be read, has none.
	public static List<Define> list(ResourceManager resourceManager, Identifier programFileId) {
		List<Define> out = new ArrayList<>();
		if (programFileId == null) return out;

		String source;
		try {
			source = ShaderWorkspaceManager.readCurrentText(resourceManager, programFileId);
		} catch (IOException e) {
			return out;
		}

		// Only direct imports are read; defines in includes of includes are not listed. Includes
		// that cannot be read are skipped.
		for (Identifier includeFileId : importedIncludes(source)) {
			String includeText;
			try {
				includeText = ShaderWorkspaceManager.readCurrentText(resourceManager, includeFileId);
			} catch (IOException e) {
				continue;
			}
			String includeName = lastSegment(includeFileId.getPath());
			Matcher m = DEFINE.matcher(includeText);
			while (m.find()) {
				String literal = m.group(2);
				// The literal's form is remembered so set() writes the value back in the same
				// form, for example 1.0 stays a float.
				boolean isFloat = literal.contains(".") || literal.contains("e") || literal.contains("E");
				double v;
				try {
					v = Double.parseDouble(literal);
				} catch (NumberFormatException e) {
					continue;
				}
				String name = m.group(1);
				int occurrence = (int) out.stream()
					.filter(d -> d.includeFileId().equals(includeFileId) && d.name().equals(name)).count();
				out.add(new Define(includeFileId, includeName, name, v, isFloat, occurrence));
			}
		}
		return out;
	}

	/// Rewrites one define's value by writing the edited include as an override.
	/// Returns whether it was applied; pair with
	/// {@code ShaderWorkspaceManager.applyAndReload} to take effect live.
	public static boolean set(ResourceManager resourceManager, Define define, double value) {
		String text;
		try {
			text = ShaderWorkspaceManager.readCurrentText(resourceManager, define.includeFileId());
		} catch (IOException e) {
			return false;
		}

		// Only the define's own occurrence of the name is rewritten; other repeats in the same
		// include keep their value. The line ends as in list(), so both count the same lines.
		Pattern line = Pattern.compile("(?m)^(\\s*#define\\s+" + Pattern.quote(define.name())
			+ "\\s+)([-+]?(?:\\d+\\.\\d*|\\.\\d+|\\d+)(?:[eE][-+]?\\d+)?)(?=\\s*(?:$|//|/\\*))");
		Matcher m = line.matcher(text);
		for (int i = 0; i <= define.occurrence(); i++) {
			if (!m.find()) return false;
		}

		// quoteReplacement stops "$" or "\" in the prefix from being read as group references.
		String replacement = Matcher.quoteReplacement(m.group(1) + format(define.isFloat(), value));
		String updated = new StringBuilder(text).replace(m.start(), m.end(), replacement).toString();
		try {
			ShaderWorkspaceManager.writeOverride(define.includeFileId(), updated);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static Set<Identifier> importedIncludes(String source) {
		Set<Identifier> includes = new LinkedHashSet<>();
		Matcher m = IMPORT.matcher(source);
		while (m.find()) {
			Identifier id = Identifier.tryBuild(m.group(1), "shaders/include/" + m.group(2));
			if (id != null) includes.add(id);
		}
		return includes;
	}

	private static String lastSegment(String path) {
		int slash = path.lastIndexOf('/');
		return slash >= 0 ? path.substring(slash + 1) : path;
	}

	/**
	 * Ints are rounded, for example 2.6 becomes 3. Floats use four decimals with trailing zeros
	 * trimmed, for example 0.5 becomes "0.5000" then "0.5", and 2 becomes "2.0".
	 */
	private static String format(boolean isFloat, double value) {
		if (!isFloat) return Long.toString(Math.round(value));
		String s = String.format(Locale.ROOT, "%.4f", value);
		if (s.contains(".")) {
			s = s.replaceAll("0+$", "");
			if (s.endsWith(".")) s += "0";
		}
		return s;
	}
}
