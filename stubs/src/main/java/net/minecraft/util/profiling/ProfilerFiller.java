// Stand-in for Minecraft's ProfilerFiller: a section stack (push/pop), kept so a run can read where it is.
package net.minecraft.util.profiling;

import java.util.ArrayDeque;
import java.util.Deque;

public class ProfilerFiller {
    private final Deque<String> sections = new ArrayDeque<>();

    /** push */
    public void m_6180_(String name) {
        this.sections.push(name);
    }

    /** pop */
    public void m_7238_() {
        if (this.sections.isEmpty()) {
            throw new IllegalStateException("profiler pop without push");
        }
        this.sections.pop();
    }
}
