package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs the mod's mixins do, in one game run with them applied (Forge): the local player seen from behind
 * (F5) with a bot beside it, whose client echoes whatever the mod's channels deliver to it.
 */
class MixinsTest {

    @TempDir
    static Path dir;
    static Play play;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/vorda-nexus.json"), "{\"modules\":{\"cps\":true}}");
        play = new Play("forge", dir, true);
        // The first frame that draws a player builds the renderers, whose voxel layer loads the catalogue.
        play.run("join single", "bot Bob 2 64 0.5", "key F5", "wait 0.5");
    }

    private static String frame(String... before) throws Exception {
        play.run(before);
        return play.run("frame " + dir.resolve("frame.png"));
    }

    /** The line a frame prints for how the player is posed and dressed, or "". */
    private static String player(String frame, String name) {
        return line(frame, "player " + name + ":");
    }

    private static String line(String printed, String start) {
        return printed.lines().filter(l -> l.startsWith(start)).findFirst().orElse("");
    }

    /** How many vertices the frame drew for the player, layer and render type named, 0 for none. */
    private static int vertices(String frame, String what) {
        Matcher m = Pattern.compile("render: " + Pattern.quote(what) + "\\S* (\\d+) vertices").matcher(frame);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** Writes the look as the wardrobe saves it; the mod reads the file every 20 ticks. */
    private static void wear(String look) throws Exception {
        Files.writeString(dir.resolve("config/vorda-wardrobe.json"), look);
        play.run("tick 20");
    }

    @Test
    void aMovePosesThePlayerAndTheBotItReachesAFlipTurnsTheBodyAndStoppingGivesThePoseBack() throws Exception {
        String flip = frame("chat /vemote backflip", "wait 0.3");
        Matcher turn = Pattern.compile("whole body turned (\\S+) (\\S+) (\\S+)").matcher(player(flip, "Player"));
        assertTrue(turn.find(), flip);
        assertTrue(Math.abs(Double.parseDouble(turn.group(1))) + Math.abs(Double.parseDouble(turn.group(2)))
                + Math.abs(Double.parseDouble(turn.group(3))) > 0, flip);

        // Salute holds the right arm up: both players show the move's own angles.
        String salute = frame("chat /vemote Salute", "wait 0.4");
        assertTrue(player(salute, "Player").contains("right arm -2.60 -0.60 0.00"), salute);
        assertTrue(player(salute, "Bob").contains("right arm -2.60 -0.60 0.00"), salute);

        // Sneaking stops it; after the fade both are the game's own again.
        String stopped = frame("sneak on", "wait 0.4", "sneak off");
        for (String name : new String[] {"Player", "Bob"}) {
            String line = player(stopped, name);
            assertTrue(line.matches(".*right arm -?0\\.0\\d .*"), stopped);
            assertTrue(line.contains("whole body turned 0.00 -0.00 0.00 moved 0.0 0.0 0.0"), stopped);
        }
    }

    @Test
    void aWornHatPetAndAuraDrawThroughTheVoxelLayerButNotOnAnInvisiblePlayerAndAMovesPropThroughThePropLayer()
            throws Exception {
        String solid = "Player NexusVoxelLayer entity_cutout_no_cull[vorda_nexus:textures/cosmetics/white.png]";
        wear("{\"version\":1,\"hat\":\"wizard\"}");
        int hat = vertices(frame(), solid);
        assertTrue(hat > 0);
        wear("{\"version\":1,\"hat\":\"wizard\",\"aura\":\"stars\",\"extended\":{\"pet\":\"fox\"}}");
        String all = frame();
        assertTrue(vertices(all, solid) > hat, all);
        assertFalse(all.contains("NexusHatLayer"), all);  // the legacy hat layer stops once the catalogue is ready
        assertTrue(vertices(all, "Player NexusVoxelLayer entity_translucent_emissive[vorda_nexus:textures/cosmetics/aura_shapes.png]") > 0, all);

        String unseen = frame("invisible on");
        play.run("invisible off");
        assertFalse(unseen.contains("render: Player Nexus"), unseen);

        String prop = frame("chat /vemote archer", "wait 0.2");
        assertTrue(vertices(prop, "Player NexusPropLayer entity_cutout_no_cull[vorda_nexus:textures/wardrobe/prop-palette.png]") > 0, prop);
    }

    @Test
    void theLooksSkinModelAndCapeReplaceTheGamesForThePlayerAndTheSyncedBotAndWingsHideTheCape() throws Exception {
        wear("{\"version\":1,\"skin\":\"sakura\",\"model\":\"default\",\"cape\":\"aurora\"}");
        String caped = frame("wait 0.8");
        for (String name : new String[] {"Player", "Bob"}) {
            assertTrue(player(caped, name).endsWith("; skin vorda_nexus:textures/wardrobe/sakura.png, model default, "
                    + "cape vorda_nexus:textures/wardrobe/cape-aurora.png"), caped);
        }
        wear("{\"version\":1,\"skin\":\"sakura\",\"model\":\"default\",\"cape\":\"aurora\",\"extended\":{\"wings\":\"angel\"}}");
        String winged = frame("wait 0.8");
        for (String name : new String[] {"Player", "Bob"}) {
            assertTrue(player(winged, name).endsWith(", cape none"), winged);
        }
        assertFalse(winged.contains("CapeLayer"), winged);
    }

    @Test
    void theSelfieMoveTurnsTheCameraToFaceThePlayerTakesAScreenshotAndPutsTheViewBack() throws Exception {
        String before = line(frame("chat /vemote selfie", "wait 0.5"), "view: ");
        // At 1.05 s the camera glides to just in front of the face (the game's own front view stands 4 blocks off).
        String selfie = line(frame("wait 0.8"), "view: ");
        Matcher m = Pattern.compile("view: third_person_front at (\\S+) (\\S+) (\\S+), yaw (\\S+),").matcher(selfie);
        assertTrue(m.find(), selfie);
        double dx = Double.parseDouble(m.group(1)) - 0.5, dy = Double.parseDouble(m.group(2)) - 65.62;
        double dz = Double.parseDouble(m.group(3)) - 0.5;
        assertTrue(Math.sqrt(dx * dx + dy * dy + dz * dz) < 2.5, selfie);
        assertTrue(Math.abs(Double.parseDouble(m.group(4))) > 150, selfie);

        String shot = line(play.run("tick 32"), "screenshot: ");
        assertTrue(Files.isRegularFile(Path.of(shot.substring("screenshot: ".length()))), shot);
        assertEquals(before, line(frame(), "view: "));
    }

    @Test
    void withTheCpsModuleOnClicksWithNoScreenOpenAreCountedPerSecondOnTheHud() throws Exception {
        play.run("key RIGHT_SHIFT", "tick", "key ESCAPE", "wait 0.3");  // the dashboard, opened once beforehand
        // Three left clicks and a right one in the world; a click on the open dashboard is the screen's.
        String counted = play.run("click 400 200", "click 400 200", "click 400 200", "click 400 200 right",
                "key RIGHT_SHIFT", "tick", "click 600 400", "key ESCAPE", "text");
        assertTrue(counted.contains("text: 3 · 1"), counted);
        assertTrue(play.run("wait 1", "text").contains("text: 0 · 0"));
    }
}
