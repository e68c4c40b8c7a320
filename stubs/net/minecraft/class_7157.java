// Stand-in for Minecraft's CommandRegistryAccess (type only).
package net.minecraft;

public interface class_7157 {
}
