/*
 * Keeps a server-wide ledger of contracts between two players. Each contract is an Entry keyed by
 * its int id and stored as world saved data. get loads or creates the ledger, and upsert and
 * setStatus change it and flag it for saving. The overridden m_7176_ writes each entry into the
 * "entries" list that get reads back.
 */
package io.github.Talvovo.trmysticism.world;

import com.github.manasmods.tensura.ability.magic.MagicElemental;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ContractLedger extends SavedData {

    /**
     * Status and MagicElemental are saved by constant name, so renaming a constant makes valueOf
     * in Entry.load throw IllegalArgumentException for data saved before the rename.
     */
    public enum Status {PENDING, ACTIVE, DISSOLVED}

    public static class Entry {
        public int id;
        public UUID contractor;
        public UUID contractee;
        public MagicElemental element;
        public Status status;
        public long updatedAt;

        /**
         * element and status must be set before saving, because name() is called on each and a
         * null there throws NullPointerException.
         */
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("id", this.id);
            tag.m_128362_("contractor", this.contractor);
            tag.m_128362_("contractee", this.contractee);
            tag.m_128359_("element", this.element.name());
            tag.m_128359_("status", this.status.name());
            tag.m_128356_("updatedAt", this.updatedAt);
            return tag;
        }

        public static Entry load(CompoundTag tag) {
            Entry entry = new Entry();
            entry.id = tag.m_128451_("id");
            entry.contractor = tag.m_128342_("contractor");
            entry.contractee = tag.m_128342_("contractee");
            entry.element = MagicElemental.valueOf(tag.m_128461_("element"));
            entry.status = Status.valueOf(tag.m_128461_("status"));
            entry.updatedAt = tag.m_128454_("updatedAt");
            return entry;
        }
    }

    /**
     * Holds one entry per id, so a later entry with the same id replaces the earlier one.
     */
    private final Int2ObjectMap<Entry> byId = new Int2ObjectOpenHashMap<>();

    public static ContractLedger get(ServerLevel level) {
        // The loader lambda rebuilds the map from the saved list when data under this name exists,
        // and ContractLedger::new gives an empty ledger otherwise. The lookup always goes through
        // the server's m_129783_ level, so any ServerLevel passed in yields the same ledger.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(nbt -> {
            ContractLedger ledger = new ContractLedger();
            ListTag list = nbt.m_128437_("entries", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.m_128728_(i);
                Entry e = Entry.load(tag);
                ledger.byId.put(e.id, e);
            }
            return ledger;
        }, ContractLedger::new, "trmysticism_contract_ledger");
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        ListTag list = new ListTag();
        byId.values().forEach(e -> list.add(e.save()));
        nbt.m_128365_("entries", list);
        return nbt;
    }

    /**
     * Stores the entry as given, replacing any entry with the same id; updatedAt is left as the
     * caller set it.
     */
    public void upsert(Entry entry) {
        byId.put(entry.id, entry);
        m_77762_();
    }

    /**
     * An unknown id is ignored and nothing is flagged for saving.
     */
    public void setStatus(int id, Status status) {
        Entry entry = byId.get(id);
        if (entry != null) {
            entry.status = status;
            entry.updatedAt = System.currentTimeMillis();
            m_77762_();
        }
    }

    /**
     * Matches the player as either party. The list is built fresh on each call and follows the
     * hash map's iteration order, not id order. A null player throws NullPointerException.
     */
    public List<Entry> allFor(UUID player) {
        List<Entry> list = new ArrayList<>();
        byId.values().forEach(entry -> {
            if (player.equals(entry.contractor) || player.equals(entry.contractee)) {
                list.add(entry);
            }
        });
        return list;
    }
}
