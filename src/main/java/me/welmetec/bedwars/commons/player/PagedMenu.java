package me.welmetec.bedwars.commons.player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.welmetec.bedwars.ItemUtil;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PagedMenu {

    /** As páginas, a página n fica no index n - 1. */
    protected List<Menu> menus = new ArrayList<>();
    /** Página aberta, começando em 1. */
    protected int currentPage = 1;
    /** Slots das setas de página anterior e próxima. */
    protected int previousPage = 45;
    protected int nextPage = 53;

    private String name;
    private int rows;
    private List<Integer> slots = new ArrayList<>();
    private Map<Integer, ItemStack> fixedItems = new LinkedHashMap<>();

    /**Cria uma lista de menus com paginação.
     * @param name Nome do menu
     * @param rows Quantidade de linhas
     */
    public PagedMenu(String name, int rows) {
        this.name = name;
        this.rows = rows;
        // There is always a first page, so open() works even with no items.
        this.menus.add(new Menu(name, rows));
        this.slots.addAll(this.menus.get(0).getSlots());
    }

    /**Define os únicos slots onde ficam os items de cada página.
     * @param slots Slots
     */
    public final void onlySlots(int... slots) {
        this.slots.clear();
        for (int slot : slots)
            this.slots.add(slot);
    }

    /**Tira o slot dos items e coloca nele o item fixo em todas as páginas.
     * @param item Item fixo
     * @param slot Slot
     */
    public final void removeSlotsWith(ItemStack item, int slot) {
        this.slots.remove((Integer) slot);
        this.fixedItems.put(slot, item);
        for (Menu menu : this.menus)
            menu.setItem(slot, item);
    }

    /**Distribui os items pelas páginas, na ordem dos slots.
     * Pages already built are reused, so an open page is redrawn in place; pages left over are
     * dropped.
     * @param items Items
     */
    public final void setItems(List<ItemStack> items) {
        List<Integer> content = new ArrayList<>(this.slots);
        content.remove((Integer) this.previousPage);
        content.remove((Integer) this.nextPage);
        int perPage = Math.max(1, content.size());
        int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        while (this.menus.size() < pages)
            this.menus.add(new Menu(this.name, this.rows));
        while (this.menus.size() > pages)
            this.menus.remove(this.menus.size() - 1);
        if (this.currentPage > pages)
            this.currentPage = pages;

        Iterator<ItemStack> itemList = items.iterator();
        for (int page = 0; page < pages; page++) {
            Menu menu = this.menus.get(page);
            for (int slot : content)
                menu.setItem(slot, itemList.hasNext() ? itemList.next() : null);
            for (Map.Entry<Integer, ItemStack> entry : this.fixedItems.entrySet())
                menu.setItem(entry.getKey(), entry.getValue());
            // Arrows only where there is a page to go to; an empty arrow slot does nothing.
            menu.setItem(this.previousPage, page > 0 ? ItemUtil.parseItem("ARROW : 1 : display=&aPágina anterior") : null);
            menu.setItem(this.nextPage, page < pages - 1 ? ItemUtil.parseItem("ARROW : 1 : display=&aPróxima página") : null);
        }
    }

    /**Recebe o inventório da página aberta.
     * @return Inventório da página
     */
    public final Inventory getCurrentInventory() {
        return this.menus.get(this.currentPage - 1).getInventory();
    }
}
