// Host stand-in for FML's mod loading and the game's start-up, the game part of the start; not the
// real FML or game. It runs inside the launcher's transforming class loader.
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

public class Loader {

    /** args: GAME_DIR [--server] NAME... */
    public static void run(File modRoot, String[] args) throws Exception {
        File gameDir = new File(args[0]);
        boolean server = args.length > 1 && args[1].equals("--server");
        List<String> names = Arrays.asList(args).subList(server ? 2 : 1, args.length);

        Class<?> modClass = findModClass(modRoot);
        Object mod = modClass.newInstance();
        for (Field field : modClass.getFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            // This stub sets any public @SidedProxy field, static or not, whereas FML's proxy
            // injector refuses a proxy field that is not static.
            if (proxy != null) field.set(mod, Class.forName(server ? proxy.serverSide() : proxy.clientSide()).newInstance());
            if (field.isAnnotationPresent(Mod.Instance.class)) field.set(mod, mod);
        }

        String modid = modClass.getAnnotation(Mod.class).modid();
        fire(mod, new FMLPreInitializationEvent(new File(gameDir, "config/" + modid + ".cfg")));
        fire(mod, new FMLInitializationEvent());
        TextureMap map = server ? null : loadTextures(new File(gameDir, "assets"), names);
        fire(mod, new FMLPostInitializationEvent());
        // A resource refresh stitches the atlas again
        if (map != null) stitch(map);
    }

    private static Class<?> findModClass(File root) throws Exception {
        try (Stream<Path> files = Files.walk(root.toPath())) {
            for (Iterator<Path> it = files.iterator(); it.hasNext(); ) {
                String file = root.toPath().relativize(it.next()).toString();
                if (!file.endsWith(".class")) continue;
                Class<?> c = Class.forName(file.substring(0, file.length() - 6).replace(File.separatorChar, '.'), false, Loader.class.getClassLoader());
                if (c.isAnnotationPresent(Mod.class)) return c;
            }
        }
        throw new IllegalStateException("No @Mod class in " + root);
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    /** NAME.png loads assets/DOMAIN/PATH as a texture; any other NAME is an icon on the block atlas. */
    private static TextureMap loadTextures(File assetsDir, List<String> names) throws IOException {
        TextureMap map = new TextureMap(assetsDir);
        Map<String, IIcon> icons = new LinkedHashMap<>();
        for (String name : names) {
            if (name.endsWith(".png")) {
                SimpleTexture texture = new SimpleTexture(new ResourceLocation(name));
                texture.loadTexture(assetsDir);
                System.out.println("texture '" + name + "' -> GL id " + texture.getGlTextureId());
            } else {
                icons.put(name, map.registerIcon(name));
            }
        }
        stitch(map);
        for (Map.Entry<String, IIcon> entry : icons.entrySet()) {
            IIcon icon = entry.getValue();
            System.out.println("icon '" + entry.getKey() + "' -> " + icon.getClass().getSimpleName() + " "
                    + icon.func_94215_i() + " " + icon.func_94211_a() + "x" + icon.func_94216_b()
                    + " u " + icon.func_94209_e() + ".." + icon.func_94212_f()
                    + " v " + icon.func_94206_g() + ".." + icon.func_94210_h());
        }
        return map;
    }

    private static void stitch(TextureMap map) {
        map.loadTextureAtlas();
        System.out.println("stitched the atlas at max size " + map.getMaxTextureSize() + "px");
    }
}
