// Stand-in for NeoForge 21.10's KeyConflictContext: where a key mapping counts.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext { UNIVERSAL, GUI, IN_GAME }
