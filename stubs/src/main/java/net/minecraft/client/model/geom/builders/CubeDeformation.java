// Stand-in for Minecraft 1.20.1's CubeDeformation: how far a cube grows past its box on every side (overlay layers).
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    /** NONE. */
    public static final CubeDeformation f_171458_ = new CubeDeformation(0f);

    final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }

    /** extend. */
    public CubeDeformation m_171469_(float more) {
        return new CubeDeformation(grow + more);
    }
}
