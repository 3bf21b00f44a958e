// Stand-in for Minecraft 1.21.10's ClickType: how a slot is clicked.
package net.minecraft.world.inventory;

/**
 * Minecraft also has SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL.
 */
public enum ClickType { PICKUP, QUICK_MOVE }
