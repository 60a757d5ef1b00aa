// Stand-in for Minecraft 1.20.1's Entity: id, UUID, level, position (with the previous tick's, for partial ticks),
// rotation, motion and the shared flags (sneaking, swimming, invisible, fall flying).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /** Bits of the shared flags, as the game numbers them. */
    protected static final int FLAG_SHIFT_KEY_DOWN = 1, FLAG_SWIMMING = 4, FLAG_INVISIBLE = 5, FLAG_FALL_FLYING = 7;

    private int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid;
    private final Level level;
    private double x, y, z, xo, yo, zo;
    private float yRot, xRot, yRotO, xRotO;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround, removed;
    private int flags, remainingFireTicks;
    private final float height;
    /** tickCount. */
    public int f_19797_;

    protected Entity(Level level, UUID uuid, float height) {
        this.level = level;
        this.uuid = uuid;
        this.height = height;
    }

    /** tick: keeps the previous position and rotation for interpolation, burns, and settles on the ground. */
    public void m_8119_() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        onGround = y - Math.floor(y) < 1e-3 && !level.m_8055_(BlockPos.m_274561_(x, y - 0.5, z)).m_60795_();
    }

    /** getId. */
    public int m_19879_() {
        return id;
    }

    /** setId: the client takes the server's id for an entity. */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID. */
    public UUID m_20148_() {
        return uuid;
    }

    /** level. */
    public Level m_9236_() {
        return level;
    }

    /** getName. */
    public abstract Component m_7755_();

    /** getDisplayName. */
    public Component m_5446_() {
        return m_7755_();
    }

    /** setPos. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX. */
    public double m_20185_() {
        return x;
    }

    /** getY. */
    public double m_20186_() {
        return y;
    }

    /** getZ. */
    public double m_20189_() {
        return z;
    }

    /** position. */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** getPosition(partialTick): between last tick's position and this one. */
    public Vec3 m_20318_(float partial) {
        return new Vec3(xo + (x - xo) * partial, yo + (y - yo) * partial, zo + (z - zo) * partial);
    }

    /** getEyePosition(partialTick). */
    public Vec3 m_20299_(float partial) {
        return m_20318_(partial).m_82520_(0, m_20192_(), 0);
    }

    /** getEyeHeight. */
    public float m_20192_() {
        return m_20206_() * 0.85f;
    }

    /** blockPosition. */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** getYRot (degrees). */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot. */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** getXRot (degrees, positive looks down). */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot. */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** getViewYRot(partialTick). */
    public float m_5675_(float partial) {
        return yRotO + (yRot - yRotO) * partial;
    }

    /** getViewXRot(partialTick). */
    public float m_5686_(float partial) {
        return xRotO + (xRot - xRotO) * partial;
    }

    /** getDeltaMovement: motion in blocks per tick. */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement. */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    /** distanceToSqr. */
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceTo. */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** getBbHeight. */
    public float m_20206_() {
        return height;
    }

    /** onGround. */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround. */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** isInWater: the block at the feet is water. */
    public boolean m_20069_() {
        return level.m_8055_(m_20183_()).m_60734_() == Blocks.f_49990_;
    }

    /** getSharedFlag. */
    public boolean m_20291_(int flag) {
        return (flags & 1 << flag) != 0;
    }

    /** setSharedFlag. */
    public void m_20115_(int flag, boolean on) {
        flags = on ? flags | 1 << flag : flags & ~(1 << flag);
    }

    /** isShiftKeyDown. */
    public boolean m_6144_() {
        return m_20291_(FLAG_SHIFT_KEY_DOWN);
    }

    /** setShiftKeyDown. */
    public void m_20260_(boolean down) {
        m_20115_(FLAG_SHIFT_KEY_DOWN, down);
    }

    /** isVisuallySwimming. */
    public boolean m_6067_() {
        return m_20291_(FLAG_SWIMMING);
    }

    /** isInvisible. */
    public boolean m_20145_() {
        return m_20291_(FLAG_INVISIBLE);
    }

    /** setInvisible. */
    public void m_6842_(boolean on) {
        m_20115_(FLAG_INVISIBLE, on);
    }

    /** isSpectator. */
    public boolean m_5833_() {
        return false;
    }

    /** isPassenger: no entity here rides another. */
    public boolean m_20159_() {
        return false;
    }

    /** fireImmune. */
    public boolean m_5825_() {
        return false;
    }

    /** isOnFire. */
    public boolean m_6060_() {
        return remainingFireTicks > 0 && !m_5825_();
    }

    /** isAlive. */
    public boolean m_6084_() {
        return !removed;
    }

    /** isRemoved. */
    public boolean m_213877_() {
        return removed;
    }

    /** discard: removes the entity from its level. */
    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }
}
