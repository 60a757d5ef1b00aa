// Stand-in for Minecraft 1.20.1's Options: the game options the mod reads and writes, the movement key
// bindings and the list of all key bindings. Values are read from gameDir/options.txt at start and written
// back (key:value lines) by save.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.platform.InputConstants;

import host.Host;

public class Options {
    private final File file;
    private final List<OptionInstance<?>> all = new ArrayList<>();

    private final OptionInstance<Boolean> bobView = option("bobView", true);
    private final OptionInstance<Double> fovEffectScale = option("fovEffectScale", 1.0);
    private final OptionInstance<Double> damageTiltStrength = option("damageTiltStrength", 1.0);
    private final OptionInstance<Double> screenEffectScale = option("screenEffectScale", 1.0);
    private final OptionInstance<Double> glintStrength = option("glintStrength", 0.75);
    private final OptionInstance<Boolean> entityShadows = option("entityShadows", true);
    private final OptionInstance<Boolean> toggleSprint = option("toggleSprint", false);
    private final OptionInstance<Boolean> toggleCrouch = option("toggleCrouch", false);
    private final OptionInstance<Boolean> showSubtitles = option("showSubtitles", false);
    private final OptionInstance<Integer> renderDistance = option("renderDistance", 12);
    private final OptionInstance<Integer> simulationDistance = option("simulationDistance", 12);
    private final OptionInstance<Integer> framerateLimit = option("maxFps", 120);
    private final OptionInstance<ParticleStatus> particles = option("particles", ParticleStatus.ALL);
    private final OptionInstance<CloudStatus> cloudStatus = option("renderClouds", CloudStatus.FANCY);
    private final OptionInstance<Integer> fov = option("fov", 70);

    /** advancedItemTooltips (F3+H). */
    public boolean f_92125_;
    /** hideGui (F1). */
    public boolean f_92062_;
    /** renderDebug (F3). */
    public boolean f_92063_;
    /** keyUp, keyLeft, keyDown, keyRight, keyJump. */
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", 294, "key.categories.misc");
    /** keyMappings: every binding; the loaders add the mod's. */
    public KeyMapping[] f_92059_ = {f_92085_, f_92086_, f_92087_, f_92088_, f_92089_, keyTogglePerspective};
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public Options(File gameDirectory) {
        file = new File(gameDirectory, "options.txt");
        m_92140_();
    }

    private <T> OptionInstance<T> option(String key, T initial) {
        OptionInstance<T> option = new OptionInstance<>(key, initial);
        all.add(option);
        return option;
    }

    public OptionInstance<Boolean> m_231830_() { return bobView; }
    public OptionInstance<Double> m_231925_() { return fovEffectScale; }
    public OptionInstance<Double> m_269326_() { return damageTiltStrength; }
    public OptionInstance<Double> m_231924_() { return screenEffectScale; }
    public OptionInstance<Double> m_267782_() { return glintStrength; }
    public OptionInstance<Boolean> m_231818_() { return entityShadows; }
    public OptionInstance<Boolean> m_231832_() { return toggleSprint; }
    public OptionInstance<Boolean> m_231831_() { return toggleCrouch; }
    public OptionInstance<Boolean> m_231825_() { return showSubtitles; }
    public OptionInstance<Integer> m_231984_() { return renderDistance; }
    public OptionInstance<Integer> m_232001_() { return simulationDistance; }
    public OptionInstance<Integer> m_232035_() { return framerateLimit; }
    public OptionInstance<ParticleStatus> m_231929_() { return particles; }
    public OptionInstance<CloudStatus> m_232050_() { return cloudStatus; }
    public OptionInstance<Integer> m_231837_() { return fov; }

    /** getCameraType. */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** setCameraType. */
    public void m_92157_(CameraType type) {
        // Unlike the game, which only stores the new camera type, this stub also prints the type's
        // name whenever it changes.
        if (type != cameraType) Host.print("camera: " + type.name().toLowerCase(Locale.ROOT));
        cameraType = type;
    }

    /** save: writes options.txt. */
    public void m_92169_() {
        // Only the options held here, advancedItemTooltips and the bindings in the array are
        // written; the game's options.txt also carries a version line and many more options.
        List<String> lines = new ArrayList<>();
        for (OptionInstance<?> option : all) {
            Object value = option.m_231551_();
            lines.add(option.key + ":" + (value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : value));
        }
        lines.add("advancedItemTooltips:" + f_92125_);
        for (KeyMapping mapping : f_92059_) lines.add("key_" + mapping.m_90860_() + ":" + mapping.m_90865_());
        try {
            Files.createDirectories(file.toPath().getParent());
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            Host.print("options saved");
        } catch (IOException e) {
            Host.print("options not saved: " + e.getMessage());
        }
    }

    /** load: reads options.txt if there is one; unknown keys and bad values are skipped. The host reads it again
     *  once the mods' bindings are in. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_92140_() {
        if (!file.isFile()) return;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon), value = line.substring(colon + 1);
                if (key.equals("advancedItemTooltips")) f_92125_ = Boolean.parseBoolean(value);
                for (KeyMapping mapping : f_92059_)
                    if (key.equals("key_" + mapping.m_90860_())) mapping.m_90848_(InputConstants.m_84851_(value));
                for (OptionInstance option : all) {
                    if (!option.key.equals(key)) continue;
                    Object old = option.m_231551_();
                    try {
                        // Values are stored without the range checks that the game's option codecs
                        // make, so a line such as fov:500 is kept here, where the game would keep
                        // the default.
                        if (old instanceof Boolean) option.m_231514_(Boolean.parseBoolean(value));
                        else if (old instanceof Integer) option.m_231514_(Integer.parseInt(value));
                        else if (old instanceof Double) option.m_231514_(Double.parseDouble(value));
                        else option.m_231514_(Enum.valueOf(((Enum) old).getDeclaringClass(), value.toUpperCase(Locale.ROOT)));
                    } catch (IllegalArgumentException e) {
                        // a bad value keeps the default
                    }
                }
            }
        } catch (IOException e) {
            // an unreadable file keeps the defaults
        }
    }
}
