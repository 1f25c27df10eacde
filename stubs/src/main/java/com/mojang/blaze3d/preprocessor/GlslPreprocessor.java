// Stand-in for Minecraft's GlslPreprocessor.
package com.mojang.blaze3d.preprocessor;

import java.util.HashSet;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replaces each {@code #moj_import <ns:path>} or {@code #moj_import "path"} line by the imported text. */
public abstract class GlslPreprocessor {
    private static final Pattern IMPORT = Pattern.compile("^\\s*#moj_import\\s+(?:<([^>]*)>|\"([^\"]*)\")\\s*$");
    private final Set<String> imported = new HashSet<>();

    /** The text of one import, or null when it cannot be found. */
    public abstract String applyImport(boolean isRelative, String path);

    public String process(String source) {
        StringJoiner out = new StringJoiner("\n");
        for (String line : source.split("\n", -1)) {
            Matcher m = IMPORT.matcher(line);
            if (!m.matches()) {
                out.add(line);
                continue;
            }
            boolean relative = m.group(2) != null;
            String path = relative ? m.group(2) : m.group(1);
            // Each file is imported once, so include cycles and repeats end here.
            if (!imported.add((relative ? "\"" : "<") + path)) continue;
            String text = applyImport(relative, path);
            if (text == null) {
                out.add("#error Unknown import " + path);
                continue;
            }
            out.add(process(text));
        }
        return out.toString();
    }
}
