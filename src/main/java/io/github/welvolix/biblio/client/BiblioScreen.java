/*
 * Shows a browsable tree of catalog nodes from ChestCatalog, starting at ROOT, and lets the player
 * toggle them. The fields currentNode and page drive both drawing and click handling. renderBg
 * draws either a paged four-column grid of the current node's children or a single card when the
 * node has no children. Left clicks move back, open a child or change page, while right clicks
 * toggle a child or the open card through sendToggle, which passes a node id as the button id. The
 * hit rectangles in mouseClicked and childAt repeat the drawing geometry, so the two must change
 * together.
 */
package io.github.welvolix.biblio.client;

import io.github.welvolix.biblio.BiblioMenu;
import io.github.welvolix.biblio.ChestCatalog;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BiblioScreen extends AbstractContainerScreen<BiblioMenu> {
    private static final int PAGE_SIZE = 16;
    private static final int PANEL = 0xFF2A160D;
    private static final int SHELF = 0xFF6A351B;
    private static final int SHELF_HOVER = 0xFF8A4A27;
    private static final int ENABLED = 0xFF4A8B3A;
    private static final int DISABLED = 0xFF8B3A32;
    private static final int PARTIAL = 0xFFC18A31;

    /**
     * Node id of the open node, in the same id space as parent() and the entries of children();
     * page is a zero-based page of that node's children and is reset to 0 whenever the node
     * changes.
     */
    private int currentNode = ChestCatalog.ROOT;
    private int page;

    public BiblioScreen(BiblioMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 348;
        imageHeight = 232;
        titleLabelX = 12;
        titleLabelY = 9;
        // Push the inventory label off-screen so it is never drawn.
        inventoryLabelY = 10000;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background goes first, then super draws renderBg, the slots and renderLabels, and
        // the tooltip goes last so it sits on top.
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL);
        graphics.fill(leftPos + 4, topPos + 27, leftPos + imageWidth - 4, topPos + imageHeight - 27, 0xFF160C08);

        ChestCatalog.Node node = ChestCatalog.node(currentNode);
        // A node without children is shown as one card for its leaf instead of a grid.
        if (node.children().isEmpty()) {
            renderLeaf(graphics, mouseX, mouseY, node);
        } else {
            renderChildren(graphics, mouseX, mouseY, node);
        }

        graphics.drawCenteredString(font, Component.translatable("menu.biblio.instructions"),
                leftPos + imageWidth / 2, topPos + imageHeight - 18, 0xFFE7D5A8);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        ChestCatalog.Node node = ChestCatalog.node(currentNode);
        // At the root the screen title is shown; deeper down the node's own label replaces it.
        graphics.drawString(font, currentNode == ChestCatalog.ROOT ? title : Component.literal(node.label()),
                titleLabelX, titleLabelY, 0xFFFFE6B3, false);
    }

    private void renderChildren(GuiGraphics graphics, int mouseX, int mouseY, ChestCatalog.Node node) {
        // The back link is drawn only for nodes with a non-negative parent, which matches the back
        // hit test in mouseClicked.
        if (node.parent() >= 0) {
            graphics.drawString(font, "‹ " + Component.translatable("menu.biblio.back").getString(),
                    leftPos + 12, topPos + 31, 0xFFF1CC77, false);
        }
        // Ceiling division: 17 children give (17 + 15) / 16 = 2 pages, and 0 children give 0,
        // which is raised to 1.
        int pages = Math.max(1, (node.children().size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // Clamps a stale page so that start never goes past the last page.
        page = Math.min(page, pages - 1);
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, node.children().size());
        for (int visible = start; visible < end; visible++) {
            int slot = visible - start;
            // Slots fill four columns 84 px apart and rows 38 px apart; slot 5 is column 1, row 1,
            // at offset (94, 86).
            int column = slot % 4;
            int row = slot / 4;
            int x = leftPos + 10 + column * 84;
            int y = topPos + 48 + row * 38;
            ChestCatalog.Node child = ChestCatalog.node(node.children().get(visible));
            boolean hovered = inside(mouseX, mouseY, x, y, 78, 31);
            int enabled = menu.enabledCount(child);
            // Red when no leaf under the child is enabled, green when all of its leafCount are
            // enabled, amber otherwise.
            int stateColor = enabled == 0 ? DISABLED : enabled == child.leafCount() ? ENABLED : PARTIAL;
            graphics.fill(x, y, x + 78, y + 31, hovered ? SHELF_HOVER : SHELF);
            graphics.fill(x, y + 27, x + 78, y + 31, stateColor);
            graphics.renderItem(new ItemStack(child.children().isEmpty() ? Items.BOOK : Items.BOOKSHELF), x + 4, y + 6);
            // The label is cut to 52 px so it fits in the 78 px cell beside the icon at x + 4.
            String label = font.plainSubstrByWidth(child.label(), 52);
            graphics.drawString(font, label, x + 23, y + 6, 0xFFFFE6B3, false);
            graphics.drawString(font, status(enabled, child.leafCount()), x + 23, y + 17, 0xFFD8C39A, false);
        }
        if (pages > 1) {
            // An arrow is dimmed when there is no page that way; the 30 px click boxes in
            // mouseClicked start at 123 and 195, so they are centred on 138 and 210.
            graphics.drawCenteredString(font, "‹", leftPos + 138, topPos + 203, page > 0 ? 0xFFF1CC77 : 0xFF665544);
            graphics.drawCenteredString(font, (page + 1) + "/" + pages, leftPos + imageWidth / 2, topPos + 203, 0xFFE7D5A8);
            graphics.drawCenteredString(font, "›", leftPos + 210, topPos + 203,
                    page + 1 < pages ? 0xFFF1CC77 : 0xFF665544);
        }
    }

    private void renderLeaf(GuiGraphics graphics, int mouseX, int mouseY, ChestCatalog.Node node) {
        graphics.drawString(font, "‹ " + Component.translatable("menu.biblio.back").getString(),
                leftPos + 12, topPos + 31, 0xFFF1CC77, false);
        // The card's leaf index is firstLeaf(), which is used both to look up LEAVES and to query
        // the menu's enabled state.
        int leafIndex = node.firstLeaf();
        ChestCatalog.Leaf leaf = ChestCatalog.LEAVES.get(leafIndex);
        int x = leftPos + 43;
        int y = topPos + 67;
        int width = imageWidth - 86;
        boolean hovered = inside(mouseX, mouseY, x, y, width, 86);
        graphics.fill(x, y, x + width, y + 86, hovered ? SHELF_HOVER : SHELF);
        graphics.fill(x, y + 78, x + width, y + 86, menu.isEnabled(leafIndex) ? ENABLED : DISABLED);
        graphics.renderItem(new ItemStack(Items.CHISELED_BOOKSHELF), x + 14, y + 18);
        graphics.drawString(font, leaf.label(), x + 43, y + 13, 0xFFFFE6B3, false);
        // The work is shown on its own line only when it differs from the label.
        if (!leaf.work().equals(leaf.label())) {
            graphics.drawString(font, leaf.work(), x + 43, y + 28, 0xFFE7D5A8, false);
        }
        graphics.drawString(font, leaf.author(), x + 43, y + 42, 0xFFD8C39A, false);
        graphics.drawString(font, menu.isEnabled(leafIndex)
                ? Component.translatable("menu.biblio.enabled")
                : Component.translatable("menu.biblio.disabled"), x + 43, y + 59,
                menu.isEnabled(leafIndex) ? 0xFFA9E59A : 0xFFE59A92, false);
        graphics.drawCenteredString(font, "Right-click the shelf to toggle chest loot",
                leftPos + imageWidth / 2, topPos + 171, 0xFFE7D5A8);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        ChestCatalog.Node node = ChestCatalog.node(currentNode);
        if (button == 0) {
            // The back hit box spans 115 by 18 px from (7, 27) and covers the "‹ back" text drawn
            // at (12, 31).
            if (node.parent() >= 0 && inside(mouseX, mouseY, leftPos + 7, topPos + 27, 115, 18)) {
                currentNode = node.parent();
                page = 0;
                return true;
            }
            if (!node.children().isEmpty()) {
                // childAt returns a node id rather than a list index, so it can be stored straight
                // into currentNode.
                int hit = childAt(mouseX, mouseY, node);
                if (hit >= 0) {
                    currentNode = hit;
                    page = 0;
                    return true;
                }
                // Same page count as renderChildren, so the next arrow stops on the last page.
                int pages = Math.max(1, (node.children().size() + PAGE_SIZE - 1) / PAGE_SIZE);
                if (inside(mouseX, mouseY, leftPos + 123, topPos + 194, 30, 20) && page > 0) {
                    page--;
                    return true;
                }
                if (inside(mouseX, mouseY, leftPos + 195, topPos + 194, 30, 20) && page + 1 < pages) {
                    page++;
                    return true;
                }
            }
        } else if (button == 1) {
            // On a grid, a right click toggles the clicked child; on a card, it toggles the open
            // node over the same rectangle renderLeaf fills.
            if (!node.children().isEmpty()) {
                int hit = childAt(mouseX, mouseY, node);
                if (hit >= 0) {
                    sendToggle(hit);
                    return true;
                }
            } else if (inside(mouseX, mouseY, leftPos + 43, topPos + 67, imageWidth - 86, 86)) {
                sendToggle(currentNode);
                return true;
            }
        }
        // Clicks that no branch handled fall through to the default container handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Checks only the cells on the current page, using the grid geometry from renderChildren, and
     * returns -1 when the pointer is in no cell.
     */
    private int childAt(double mouseX, double mouseY, ChestCatalog.Node node) {
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, node.children().size());
        for (int visible = start; visible < end; visible++) {
            int slot = visible - start;
            int x = leftPos + 10 + (slot % 4) * 84;
            int y = topPos + 48 + (slot / 4) * 38;
            if (inside(mouseX, mouseY, x, y, 78, 31)) {
                return node.children().get(visible);
            }
        }
        return -1;
    }

    // Applies the toggle locally and sends the same button id to the server.
    private void sendToggle(int nodeId) {
        // Without a player or game mode the toggle is dropped, neither applied locally nor sent.
        if (minecraft == null || minecraft.player == null || minecraft.gameMode == null) {
            return;
        }
        menu.clickMenuButton(minecraft.player, nodeId);
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, nodeId);
    }

    /**
     * Gives the text for a branch's enabled count, for example 3 of 5 enabled gives "3/5".
     */
    private String status(int enabled, int total) {
        if (enabled == 0) {
            return Component.translatable("menu.biblio.disabled").getString();
        }
        if (enabled == total) {
            return Component.translatable("menu.biblio.enabled").getString();
        }
        return enabled + "/" + total;
    }

    /**
     * Right and bottom edges are excluded, so a 78 px cell covers x to x + 77 and leaves a 6 px
     * gap before the next column at x + 84.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
