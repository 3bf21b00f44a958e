// Stand-in for NeoForge 21.10's Dist: the physical side.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
