package net.minecraft;

/** Stand-in for Minecraft's ItemDisplayContext: where an item is shown, by its game name. */
public enum class_811 {
    field_4323("thirdperson_lefthand"),
    field_4320("thirdperson_righthand"),
    field_4321("firstperson_lefthand"),
    field_4322("firstperson_righthand"),
    field_4317("gui"),
    field_4318("ground"),
    field_4319("fixed");

    final String name;

    class_811(String name) {
        this.name = name;
    }
}
