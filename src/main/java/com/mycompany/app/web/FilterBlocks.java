package com.mycompany.app.web;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter list's platform blocks, read line by line: a "!#if" line without "android" in it leaves
 * its lines out up to its "!#else" or "!#endif"; "!#else" turns the block over. Blocks nest.
 */
public class FilterBlocks {
    private boolean ignore;
    // for each open block, whether the block around it was left out
    private final List<Boolean> blocks = new ArrayList<>();

    /** Whether the trimmed line is left out: a block line itself, or a line in a left-out block. */
    public boolean skip(String line) {
        if (line.startsWith("!#if")) {
            blocks.add(ignore);
            ignore = ignore || !line.contains("android");
            return true;
        }
        if (line.startsWith("!#else")) {
            if (!blocks.isEmpty()) {
                ignore = blocks.get(blocks.size() - 1) || !ignore;
            }
            return true;
        }
        if (line.startsWith("!#endif")) {
            ignore = !blocks.isEmpty() && blocks.remove(blocks.size() - 1);
            return true;
        }
        return ignore;
    }
}
