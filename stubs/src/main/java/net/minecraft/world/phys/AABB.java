// Stand-in for Minecraft's AABB: only what trmysticism calls.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    /** The unit box of a block. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    /** A box of the given full sizes centred on a point. */
    public static AABB m_165882_(Vec3 center, double xSize, double ySize, double zSize) {
        return new AABB(center.f_82479_ - xSize / 2.0D, center.f_82480_ - ySize / 2.0D, center.f_82481_ - zSize / 2.0D,
                center.f_82479_ + xSize / 2.0D, center.f_82480_ + ySize / 2.0D, center.f_82481_ + zSize / 2.0D);
    }

    /** Grown on each side by x, y, z. */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** Grown on each side by the value. */
    public AABB m_82400_(double value) {
        return m_82377_(value, value, value);
    }

    /** Moved by the offsets. */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** Stretched in the direction of the vector. */
    public AABB m_82369_(Vec3 v) {
        double minX = f_82288_, minY = f_82289_, minZ = f_82290_, maxX = f_82291_, maxY = f_82292_, maxZ = f_82293_;
        if (v.f_82479_ < 0) minX += v.f_82479_; else maxX += v.f_82479_;
        if (v.f_82480_ < 0) minY += v.f_82480_; else maxY += v.f_82480_;
        if (v.f_82481_ < 0) minZ += v.f_82481_; else maxZ += v.f_82481_;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public boolean m_82381_(AABB other) {
        return intersects(other.f_82288_, other.f_82289_, other.f_82290_, other.f_82291_, other.f_82292_, other.f_82293_);
    }

    private boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return f_82288_ < x2 && f_82291_ > x1 && f_82289_ < y2 && f_82292_ > y1 && f_82290_ < z2 && f_82293_ > z1;
    }

    /** Whether the segment between two points passes through the box. */
    public boolean m_82335_(Vec3 from, Vec3 to) {
        return m_82390_(from) || m_82371_(from, to).isPresent();
    }

    public boolean m_82390_(Vec3 v) {
        return v.f_82479_ >= f_82288_ && v.f_82479_ < f_82291_ && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_
                && v.f_82481_ >= f_82290_ && v.f_82481_ < f_82293_;
    }

    /** The average edge length. */
    public double m_82309_() {
        return ((f_82291_ - f_82288_) + (f_82292_ - f_82289_) + (f_82293_ - f_82290_)) / 3.0D;
    }

    /** The first point where the segment from 'from' to 'to' enters the box (slab test). */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] min = {f_82288_, f_82289_, f_82290_};
        double[] max = {f_82291_, f_82292_, f_82293_};
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double tMin = 0.0D;
        double tMax = 1.0D;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < 1.0E-9D) {
                if (start[i] < min[i] || start[i] > max[i]) {
                    return Optional.empty();
                }
            } else {
                double t1 = (min[i] - start[i]) / delta[i];
                double t2 = (max[i] - start[i]) / delta[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) {
                    return Optional.empty();
                }
            }
        }
        // When 'from' is already inside the box, tMin stays 0 and this stub returns 'from' itself.
        // The game's clip only tests the faces that the segment enters, so it returns empty in
        // that case, and also for a segment of zero length.
        return Optional.of(new Vec3(start[0] + delta[0] * tMin, start[1] + delta[1] * tMin, start[2] + delta[2] * tMin));
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
