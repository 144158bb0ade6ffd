package com.briterix.texturefix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import javax.imageio.ImageIO;

import net.minecraft.launchwrapper.Launch;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;

/**
 * Runs each test method as the start runs the game: in a fresh launcher class loader, so that the
 * game's classes are patched and the mod's singletons and settings start anew.
 */
public class Host extends BlockJUnit4ClassRunner {

    public Host(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Statement methodInvoker(FrameworkMethod method, Object test) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                Class<?> inHost = Class.forName(method.getDeclaringClass().getName(), true, Launch.createLoader());
                try {
                    inHost.getMethod(method.getName()).invoke(inHost.newInstance());
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
    }

    /** Code that a test runs, capturing what it prints. */
    public interface Action {
        void run() throws Exception;
    }

    /** What the action prints, log lines included. */
    public static String capture(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    /** What the start prints for these arguments. */
    public static String launch(String... args) throws Exception {
        return capture(() -> Launch.main(args));
    }

    /** Writes a blank PNG of the given size at dir/path. */
    public static void png(File dir, String path, int width, int height) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
    }
}
