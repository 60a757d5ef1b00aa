// Part of the stand-in game (the host): the transforming class loader, standing in for ModLauncher's and Fabric
// Knot's: the game's and the mod's classes load here, each passed through Mixin's transformer first.
package host.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

/** Child-first over its URLs, except for the libraries and JDK below, which are shared with the parent. */
public final class MixinClassLoader extends URLClassLoader {
    static { registerAsParallelCapable(); }

    private static final String[] PARENT = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
            "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.apache.logging.", "io.netty.", "org.joml.",
            "org.lwjgl.", "net.neoforged.", "net.jodah.", "org.junit.", "host.mixin."};

    MixinClassLoader(URL[] urls, ClassLoader parent) {
        super("mixin", urls, parent);
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = shared(name) ? getParent().loadClass(name) : define(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    /** Resources too come from this loader's URLs first, as the launchers serve a mod's own resources. */
    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }

    private static boolean shared(String name) {
        for (String p : PARENT) if (name.startsWith(p)) return true;
        return false;
    }

    /** Reads the class from this loader's URLs, lets Mixin transform it (a mixin class itself is refused there). */
    private Class<?> define(String name) throws ClassNotFoundException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) return getParent().loadClass(name);
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        bytes = MixinHostService.transformer.transformClassBytes(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }
}
