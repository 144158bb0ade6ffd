// Host stand-in for the launcher, the host's part of the start; not the real launchwrapper. It finds
// the coremod plugin that a manifest's FMLCorePlugin names, builds a class loader that runs the
// plugin's transformers over the game's and the mod's classes, and runs the game part
// (cpw.mods.fml.common.Loader) through it.
//
// Usage: Launch GAME_DIR [--server] NAME...
package net.minecraft.launchwrapper;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

public class Launch {

    public static void main(String[] args) throws Exception {
        LaunchClassLoader loader = createLoader();
        Class.forName("cpw.mods.fml.common.Loader", true, loader)
                .getMethod("run", File.class, String[].class).invoke(null, loader.modRoot, args);
    }

    /** A new loader, with fresh game and mod classes, for the first manifest naming a plugin. */
    public static LaunchClassLoader createLoader() throws Exception {
        ClassLoader parent = Launch.class.getClassLoader();
        for (URL manifest : Collections.list(parent.getResources("META-INF/MANIFEST.MF"))) {
            String plugin;
            try (InputStream in = manifest.openStream()) {
                plugin = new Manifest(in).getMainAttributes().getValue("FMLCorePlugin");
            }
            if (plugin == null) continue;
            List<IClassTransformer> transformers = new ArrayList<>();
            for (String name : ((IFMLLoadingPlugin) Class.forName(plugin, true, parent).newInstance()).getASMTransformerClass()) {
                transformers.add((IClassTransformer) Class.forName(name, true, parent).newInstance());
            }
            return new LaunchClassLoader(parent, transformers, new File(new URL(manifest, "..").toURI()));
        }
        throw new IllegalStateException("No manifest with an FMLCorePlugin on the class path");
    }

    /** Defines every class itself, through the transformers, but those of the JDK and the libraries. */
    public static class LaunchClassLoader extends ClassLoader {
        private static final String[] PARENT_PACKAGES = {
            "java.", "javax.", "sun.", "jdk.", "org.objectweb.asm.", "org.apache.logging.log4j.", "net.minecraft.launchwrapper."
        };

        private final List<IClassTransformer> transformers;
        /** The folder of classes that holds the manifest, the plugin and the mod. */
        final File modRoot;

        LaunchClassLoader(ClassLoader parent, List<IClassTransformer> transformers, File modRoot) {
            super(parent);
            this.transformers = transformers;
            this.modRoot = modRoot;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : PARENT_PACKAGES) {
                if (name.startsWith(prefix)) return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : findClass(name);
            }
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                byte[] basicClass = bytes.toByteArray();
                for (IClassTransformer transformer : transformers) {
                    basicClass = transformer.transform(name, name, basicClass);
                }
                return defineClass(name, basicClass, 0, basicClass.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
