// Part of the stand-in game (the host): boots Mixin the way Forge's ModLauncher and Fabric's Knot do, and gives
// the class loader in which the game and the mod then load with the mixin configs applied.
package host.mixin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinHost {
    private MixinHost() {}

    private static final Set<String> configs = new HashSet<>();

    /** This JVM's class path (java.class.path) as URLs, for {@link #loader}. */
    public static List<URL> classpath() {
        List<URL> urls = new ArrayList<>();
        for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (p.isEmpty()) continue;
            try {
                urls.add(new File(p).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(p, e);
            }
        }
        return urls;
    }

    /**
     * A new class loader over {@code classpath} whose classes pass through Mixin with {@code configs} (resource
     * names, e.g. "vorda_nexus.mixins.json") applied. Mixin boots on the first call, on {@code side} ("CLIENT"
     * or "SERVER"), and stays for the JVM; a later call adds configs not seen yet.
     */
    public static synchronized ClassLoader loader(List<URL> classpath, String side, String... configs) {
        MixinClassLoader loader = new MixinClassLoader(classpath.toArray(URL[]::new), MixinHost.class.getClassLoader());
        MixinHostService.loader = loader;
        boolean boot = MixinHostService.transformer == null;
        if (boot) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.valueOf(side));
        }
        for (String config : configs) {
            if (MixinHost.configs.add(config)) Mixins.addConfiguration(config);
        }
        if (boot) {
            // Launchers move Mixin from its PREINIT phase to DEFAULT once their configs are in; Mixin keeps the
            // step package-private (Fabric's Knot calls it the same way).
            try {
                Method go = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                go.setAccessible(true);
                go.invoke(null, MixinEnvironment.Phase.INIT);
                go.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin's phases", e);
            }
        }
        return loader;
    }
}
