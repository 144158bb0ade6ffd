// Host stand-in for launchwrapper's transformer interface; not the real launchwrapper.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
