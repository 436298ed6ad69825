/*
 * Loads the chest UI's catalog tree from a JSON resource on the classpath once, at class
 * initialization, into immutable lists of nodes and leaves plus a table-to-leaf-index map. Gson
 * fills the Raw classes by field name, and their values are then copied into the public records.
 * Any validation or read failure becomes an ExceptionInInitializerError, so a bad resource makes
 * the class unusable. DATA_WORDS sizes the menu's packed bit words from the leaf count.
 */
package io.github.welvolix.biblio;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The catalog tree shown by the chest UI, in display order, loaded from the
 * bundled catalog_ui.json. Each leaf maps a book to its loot table.
 */
public final class ChestCatalog {
    /**
     * A node's leaves occupy indices [firstLeaf, firstLeaf + leafCount) in LEAVES, which the menu
     * uses to count and toggle a node as a group.
     */
    public record Node(int id,
                       int parent,
                       String label,
                       List<Integer> children,
                       int firstLeaf,
                       int leafCount) {}

    public record Leaf(ResourceLocation table, String label, String work, String author) {}

    public static final List<Node> NODES;
    public static final List<Leaf> LEAVES;
    public static final Map<ResourceLocation, Integer> INDEX_BY_TABLE;
    public static final int ROOT;
    public static final int DATA_WORDS;

    private static final class RawCatalog {
        int version;
        int root;
        List<RawNode> nodes;
        List<RawLeaf> leaves;
    }

    /**
     * Field names must match the JSON keys exactly, hence first_leaf and leaf_count.
     */
    private static final class RawNode {
        int id;
        int parent;
        String label;
        List<Integer> children;
        int first_leaf;
        int leaf_count;
    }

    private static final class RawLeaf {
        String table;
        String label;
        String work;
        String author;
    }

    static {
        try (InputStream stream = ChestCatalog.class.getResourceAsStream("/data/biblio/catalog_ui.json")) {
            if (stream == null) {
                throw new IllegalStateException("Missing data/biblio/catalog_ui.json");
            }
            var raw = new Gson().fromJson(
                    new InputStreamReader(stream, StandardCharsets.UTF_8),
                    RawCatalog.class);
            if (raw.version != 1) {
                throw new IllegalStateException("Unsupported catalog UI version " + raw.version);
            }
            NODES = raw.nodes.stream()
                    .map(node -> new Node(node.id, node.parent, node.label, List.copyOf(node.children), node.first_leaf, node.leaf_count))
                    .toList();
            LEAVES = raw.leaves.stream()
                    .map(leaf -> new Leaf(ResourceLocation.parse(leaf.table), leaf.label, leaf.work, leaf.author))
                    .toList();
            ROOT = raw.root;
            // Rejects a root outside NODES and an empty leaf list before anything indexes them.
            if (ROOT < 0 || ROOT >= NODES.size() || LEAVES.isEmpty()) {
                throw new IllegalStateException("Invalid catalog UI root or leaves");
            }
            var indices = new HashMap<ResourceLocation, Integer>();
            for (int i = 0; i < LEAVES.size(); i++) {
                // put returns the earlier index when a table repeats, so a duplicate makes loading
                // fail.
                if (indices.put(LEAVES.get(i).table(), i) != null) {
                    throw new IllegalStateException("Duplicate catalog leaf " + LEAVES.get(i).table());
                }
            }
            INDEX_BY_TABLE = Map.copyOf(indices);
            // Rounds up to whole 32-bit words: 70 leaves need (70 + 31) / 32 = 3 words.
            DATA_WORDS = (LEAVES.size() + Integer.SIZE - 1) / Integer.SIZE;
        } catch (Exception failure) {
            throw new ExceptionInInitializerError(failure);
        }
    }

    public static int indexOf(ResourceLocation bookTable) {
        // -1 marks a table that is not in the catalog.
        return INDEX_BY_TABLE.getOrDefault(bookTable, -1);
    }

    public static Node node(int id) {
        // Looks up by position in NODES, not by the id field.
        return NODES.get(id);
    }

    private ChestCatalog() {}
}
