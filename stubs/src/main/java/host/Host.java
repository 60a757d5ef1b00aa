// Part of the stand-in game (the host), not of Minecraft: where the game shows something a player would see or
// hear, the stand-ins print it here as one plain line, naming things as the game's English names them.
package host;

public final class Host {
    /** True while the host draws a frame the player asked for (`frame`): what a frame draws is printed then only. */
    public static volatile boolean framing;
    /** True while the host draws a frame to print the text it shows (`text`). */
    public static volatile boolean reading;

    private Host() {}

    /** Prints one line the player would see: a message, a sound, a particle, a packet, a saved file. */
    public static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** The English name the game shows for a registry id: "minecraft:oak_leaves" reads "Oak Leaves". */
    public static String englishName(String id) {
        StringBuilder name = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
