package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's Item: an English name, and the tags and components it carries. */
public class class_1792 {
    private final class_2561 name;
    final Set<Object> traits = new HashSet<>();

    public class_1792(String name) {
        this.name = class_2561.method_43470(name);
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public class_2561 method_63680() {
        return name;
    }
}
