// Stand-in for Minecraft's Mob: only what trmysticism calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Holds a mob's goal selectors, navigation, target and flags; aiStep ticks selectors and
 * navigation on the server only.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected PathNavigation f_21344_;
    protected LookControl f_21342_;
    protected int f_21364_;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean noAi;
    private boolean aggressive;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = new PathNavigation(this);
        this.f_21342_ = new LookControl(this);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    /** Subclasses add their goals here; called once from the constructor on the server. */
    protected void m_8099_() {
    }

    public PathNavigation m_21573_() {
        return f_21344_;
    }

    public LookControl m_21563_() {
        return f_21342_;
    }

    public Sensing m_21574_() {
        return sensing;
    }

    public int m_8132_() {
        return 40;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    /** Sets the target after LivingChangeTargetEvent, which may cancel or replace it. */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        this.target = event.getNewTarget();
    }

    public boolean m_21525_() {
        return noAi;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean m_5912_() {
        return aggressive;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return !persistenceRequired;
    }

    /** Turns body and head to face the entity (turn limits are not modelled). */
    public void m_21391_(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
        double dx = entity.m_20185_() - m_20185_();
        double dz = entity.m_20189_() - m_20189_();
        double dy = entity.m_20188_() - m_20188_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146922_((float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F);
        m_146926_((float) -(Math.atan2(dy, horizontal) * (180D / Math.PI)));
        m_5616_(m_146908_());
    }

    /** A melee hit: the attack damage attribute as mob damage; true when it landed. */
    public boolean m_7327_(Entity target) {
        // Minecraft also adds enchantment damage, knockback and fire aspect; here only the attack
        // damage attribute is dealt.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.m_6469_(DamageSource.m_19370_(this), damage);
        if (hurt) {
            m_21335_(target);
        }
        return hurt;
    }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** A player's right-click goes to the mob's own interaction. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Minecraft handles leads, name tags and spawn eggs before this; the stub does not.
        if (!m_6084_()) {
            return InteractionResult.PASS;
        }
        return m_6071_(player, hand);
    }

    /** Called when a mob is placed by a spawn; returns the group data for further spawns. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData spawnData, CompoundTag dataTag) {
        // Minecraft also adds a random follow-range bonus and sets handedness; this returns the
        // data unchanged.
        return spawnData;
    }

    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    /** Called after the mob ate something. */
    public void m_8035_() {
    }

    protected SoundEvent m_7515_() {
        return null;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        // Minecraft gives generic hurt and death sounds; this stub gives null for both.
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    @Override
    protected void aiStep() {
        // Sensing and the look, move and jump controls are not ticked, unlike Minecraft.
        if (!noAi && f_19853_ != null && !f_19853_.f_46443_) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
            f_21344_.m_7638_();
        }
        super.aiStep();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("NoAI", noAi);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
        this.noAi = tag.m_128471_("NoAI");
    }
}
