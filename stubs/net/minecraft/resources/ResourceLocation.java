// Stand-in for Minecraft 1.21.10's ResourceLocation: a namespaced id such as minecraft:stone.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public ResourceLocation {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** "stone" is read as "minecraft:stone". */
    public static ResourceLocation parse(String id) {
        // A leading colon, as in ":stone", throws here, while Minecraft reads an empty namespace
        // as minecraft.
        int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id)
            : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
