/*
 * Implements a toggleable unique skill with three effects. While toggled, each server tick costs
 * 20 magicule and randomly ages crops and HipokuteGrass in a box around the user. Hoe hits that
 * count as physical attacks have their damage replaced with a tier-based value. A press "blesses"
 * an edible main-hand stack for magicule: it tags the stack's NBT with mastery and time-of-day
 * flags and rewrites its lore, and a stack already flagged as blessed is refused.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.block.HipokuteGrass;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

public class GardenerSkill extends Skill {
    public GardenerSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public @Nullable ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/gardener.png");
    }

    /**
     * With mastery never negative in normal use, this lets the skill be toggled at any mastery
     * level.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public double getObtainingEpCost() {
        return 60000.0D;
    }

    public int modes() {
        return 1;
    }

    public Component getModeName(int mode) {
        return Component.m_237115_("trmysticism.skill.mode.gardener.blessing");
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Growth runs only while toggled and only on the server. Because of this guard, the later
        // casts of level to ServerLevel for particles run only on the server.
        if (!instance.isToggled() || entity.m_9236_().f_46443_) {
            return;
        }
        // 20 magicule are charged every tick the skill is active. If the user runs out, the whole
        // sweep is skipped for that tick.
        if (SkillHelper.outOfMagicule(entity, 20)) return;
        Level level = entity.m_9236_();
        BlockPos playerPos = entity.m_20183_();
        int radius = 10;

        // The box spans ±10 blocks horizontally and ±2 vertically around the user, which is 21 × 5
        // × 21 = 2205 positions scanned per tick.
        BlockPos.m_121990_(
            playerPos.m_7918_(-radius, -2, -radius),
            playerPos.m_7918_(radius, 2, radius)
        ).forEach((pos) -> {
            BlockState state = level.m_8055_(pos);
            Block block = state.m_60734_();

            // 作物生长逻辑
            if (block instanceof CropBlock crop) {
                // Each crop not yet at full age has a 50% chance per tick to advance one stage.
                // The sound plays at the user's position, not the crop's, once for every crop that
                // grows.
                if (!crop.m_52307_(state) && level.f_46441_.m_188501_() < 0.5F) {
                    IntegerProperty ageProperty = crop.m_7959_();
                    int currentAge = state.m_61143_(ageProperty);
                    int maxAge = crop.m_7419_();

                    // The min keeps the new age within the crop's maximum. Flag 2 sends the change
                    // to clients without a neighbour block update.
                    int newAge = Math.min(currentAge + 1, maxAge);
                    level.m_7731_(pos, state.m_61124_(ageProperty, newAge), 2);

                    // 音效
                    level.m_6263_(null, playerPos.m_123341_(), playerPos.m_123342_(), playerPos.m_123343_(),
                            SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    // 粒子
                    ((ServerLevel)level).m_8767_(ParticleTypes.f_123748_,
                            pos.m_123341_() + 0.5,
                            pos.m_123342_() + 0.5,
                            pos.m_123343_() + 0.5,
                            5, 0.3, 0.3, 0.3, 0.05);
                }
            }

            // Hipokute 草地生长逻辑
            Block hipokuteBlock = state.m_60734_();
            // The block state is checked again for HipokuteGrass separately, so the two growth
            // rules are independent checks on the same state.
            if (hipokuteBlock instanceof HipokuteGrass hipokuteGrass) {
                int currentAge = state.m_61143_(hipokuteGrass.getAgeProperty());
                int maxAge = hipokuteGrass.getMaxAge();

                // 只有未达到最大年龄时才生长，设置生长概率为10%
                if (currentAge < maxAge && level.f_46441_.m_188501_() < 0.1F) {
                    IntegerProperty ageProperty = hipokuteGrass.getAgeProperty();
                    int newAge = Math.min(currentAge + 1, hipokuteGrass.getMaxAge());
                    level.m_7731_(pos, state.m_61124_(ageProperty, newAge), 2);

                    // 音效
                    level.m_6263_(null, playerPos.m_123341_(), playerPos.m_123342_(), playerPos.m_123343_(),
                            SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    // 粒子
                    ((ServerLevel)level).m_8767_(ParticleTypes.f_123748_,
                            pos.m_123341_() + 0.5,
                            pos.m_123342_() + 0.5,
                            pos.m_123343_() + 0.5,
                            5, 0.3, 0.3, 0.3, 0.05);
                }
            }
        });
    }

    /**
     * For a held hoe and a physical attack, the event's damage is replaced, not added to. The new
     * amount is (3 + tier value) × 1.125 + 2. Other weapons and non-physical damage are left as
     * they are.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        ItemStack weapon = entity.m_21205_();
        if(weapon.m_41720_() instanceof HoeItem hoeItem) {
            if(DamageSourceHelper.isPhysicalAttack(event.getSource())) {
                Tier tier = hoeItem.m_43314_();
                // For example, a tier value of 2 gives a base of 5.0 and a final amount of 5 ×
                // 1.125 + 2 = 7.625.
                float damage = 3.0f + tier.m_6631_();
                // 攻击力乘以 1.125 再加 2
                event.setAmount(damage * 1.125F + 2);
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        ItemStack stack = entity.m_21205_();

        // 检查物品是否已经被标记
        if (stack.m_41783_() != null && stack.m_41783_().m_128471_("GardenerBlessed")) {
            // 发送已经祝福过的消息
            if(entity instanceof Player player) {
                // The refusal is sent as a red chat message rather than an action-bar message. The
                // method then returns, so no magicule, cooldown or mastery is spent.
                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.gardener.blessing.already_blessed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
            return;
        }

        boolean consume = false;

        // Blessing happens only on the server. On the client, consume stays false, so none of the
        // follow-up effects below run there.
        if (!entity.m_9236_().f_46443_) {
            // 检查物品是否可食用
            if (stack.m_41614_()) {
                // 消耗魔素
                if (instance.isMastered(entity)) {
                    // The cost scales with stack size, and mastered users pay double. For example,
                    // a stack of 16 costs 8000 magicule when mastered and 4000 otherwise. If the
                    // user lacks it, the method returns with nothing tagged.
                    if (SkillHelper.outOfMagicule(entity, 500 * stack.m_41613_())) return;
                } else {
                    if (SkillHelper.outOfMagicule(entity, 250 * stack.m_41613_())) return;
                }

                consume = true;

                // 标记物品为被祝福
                stack.m_41784_().m_128379_("GardenerBlessed", true);
                stack.m_41784_().m_128379_("GardenerMastery", instance.isMastered(entity));

                // 根据游戏时间段添加标签和修改Lore
                long worldTime = entity.f_19853_.m_46468_() % 24000L;
                ListTag loreList = new ListTag();
                // The time within the day is taken modulo 24000. 0–5999 counts as dawn, 6000–11999
                // as noon, and 12000–23999 as night, and each sets its own boolean key and
                // coloured non-italic lore line.
                if (worldTime >= 0L && worldTime < 6000L) {  // 日出时段
                    stack.m_41784_().m_128379_("DaytimeBlessing", true);
                    loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                            Component.m_237113_("Blessed by [Gardener] at Dawn")
                                    .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131155_(false)))));
                } else if (worldTime >= 6000L && worldTime < 12000L) {
                    stack.m_41784_().m_128379_("NoonBlessing", true);
                    loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                            Component.m_237113_("Blessed by [Gardener] at Noon")
                                    .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW).m_131155_(false)))));
                } else if (worldTime >= 12000L) {
                    stack.m_41784_().m_128379_("NightBlessing", true);
                    loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                            Component.m_237113_("Blessed by [Gardener] at Night")
                                    .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE).m_131155_(false)))));
                }
                // Any existing lore is replaced by the single blessing line. The display compound
                // is put back into the tag so that a newly created one is stored when the stack
                // had none.
                CompoundTag currentDisplayTag = stack.m_41784_().m_128469_("display");
                currentDisplayTag.m_128365_("Lore", loreList);
                stack.m_41784_().m_128365_("display", currentDisplayTag);
            }
        }
        if (consume) {
            // The mastery gain uses integer division by 10. A stack of 16 gives a base of 1 and a
            // stack of 9 gives 0, with the bonus computed from the same base.
            addMasteryPoint(instance, entity, stack.m_41613_() / 10 + SkillUtils.getBonusMasteryPoint(instance, entity, stack.m_41613_() / 10));
            // The cooldown is 1 when mastered and 3 otherwise. It is set only after a successful
            // blessing, together with the arm swing and sound.
            instance.setCoolDown(instance.isMastered(entity) ? 1 : 3);
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1f, 1f);
        }
    }
}
